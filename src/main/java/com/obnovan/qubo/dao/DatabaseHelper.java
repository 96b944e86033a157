/*
 * Keeps one SQLite database for each user, holding a friend list, a chat message table and an
 * order table, and maps rows to and from ChatFriendVo and MessageVo. The constructor opens a
 * writable database once and keeps it in db, which every query and update method uses. Writes go
 * through the contentValues overloads, which put only the fields that are set, so updates leave
 * the other columns alone. Reads go through the assemble methods and the cursor helpers at the
 * end. Dates are stored as text in one fixed format and parsed back on read.
 */
package com.obnovan.qubo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.vo.chat.ChatFriendVo;
import com.obnovan.qubo.vo.chat.MessageVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper{
	/**
	 * The %s is filled with the user's mobile number, so each user gets a separate database file.
	 */
	private static final String DATABASE_NAME = "shaking-%s.db";
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Used by both date2Str and getDate, so stored dates round-trip; text in any other form reads
	 * back as null.
	 */
	private static final String DATE_FMT = "yyyy-MM-dd HH:mm:ss";
	
	private static final String TAB_FRIEND = "friend";
	private static final String USERID = "userId";
	private static final String NICKNAME = "nickname";
	private static final String SEX = "sex";
	private static final String AGE = "age";
	private static final String CITY1 = "city1";
	private static final String CITY2 = "city2";
	private static final String BIRTH = "birth";
	private static final String LEVEL = "level";
	private static final String AVATARURL = "avatarUrl";
	private static final String ISFIRST = "isFirst";
	/**
	 * Not a column of the friend table; loadFriends computes it with a subquery and names the
	 * result with this alias.
	 */
	private static final String UNREADCOUNT = "unreadCount";
	private static final String UNREADCOUNTOFNEWFRIEND = "unreadCountOfNewFriend";
	private static final String LASTACTIVETIME = "lastActiveTime";
	
	//message
	private static final String TAB_MESSAGE = "message";
	private static final String MSGID = "msgId";
	private static final String FRIENDID = "friendId";
	private static final String DIRECTION = "direction";
	private static final String CONTENT = "content";
	private static final String CREATETIME = "CREATETIME";
	private static final String RECVTIME = "recvTime";
	private static final String ISUNREAD = "isUnread";
	private static final String SENDSTATE = "sendState";
	
	//Order 
	private static final String TAB_ORDER = "payorder";
	private static final String ORDERID = "orderId";
	private static final String ORDERNO = "orderNo";
	private static final String ORDERTIME = "orderTime";
	private static final String PRODUCTTYPE = "productType";
	private static final String ORDERSTATE = "orderState";
	private static final String PAYSTATUSCODE = "payStatusCode";
	private static final String PAYRESULT = "payResult";
	
	private SQLiteDatabase db;
	
	public DatabaseHelper(Context context, String userMobile) {
		super(context, String.format(DATABASE_NAME, userMobile), null, DATABASE_VERSION);
		
		// Opening here runs onCreate for a new file, and the handle is shared by all later calls.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String tabFriendSql = "CREATE TABLE IF NOT EXISTS "+TAB_FRIEND+" ("
				+USERID+" VARCHAR PRIMARY KEY, "
				+NICKNAME+" VARCHAR(255), "
				+SEX+" INTEGER, "
				+AGE+" INTEGER, "
				+CITY1+" VARCHAR(255), "
				+CITY2+" VARCHAR(255), "
				+BIRTH+" DATE, "
				+LEVEL+" INTEGER,"
				+AVATARURL+" VARCHAR(1024), "
				+ISFIRST+" INTEGER, "
				+UNREADCOUNTOFNEWFRIEND+" INTEGER, "
				+LASTACTIVETIME+" TIMESTAMP)";
		db.execSQL(tabFriendSql);
		
		String tabMessageSql = "CREATE TABLE IF NOT EXISTS "+TAB_MESSAGE+" ("
				+MSGID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
				+FRIENDID+" VARCHAR(255), "
				+DIRECTION+" INTEGER, "
				+CONTENT+" TEXT, "
				+CREATETIME+" TIMESTAMP, "
				+RECVTIME+" TIMESTAMP, "
				+ISUNREAD+" INTEGER, "
				+SENDSTATE+" INTEGER)";
		db.execSQL(tabMessageSql);
		
		String tabOrder = "CREATE TABLE IF NOT EXISTS "+TAB_ORDER+" ("
				+ORDERID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ORDERNO+" VARCHAR(255), "
				+ORDERTIME+" TIMESTAMP, "
				+PRODUCTTYPE+" INTEGER, "
				+ORDERSTATE+" INTEGER, "
				+PAYSTATUSCODE+" VARCHAR(255), "
				+PAYRESULT+" VARCHAR(255))";
		db.execSQL(tabOrder);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Expects a cursor shaped like the one from loadFriends, since it reads the computed unread
	 * count column. Passing a non-null userId overrides the id stored in the row.
	 */
	private ChatFriendVo assembleFriend(Cursor result, String userId){
		ChatFriendVo friend = new ChatFriendVo();
		
		if(userId==null){
			friend.setUserid(getString(result, USERID));
		} else {
			friend.setUserid(userId);
		}
		
		friend.setNickname(getString(result, NICKNAME));
		friend.setSex(int2String(getInt(result, SEX)));
		friend.setAge(int2String(getInt(result, AGE)));
		friend.setCity1(getString(result, CITY1));
		friend.setCity2(getString(result, CITY2));
		friend.setBirth(getDate(result, BIRTH));
		friend.setLevel(int2String(getInt(result, LEVEL)));
		friend.setAvatarUrl(getString(result, AVATARURL));
		friend.setNewFriend(getBoolean(result, ISFIRST));
		friend.setUnreadMessages(getInt(result, UNREADCOUNT));
		friend.setLastMsgTime(getDate(result, LASTACTIVETIME));
		
		return friend;
	}
	
	/**
	 * Fields that are null or empty are left out, so an update with these values keeps the
	 * existing column values.
	 */
	private ContentValues contentValues(ChatFriendVo friend){
		ContentValues cv = new ContentValues();
		
		cv.put(USERID, friend.getUserid());
		
		if(!StringUtil.isEmpty(friend.getNickname())){
			cv.put(NICKNAME, friend.getNickname());
		}
		
		if(!StringUtil.isEmpty(friend.getSex())){
			cv.put(SEX, String2int(friend.getSex()));
		}
		
		if(friend.getAge()!=null){
			cv.put(AGE, String2int(friend.getAge()));
		}
		
		if(!StringUtil.isEmpty(friend.getCity1())){
			cv.put(CITY1, friend.getCity1());
		}
		
		if(!StringUtil.isEmpty(friend.getCity2())){
			cv.put(CITY2, friend.getCity2());
		}
		
		if(friend.getBirth()!=null){
			cv.put(BIRTH, date2Str(friend.getBirth()));
		}
		
		if(!StringUtil.isEmpty(friend.getAvatarUrl())){
			cv.put(AVATARURL, friend.getAvatarUrl());
		}
		
		if(!StringUtil.isEmpty(friend.getLevel())) {
			cv.put(LEVEL, String2int(friend.getLevel()));
		}
		
		// A new friend keeps their unread count in a separate column; any other friend has it
		// reset to zero.
		if(friend.isNewFriend() != null){
			cv.put(ISFIRST, friend.isNewFriend()?1:0);
			
			if(friend.isNewFriend()){
				if(friend.getUnreadMessages() != null){
					cv.put(UNREADCOUNTOFNEWFRIEND, friend.getUnreadMessages());
				}
			} else {
				cv.put(UNREADCOUNTOFNEWFRIEND, 0);
			}
			
			
		}
		
		// Falls back to the creation time, stored as returned by getCreatetime, when no last
		// message time is set.
		if(friend.getLastMsgTime()!=null){
			cv.put(LASTACTIVETIME, date2Str(friend.getLastMsgTime()));
		} else if (friend.getCreatetime()!= null) {
			cv.put(LASTACTIVETIME, friend.getCreatetime());			
		}
		
		return cv;
	}
	
	/**
	 * Any exception from the query, including a null friend, is reported as the friend not
	 * existing.
	 */
	public boolean existFriend(ChatFriendVo friend){
		String[] columns = new String[]{USERID};

		try{
			String[] selectionArgs = new String[]{friend.getUserid()};

			Cursor res = db.query(TAB_FRIEND, columns,
					USERID+"=?", selectionArgs, null, null, null);

			if(res != null && res.getCount()>0) {
				res.close();
				return true;
			} else {
				res.close();
				return false;
			}
		} catch (Exception e){
			return false;
		}
	}
	
	/**
	 * 根据用户Id判断该用户是否存在于好友列表
	 */
	public boolean existFriend(String  userId){
		String[] columns = new String[]{USERID};

		try{
			String[] selectionArgs = new String[]{userId};

			Cursor res = db.query(TAB_FRIEND, columns,
					USERID+"=?", selectionArgs, null, null, null);

			if(res != null && res.getCount()>0) {
				res.close();
				return true;
			} else {
				res.close();
				return false;
			}
		} catch (Exception e){
			return false;
		}
	}
	
	/**
	 * 向好友表插入或更新好友信息
	 * @param friend 需要插入的好友信息
	 */
	public boolean putOrUpdateFriend(ChatFriendVo friend){
		// Decides between insert and update by a lookup first. Insert returns -1 on failure, so a
		// key of 0 or more means success.
		boolean exist = existFriend(friend);
		
		if(!exist){
			ContentValues values = contentValues(friend);
			long key=db.insert(TAB_FRIEND, null, values);
				
			if(key >= 0) {
				return true;
			} else {
				return false;
			}
		} else {
			ContentValues values = contentValues(friend);
			// The id is only used in the WHERE clause, so it is removed from the values being
			// written.
			values.remove(USERID);
			
			String[] selectionArgs = new String[]{friend.getUserid()};
			
			int n = db.update(TAB_FRIEND, values, USERID+"=?", selectionArgs);
			
			if(n > 0){
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * 如果好友存在，更新该好友信息
	 */
	public boolean updateFriendIfExist(ChatFriendVo friend){

		boolean exist = existFriend(friend);
		
		if(exist){
			ContentValues values = contentValues(friend);
			values.remove(USERID);
			
			String[] selectionArgs = new String[]{friend.getUserid()};
			
			int n = db.update(TAB_FRIEND, values, USERID+"=?", selectionArgs);
			
			if(n > 0){
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * The focus type is written into the level column, the same column loadFriends filters on.
	 */
	public boolean updateFriendFocusTypeIfExist(String userId, int focusType){
		boolean exist = existFriend(userId);
		if(exist){
			ContentValues values = new ContentValues();
			values.put(LEVEL, focusType);
			
			String[] selectionArgs = new String[]{userId};
			
			int n = db.update(TAB_FRIEND, values, USERID+"=?", selectionArgs);
			
			if(n>0){
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	public void removeFriendByUserId(String userId){
		db.delete(TAB_FRIEND, USERID+"=?", new String[]{userId});
	}
	
	public void removeAllFriends(){
		// Deletes every friend except the row whose id is "10000".
		db.delete(TAB_FRIEND, USERID+"!=?", new String[]{"10000"});
	}
	
	public int updateFriendLastActiveTimeByUserId(String userId, Date lastActiveTime){
		ContentValues values = new ContentValues();
		values.put(LASTACTIVETIME, date2Str(lastActiveTime));
		String[] selectionArgs = new String[]{userId};
		int n = db.update(TAB_FRIEND, values, USERID+"=?", selectionArgs);
		return n;
	}
	
	
	
	/**
	 * 是否是VIP， true=是，false=不是
	 * @param level 0=非VIP，1=VIP1，2=VIP2，3=VIP3。。。。
	 */
	public boolean isVip(String level){
		if( StringUtil.isEmpty(level)){
			return false;
		}
		
		if( level.equals("0")){
			return false;
		}

		return true;
	}

	
	/**
	 * 装载好友列表
	 */
	public ArrayList<ChatFriendVo> loadFriends(String focusType){
		// Stays null when no friend matches, so callers get null rather than an empty list.
		ArrayList<ChatFriendVo> friends = null;
		
		// The subquery counts unread messages per friend by matching the message friend id to this
		// row's user id, and names the result unreadCount for assembleFriend.
		String sqlFmt = "SELECT %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, (SELECT COUNT(*) FROM %s WHERE %s=tab1.%s and %s=1) AS %s " +
				"FROM %s as tab1 WHERE %s=? ORDER BY %s DESC ";
		String sql = String.format(sqlFmt, USERID, NICKNAME, SEX, AGE, CITY1, CITY2,
				BIRTH, LEVEL, AVATARURL, ISFIRST, LASTACTIVETIME, UNREADCOUNTOFNEWFRIEND,
				TAB_MESSAGE, FRIENDID, USERID, ISUNREAD, UNREADCOUNT,
				TAB_FRIEND, LEVEL,
				LASTACTIVETIME);
		
		Cursor result = db.rawQuery(sql, new String[]{String.valueOf(focusType)});
		
		if(result!=null){
			try{
				if(result.getCount()>0) {
					friends = new ArrayList<ChatFriendVo>();
					
					result.moveToFirst();
				
					while(!result.isAfterLast()){
						ChatFriendVo friend = assembleFriend(result, null);
						
						// Each friend costs one extra query to read its newest message text.
						if(friend != null) {
							//read last message content
							friend.setLastMsgContent(getLastMessageByFriendId(friend.getUserid()));
							
							friends.add(friend);
						}
						
						result.moveToNext();
					}
					
					if(friends.size()>0) {
						// Sorts by unread count, highest first. Collections.sort is stable, so
						// friends with equal counts keep the SQL order of most recent activity
						// first. For example, counts 0, 3, 0 become 3, 0, 0.
						Collections.sort(friends, new Comparator<ChatFriendVo>() {
							public int compare(ChatFriendVo fruite1,
					                ChatFriendVo fruite2) { 
					            return (fruite2.getUnreadMessages().compareTo(fruite1.getUnreadMessages())); 
					        } 
						});
					}
				}
			} finally {
				if (result !=null) {
					result.close();
				}
			}
		}
		
		return friends;
	}
	
	/**
	 * Takes the message with the highest id for this friend, which is the newest one inserted;
	 * returns null when the friend has none.
	 */
	private String getLastMessageByFriendId(String userid){
		String message = null;
		
		String sqlFmt = "SELECT %s FROM %s WHERE %s=? ORDER BY %s DESC limit 1";
		String sql = String.format(sqlFmt, CONTENT, TAB_MESSAGE, FRIENDID, MSGID, TAB_FRIEND, LASTACTIVETIME);
		
		Cursor result = db.rawQuery(sql, new String[]{String.valueOf(userid)});
	
		if (result != null) {
			try {
				if (result.getCount() > 0) {
					result.moveToFirst();

					if (!result.isAfterLast()) {
						message = getString(result, CONTENT);
					}
				}
			} finally {
				if (result != null) {
					result.close();
				}
			}
		}
		
		return message;
	}
	
	
	
	//===============好友表操作 END==================//

	
	//===============消息表操作 ==================//
	
	private MessageVo assembleMessage(Cursor res, String myUserId){
		MessageVo msg = new MessageVo();
		
		msg.setMsgId(getLong(res, MSGID));
		
		int dir = getInt(res, DIRECTION);
		if(dir == 1){
			msg.setFromId(getString(res, FRIENDID));
			if(!StringUtil.isEmpty(myUserId)){
				msg.setToId(myUserId);
			}
		} else {
			msg.setToId(getString(res, FRIENDID));
			if(!StringUtil.isEmpty(myUserId)){
				msg.setFromId(myUserId);
			}
		}
		
		msg.setDirection(dir);
		msg.setContent(getString(res, CONTENT));
		msg.setTimestamp(getDate(res, CREATETIME));
		msg.setRecvTime(getDate(res, RECVTIME));
		msg.setUnread(getBoolean(res, ISUNREAD));
		msg.setSendState(getInt(res, SENDSTATE));
		
		return msg;
	}
	
	/**
	 * maxCount > 0 takes the newest maxCount rows by descending id; start > 0 restricts to ids
	 * below start for paging. The reverse restores oldest-first order; rows read without maxCount
	 * are already ascending. Returns null, not an empty list, when nothing matches.
	 */
	public ArrayList<MessageVo> loadMessagesByFriendId(String friendId, int maxCount, boolean load_new_not_chat_history, long start, String myUserId){
		String[] columns = new String[]{MSGID, FRIENDID, DIRECTION, CONTENT, CREATETIME, RECVTIME, ISUNREAD, SENDSTATE};
		
		String limit = null;
		String orderBy = MSGID;
		String maxMsgIdStr = "";
			
		// Example: maxCount 20 with start 500 reads ids below 500, newest first, such as 499 down
		// to 480, and the reverse below turns that into 480 up to 499.
		if (maxCount > 0) {
			limit = String.valueOf(maxCount);
			orderBy = orderBy + " DESC";
		}
		
		if(start>0){
			maxMsgIdStr = " AND "+MSGID+"<"+start;
		}
		
		Cursor res = null;
		// True selects only unread rows; false selects only rows already read.
		if (load_new_not_chat_history) {	
			res = db.query(TAB_MESSAGE, columns, FRIENDID+"=? AND "+ISUNREAD+"=1"+maxMsgIdStr, new String[]{friendId}, null, null, orderBy, limit);
		} else {
			res = db.query(TAB_MESSAGE, columns, FRIENDID+"=? AND "+ISUNREAD+"=0"+maxMsgIdStr, new String[]{friendId}, null, null, orderBy, limit);
		}
		
		try{
			if(res != null && res.getCount()>0) {
				ArrayList<MessageVo> msgs = new ArrayList<MessageVo>();
				
				res.moveToFirst();
				
				while(!res.isAfterLast()){
					MessageVo msg = assembleMessage(res, myUserId);
					if(msg!=null){
						msgs.add(msg);
					}
					
					res.moveToNext();
				}
				
				if(maxCount > 0 && msgs.size()>0){
					Collections.reverse(msgs);
				}
				
				return msgs;
			} else {
				return null;
			}
		} finally {
			if (res !=null) {
				res.close();
			}
		}
	}

	/**
	 * Returns every message for this friend whose send state is 3, oldest first after the reverse,
	 * or null when there are none.
	 */
	public ArrayList<MessageVo> loadSendSuccessMessagesByFriendId(String friendId, String myUserId){
		String[] columns = new String[]{MSGID, FRIENDID, DIRECTION, CONTENT, CREATETIME, RECVTIME, ISUNREAD, SENDSTATE};
		
		String orderBy = MSGID;
		String maxMsgIdStr = "";
			
		orderBy = orderBy + " DESC";
		
		Cursor res = null;
		res = db.query(TAB_MESSAGE, columns, FRIENDID+"=? AND "+SENDSTATE+"= 3"+maxMsgIdStr, new String[]{friendId}, null, null, orderBy, null);
		try{
			if(res != null && res.getCount()>0) {
				ArrayList<MessageVo> msgs = new ArrayList<MessageVo>();
				
				res.moveToFirst();
				
				while(!res.isAfterLast()){
					MessageVo msg = assembleMessage(res, myUserId);
					if(msg!=null){
						msgs.add(msg);
					}
					
					res.moveToNext();
				}
				
				if(msgs.size()>0){
					Collections.reverse(msgs);
				}
				
				return msgs;
			} else {
				return null;
			}
		} finally {
			if (res !=null) {
				res.close();
			}
		}
	}
	
	private ContentValues contentValues(MessageVo msg){
		ContentValues cv = new ContentValues();
		
		if(msg.getContent()!=null){
			cv.put(CONTENT, msg.getContent());
		}
		
		// The friend id column comes from the sender for incoming messages (direction 1) and from
		// the recipient otherwise; with no direction, no friend id is written.
		if(msg.getDirection()!=null){
			cv.put(DIRECTION, msg.getDirection());
			if(msg.getDirection()==1){
				cv.put(FRIENDID, msg.getFromId());
			} else {
				cv.put(FRIENDID, msg.getToId());
			}
		}
		
		if(msg.getTimestamp()!=null){
			cv.put(CREATETIME, date2Str(msg.getTimestamp()));
		}
		
		if(msg.getRecvTime()!=null){
			cv.put(RECVTIME, date2Str(msg.getRecvTime()));
		}
		
		if(msg.isUnread()!=null){
			// Stored as the text "1" or "0"; the INTEGER column affinity stores them as numbers,
			// so the =1 and =0 filters still match.
			cv.put(ISUNREAD, msg.isUnread()?"1":"0");
		}
		
		if(msg.getSendState()!=null){
			cv.put(SENDSTATE, msg.getSendState());
		}
		
		return cv;
	}

	/**
	 * Returns the new autoincrement msgId, or -1 when the insert fails.
	 */
	public long putMessage(MessageVo msg){
		ContentValues values = contentValues(msg);
		long msgId = db.insert(TAB_MESSAGE, null, values);
		
		if(msgId >= 0) {
			if(msg.getDirection()!=null){
				int dir = msg.getDirection();
			}
		}
		
		return msgId;
	}
	
	public void removeMessageById(long msgId) {
		db.delete(TAB_MESSAGE, MSGID+"=?", new String[]{String.valueOf(msgId)});
	}
	
	public void removeAllMessagesOfFriendByUserId(String userId){
		db.delete(TAB_MESSAGE, FRIENDID+"=?", new String[]{userId});
	}
	
	public void removeAllMessages(){
		db.delete(TAB_MESSAGE, null, null);
	}
	
	/**
	 * 将此消息设置为已读，消息id为msgId
	 */
	public boolean setMessageReadById(long msgId){
		ContentValues cv = new ContentValues();
		cv.put(ISUNREAD, 0);
		
		String[] whereArgs = new String[]{String.valueOf(msgId)};
		int n = db.update(TAB_MESSAGE, cv, MSGID+"=?", whereArgs);
		return (n>0);
	}
	
	/**
	 * True only when a row with that id was changed; the state value is stored without checks.
	 */
	public boolean setMessageSendStateById(long msgId, int state){
		ContentValues cv = new ContentValues();
		cv.put(SENDSTATE, state);
		
		String[] whereArgs = new String[]{String.valueOf(msgId)};
		int n = db.update(TAB_MESSAGE, cv, MSGID+"=?", whereArgs);
		return (n>0);
	}
	
	//===============消息表操作 END==================//
	
	public int getUnreadMsgCountFromMsgTab() {
		// Counts unread messages over all friends except friend id 1000, and gives 0 when the
		// query returns nothing.
		int count = 0;
		
		String sqlFmt = "SELECT COUNT(*) AS %s FROM %s WHERE %s=1 AND %s != 1000";
		String sql = String.format(sqlFmt, UNREADCOUNT, TAB_MESSAGE, ISUNREAD, FRIENDID);
		
		Cursor result = db.rawQuery(sql, null);
		
		if(result!=null){
			try{
				if (result.getCount() > 0) {
					result.moveToFirst();

					if (!result.isAfterLast()) {
						count = getInt(result, UNREADCOUNT);
					}
				}
			} finally {
				if (result !=null) {
					result.close();
				}
			}
		}
		
		return count;
	}
	

	
	
	// =========== 工具方法 ===============//
	
	private String getString(Cursor res, String colName){
		return res.getString(res.getColumnIndex(colName));
	}
	
	private int getInt(Cursor res, String colName){
		return res.getInt(res.getColumnIndex(colName));
	}
	
	private long getLong(Cursor res, String colName){
		return res.getLong(res.getColumnIndex(colName));
	}
	
	/**
	 * Empty text or text not in DATE_FMT gives null rather than an exception. A new formatter is
	 * made per call because SimpleDateFormat is not thread-safe.
	 */
	private Date getDate(Cursor res, String colName){
		String str = getString(res, colName);
		if(!StringUtil.isEmpty(str)){
			try{
				SimpleDateFormat formatter = new SimpleDateFormat(DATE_FMT, Locale.CHINA);
				Date date;
					
				date = formatter.parse(str);
				return date;
			} catch (ParseException e) {
				//ignore
			}
		}
		
		return null;
	}
	
	private boolean getBoolean(Cursor res, String colName){
		int val = getInt(res, colName);
		return val!=0;
	}
	
	private String date2Str(Date date){
		SimpleDateFormat formatter = new SimpleDateFormat(DATE_FMT, Locale.CHINA);  
		String str = formatter.format(date);
		return str;
	}
	
	private String int2String(int value){
		return String.valueOf(value);
	}
	
	/**
	 * Null, empty or non-numeric text becomes 0, so a bad sex, age or level value is saved as 0.
	 */
	private int String2int(String value){
		int ret = 0;
		try{
			ret = Integer.parseInt(value);
		} catch (Exception e){
			ret = 0;
		}
		
		return ret;
	}
	
}
