/*
 * Maps incoming XMPP push messages into chat objects. handleXmppMessage acts only on type "1",
 * passing it to updateLocalDatabase, which calls processFriendInfo and then processMessage.
 * generateMessageVoFromUnread and generateChatFriendVo map an XmppMessageVo into a MessageVo and a
 * ChatFriendVo, and the message builder calls saveMessageToDb before returning. No state is kept
 * between calls.
 */
package com.obnovan.qubo.utils;

import android.content.Context;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.chat.ChatFriendVo;
import com.obnovan.qubo.vo.chat.MessageVo;
import com.obnovan.qubo.vo.push_vo.XmppMessageVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XmppMessageHandleUtil {

    private static MessageVo generateMessageVoFromUnread(XmppMessageVo message,
                                                         String userId, Context context) {
        String msg = message.getContent();
        String createTime = message.getCreatetime();
        MessageVo messageVo = new MessageVo();
        messageVo.setContent(msg);
        // createTime must match yyyy-MM-dd HH:mm:ss; an empty value takes the current time, and
        // text that fails to parse leaves the timestamp unset after printing the stack trace.
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        Date createTimeDate = null;
        try {
            if (!StringUtil.isEmpty(createTime)) {
                createTimeDate = sdf.parse(createTime);
                messageVo.setTimestamp(createTimeDate);
            } else {
                messageVo.setTimestamp(new Date());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        messageVo.setRecvTime(new Date());
        // Direction is fixed at 1 and the message is flagged unread; the recipient id is set only
        // for a non-empty userId, and the sender is the push message's userid.
        messageVo.setDirection(1);
        if (!StringUtil.isEmpty(userId)) {
            messageVo.setToId(userId);
        }
        messageVo.setFromId(message.getUserid());
        /** 标记未读消息 */
        messageVo.setUnread(true);

        saveMessageToDb(messageVo, context);
        return messageVo;
    }

    private static void saveMessageToDb(MessageVo messageVo, Context context) {
        ChatFriendVo chatFriendVo = new ChatFriendVo();
        // A timestamp left unset by a failed parse is copied as null.
        chatFriendVo.setLastMsgTime(messageVo.getTimestamp());
        // 对方用户的ID
        chatFriendVo.setUserid(messageVo.getFromId());

    }

    public static void processMessage(XmppMessageVo message, Context context, UserInfoPreUtil userInfoUtil) {
    }

    private static ChatFriendVo generateChatFriendVo(XmppMessageVo message) {
        ChatFriendVo chatFriendVo = new ChatFriendVo();
        chatFriendVo.setUserid(message.getUserid());
        chatFriendVo.setNickname(message.getNickname());
        chatFriendVo.setCity1(message.getCity_1());
        chatFriendVo.setCity2(message.getCity_2());
        chatFriendVo.setAvatarUrl(message.getPhoto());
        chatFriendVo.setAge(message.getAge());
        chatFriendVo.setSex(message.getSex());
        // The follow field is stored as the friend's level.
        chatFriendVo.setLevel(message.getFollow());
        // Only an isfirst of exactly 1 marks a new friend: "1" gives true, while "0", null or
        // "abc" leave isFirst at 0 and give false, since the parse exception is caught.
        int isFirst = 0;
        try {
            isFirst = Integer.parseInt(message.getIsfirst());
        } catch (Exception e) {
            // 无法解析时按非新好友处理
        }
        chatFriendVo.setNewFriend((isFirst == 1) ? true : false);
        return chatFriendVo;
    }

    private static void processFriendInfo(XmppMessageVo message, Context context, UserInfoPreUtil userInfoUtil) {
    }

    public static void handleXmppMessage(XmppMessageVo xmppMessage, Context context, UserInfoPreUtil userInfoUtil) {
        String messageType = xmppMessage.getType();
        // Messages of any other type, including a null type, are ignored.
        if ("1".equals(messageType)) {
            updateLocalDatabase(xmppMessage, context, userInfoUtil);

        }
    }

    public static void updateLocalDatabase(XmppMessageVo xmppMessage, Context context, UserInfoPreUtil userInfoUtil) {
        // Friend info is handled before the message itself.
        processFriendInfo(xmppMessage, context, userInfoUtil);
        processMessage(xmppMessage, context, userInfoUtil);
    }

}
