/*
 * Converts between date strings, Date objects and epoch milliseconds, and turns elapsed time into
 * short Chinese labels such as "N分钟前" or "昨天". Most string methods expect the yyyy-MM-dd HH:mm:ss
 * pattern: they parse it with the shared static formatter_all and then reformat it with another
 * shared formatter. Parse failures are caught and become a fallback value ("", 0, -1, false or the
 * current time), except in getAge, which throws. The relative-time methods read the clock from
 * System.currentTimeMillis. getShowTime relies on getDaysNewInt, and getDays calls compareYear.
 */
package com.obnovan.qubo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	@SuppressWarnings("unused")
	private static final String TAG = "DateUtil";
	/**
	 * Shared formatter instances that every caller reuses. They use the default locale and time
	 * zone, so the same instant can format differently on another device setting. formatter_ymdmh
	 * and year_hm hold the same pattern.
	 */
	public static SimpleDateFormat fromat_ymd = new SimpleDateFormat(
	"yyyy-MM-dd");
	public static SimpleDateFormat fromat_y = new SimpleDateFormat("yyyy");
	public static SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");
	public static SimpleDateFormat cf = new SimpleDateFormat("昨天HH:mm");
	public static SimpleDateFormat hm = new SimpleDateFormat(
			"HH:mm");
	public static SimpleDateFormat year_hm = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	public static SimpleDateFormat formatter_all = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat formatter_ymdmh = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	public static SimpleDateFormat formatter_md = new SimpleDateFormat("MM-dd");
	public static SimpleDateFormat formatpoint = new SimpleDateFormat(
			"yyyy.MM.dd");
	public static SimpleDateFormat formatpointny = new SimpleDateFormat("MM.dd");
	public static SimpleDateFormat mf = new SimpleDateFormat("MM月");

	/**
	 * Reparses a full yyyy-MM-dd HH:mm:ss string into the caller's pattern. A string that does not
	 * parse yields "". A malformed pattern makes the SimpleDateFormat constructor throw before the
	 * try block is reached.
	 */
	public static String getDate(String dates, String formats) {
		SimpleDateFormat allmatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat fromat = new SimpleDateFormat(formats);
		Date date;
		String str = "";
		try {
			date = allmatter.parse(dates);
			str = fromat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return str;

	}
	
	/**
	 * Turns a count of seconds into "X天Y小时" and drops leftover minutes. For example, 90000 gives
	 * day 1, and the remainder 3600 gives hour 1, so the result is "1天1小时". Text that is not a
	 * number returns "".
	 */
	public static String getSecond(String second){
		String str = "";
		long time = 0;
		try{
		   time = Long.parseLong(second);
		}catch(Exception e){
			
			return str;
		}
		// The int cast applies to time before the division, because a cast binds tighter than /.
		int day = (int) time / 86400;
		int hour = (int) ((time % 86400) / 3600);
		str = "";
		if(day > 0){
			 str = str + day + "天";
		}
		// The hour part is always appended, even when it is zero, so 3000 seconds gives "0小时". A
		// negative remainder, as for -7200 (hour -2), takes the else branch and also gives "0小时".
		if(hour >= 0){
			str = str + hour + "小时";
		}else{
			str = str + "0小时";
		}
		return str;
	}

	public static String getNowDate() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter_all.format(curDate);
		return str;
	}

	/**
	 * Formats today as yyyy-MM-dd. getShowTime passes this string to getDaysNewInt as the midnight
	 * reference. getNowDateDF below produces the same output.
	 */
	public static String getNowDateYMd() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = fromat_ymd.format(curDate);
		return str;
	}

	public static String DateToString(Date date) {
		String str = formatter_all.format(date);
		return str;
	}

	public static String DateToStringYMD(Date date) {
		String str = formatpoint.format(date);
		return str;
	}

	public static String DateToStringMD(Date date) {
		String str = formatpointny.format(date);
		return str;
	}

	public static String DateToStringMDsf(Date date) {
		String str = sf.format(date);
		return str;
	}

	/**
	 * A string that does not parse returns the Date created first, which is the current time, not
	 * null. Callers therefore cannot tell a failure from "now".
	 */
	public static Date StringToDate(String str) {
		Date date = new Date();
		try {
			date = formatter_all.parse(str);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;

	}

	/**
	 * Subtracts the parsed time from now and converts to whole seconds. A time in the future gives
	 * a negative value, and the int cast limits the range to about 68 years.
	 */
	public static int calculateVideoDate(String time) {
		// 距当前时间的秒数，解析失败返回0
		int i = 0;
		try {
			Date videoTime = formatter_all.parse(time);
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			i = (int) ((curDate.getTime() - videoTime.getTime()) / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return i;
	}

	public static String getNowDateDF() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = fromat_ymd.format(curDate);
		return str;
	}

	/**
	 * 根据不同的格式取出当前日期<br>
	 * 24小时制：2010年07月07日 13:07<br>
	 * 12小时制：按系统区域格式显示 <br>
	 * Settings.System.getString(this
	 * .getContentResolver(),Settings.System.TIME_12_24);<br>
	 * 获取12小时制或者24小时制
	 * 
	 * @param date
	 */
	public static String getLoactionDate(Context context, Date date) {
		// The TIME_12_24 system setting is read on every call. Only the exact value "12" selects
		// Date.toLocaleString; a null or "24" value falls through to the fixed 24-hour pattern.
		String strTimeFormat = android.provider.Settings.System.getString(
				context.getContentResolver(),
				Settings.System.TIME_12_24);
		String s;
		if ("12".equals(strTimeFormat)) {
			s = date.toLocaleString();
		} else {
			SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			s = sd.format(date);
		}
		return s;
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 字符串转成 long
	 * 
	 * @param time
	 * @return
	 */

	public static long fromaterOutLong(String time) {
		Date date = null;
		try {
			date = formatter_all.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A parse failure leaves date null and yields 0, the epoch. formatDateHM then treats that
		// value as a very old time.
		return date == null ? 0 : date.getTime();
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 字符串转成 HH:mm
	 * 
	 * @param time
	 * @return
	 */
	public static String fromaterOutStringHM(String time) {
		Date date = null;
		try {
			date = formatter_all.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Each fromaterOut* method follows this shape: it parses with formatter_all, and on
		// failure date stays null and "" is returned instead of a formatted string.
		return date == null ? "" : hm.format(date);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 字符串转成 yyyy-MM-dd HH:mm
	 * 
	 * @param time
	 * @return
	 */
	public static String fromaterOutStringYear_HM(String time) {
		Date date = null;
		try {
			date = formatter_all.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date == null ? "" : year_hm.format(date);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 字符串转成 MM-dd
	 * 
	 * @param time
	 * @return
	 */
	public static String fromaterOutStringMD(String time) {
		Date date = null;
		try {
			date = formatter_all.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date == null ? "" : formatter_md.format(date);
	}

	/**
	 * Parses a full timestamp and keeps only the month, followed by "月".
	 */
	public static String fromaterOutStringM(String time) {
		Date date = null;
		try {
			date = formatter_all.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date == null ? "" : mf.format(date);
	}

	/** yyyy-MM-dd HH:mm:ss 字符串转成 yyyy-MM-dd */
	public static String fromaterOutStringYMD(String time) {
		Date date = null;
		try {
			date = formatter_all.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date == null ? "" : fromat_ymd.format(date);
	}

	/** yyyy-MM-dd HH:mm:ss 字符串转成 yyyy-MM-dd HH:mm */
	public static String fromaterOutStringymdhm(String time) {
		Date date = null;
		try {
			date = formatter_all.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date == null ? "" : formatter_ymdmh.format(date);
	}

	/**
	 * Keeps only the four-digit year of a full timestamp, or returns "" when the text does not
	 * parse.
	 */
	public static String fromaterOutStringY(String time) {
		Date date = null;
		try {
			date = formatter_all.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date == null ? "" : fromat_y.format(date);
	}

	/**
	 * 根据不同的格式取出当前日期<br>
	 * 24小时制：2010-07-07 13:07:26<br>
	 * 12小时制：按系统区域格式显示 <br>
	 * Settings.System.getString(this
	 * .getContentResolver(),Settings.System.TIME_12_24);<br>
	 * 获取12小时制或者24小时制
	 * 
	 * @param date
	 */

	public static String getLoactionDate2(Context context, Date date) {
		String strTimeFormat = android.provider.Settings.System.getString(
				context.getContentResolver(),
				Settings.System.TIME_12_24);
		String s;
		if ("12".equals(strTimeFormat)) {
			s = date.toLocaleString();
		} else {
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			s = sd.format(date);
		}
		return s;
	}

	/**
	 * 计算时间差
	 *
	 * 传入毫秒值，计算出时间差
	 *
	 * @param beginLong
	 * @return
	 */
	public static String formatDate(long beginLong) {
		// Zero is reserved to mean "no time known" and returns "未知" before any arithmetic is done.
		// Every other value is measured against the current clock.
		if(beginLong == 0){
			return "未知";
		}
		return formatDate(beginLong, System.currentTimeMillis());
	}
	/** 对时间状态信息的处理，用于精确到小时和分钟*/
	public static String formatDateHM(String data) {
		String dateStr;
		// A string that does not parse becomes 0 here. The gap to now is then over 24 hours, so
		// fromaterOutStringHM is reached, fails to parse again and returns "".
		long time = fromaterOutLong(data);
		Date beginDate = new Date(time);
		Date endDate = new Date(System.currentTimeMillis());
		long betweenTime = (endDate.getTime() - beginDate.getTime()) / 1000;// 秒
		// betweenTime / 60 is long division, so the value is already whole before ceil. For
		// example, 119 seconds gives 1 minute, which still falls in the "刚刚" branch. A gap of 24
		// hours or more shows the clock time HH:mm of the input, not a day label.
		int betweenMinute = (int) Math.ceil(betweenTime / 60);// 分钟

		if (betweenMinute > 1) {// 介于 2 分钟到60分钟之间
			int betweenHour = (int) Math.ceil(betweenTime / 3600);// 得到小时
			if (betweenHour >= 1) {// 1-24小时
				if (betweenHour >= 24) {// 超过24小时
					dateStr = fromaterOutStringHM(data);
				} else {// 介于1-24之间
					dateStr = betweenHour + "小时前";
				}

			} else {// 介于1分钟到59分钟
				dateStr = betweenMinute + "分钟前";
			}
		} else {// 介于0-1分钟之间
			dateStr = "刚刚";
		}
		return dateStr;
	}

	public static String formatDate(long beginLong, long nowLong) {
		String dateStr;
		Date beginDate = new Date(beginLong);
		Date endDate = new Date(nowLong);
		long betweenTime = (endDate.getTime() - beginDate.getTime()) / 1000;// 秒
		// Buckets are chosen by whole minutes, whole hours and whole days. Under 120 seconds gives
		// "刚刚", under one hour gives minutes, and 1 to 23 hours gives hours. A start time later
		// than nowLong produces negative values and also lands in "刚刚".
		int betweenMinute = (int) Math.ceil(betweenTime / 60);// 分钟

		if (betweenMinute > 1) {// 介于 2 分钟到60分钟之间
			int betweenHour = (int) Math.ceil(betweenTime / 3600);// 得到小时
			if (betweenHour >= 1) {// 1-24小时
				if (betweenHour >= 24) {// 超过24小时
					// The day labels are counted from the elapsed time, not from calendar
					// midnight. For example, 30 hours gives betweenDay 1, which is "昨天", and 50
					// hours gives 2, which is "前天". From 72 hours on, the start date is printed as
					// yyyy-MM-dd.
					int betweenDay = (int) Math.ceil(betweenTime / 86400);// 得到天数
					if (betweenDay >= 1 && betweenDay < 2) {
						dateStr = "昨天";
					} else if (betweenDay >= 2 && betweenDay < 3) {
						dateStr = "前天";
					} else {
						dateStr = fromat_ymd.format(new Date(beginLong));
					}
				} else {// 介于1-24之间
					dateStr = betweenHour + "小时前";
				}

			} else {// 介于1分钟到59分钟
				dateStr = betweenMinute + "分钟前";
			}
		} else {// 介于0-1分钟之间
			dateStr = "刚刚";
		}
		return dateStr;
	}

	public static boolean glFormatDate(long dataLine) {

		Date beginDate = new Date(System.currentTimeMillis());

		Date endDate = new Date(dataLine);

		// The millisecond gap is divided by 1000 and then by 86400 as longs, so partial days are
		// dropped. For example, 5.9 days counts as 5 and returns false; the method returns true
		// only from 6 whole days.
		int betweenDay = (int) Math.ceil((beginDate.getTime() - endDate
				.getTime()) / 1000 / 86400);// 得到天数
		if (betweenDay > 5) {
			return true;
		}
		return false;

	}

	/**
	 * 显示时间
	 *
	 * @param mcContext
	 * @param visitTime
	 *            yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static SpannableString getShowTime(Context mcContext, String visitTime) {
		// getDaysNewInt returns -1 when either string is null or empty, and that case falls to
		// default, which gives an empty span. A visit time that does not parse returns 0 and is
		// labelled "今天".
		int days = getDaysNewInt(getNowDateYMd(), visitTime);
		// 0代表今天1代表昨天2代表具体日期

		SpannableString WordtoSpan;
		switch (days) {
			case 0:
				WordtoSpan = new SpannableString("今天");
				break;
			case 1:
				WordtoSpan = new SpannableString("昨天");
				break;

			case 2:
				SimpleDateFormat allmatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// The pattern "d/M" puts the day before the slash. For day 5 of month 3 the text
				// is "5/3" and arraystr[0] is "5". The first span covers "5/" at font_size_18, and
				// the second covers "3" at font_size_14.
				SimpleDateFormat ydmatter = new SimpleDateFormat("d/M");
				Date date;
				String str = "";
				try {
					date = allmatter.parse(visitTime);
					str = ydmatter.format(date);
				} catch (Exception e) {
				}
				// When parsing fails str stays "", so the empty-span result avoids indexing
				// arraystr, which would otherwise hold a single empty element.
				if(StringUtil.isEmpty(str)){
					WordtoSpan = new SpannableString("");
					break;
				}
				String[] arraystr = str.split("/");
				WordtoSpan = new SpannableString(str);
				WordtoSpan.setSpan(
								new AbsoluteSizeSpan(
										mcContext.getResources().getDimensionPixelSize(
												R.dimen.font_size_18)), 0,
								arraystr[0].length() + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(
								new AbsoluteSizeSpan(
										mcContext.getResources().getDimensionPixelSize(
												R.dimen.font_size_14)), arraystr[0].length() + 1,
								WordtoSpan.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			default:
				WordtoSpan = new SpannableString("");
				break;
		}

		return WordtoSpan;
	}

	/**
	 * 计算时间差(小时差。。。)
	 *
	 * 根据当前时间传入Date时间，计算出时间差
	 *
	 * @param beginDate
	 * @return dateStr时间差（小时差。。。）
	 */
	public static String formatGameDiscussDate(Date beginDate) {
		if (beginDate == null) {
			return null;
		}
		Date systemDate = new Date();
		systemDate.setTime(System.currentTimeMillis());
		String dateStr;
		long betweenTime = (systemDate.getTime() - beginDate.getTime()) / 1000;// 秒
		// Same minute and hour thresholds as formatDate(long, long). Here, though, the day count
		// is checked before hours: 5 hours gives betweenDay 0 and falls to "5小时前", 50 hours gives
		// "2天前", and more than 3 whole days prints yyyy-MM-dd.
		int betweenMinute = (int) Math.ceil(betweenTime / 60);// 分钟

		if (betweenMinute > 1) {// 介于 2 分钟到60分钟之间
			int betweenHour = (int) Math.ceil(betweenTime / 3600);// 得到小时
			if (betweenHour >= 1) {// 1-24小时
				int betweenDay = (int) Math.ceil(betweenTime / 86400);// 得到天数
				if (betweenDay >= 1 && betweenDay <= 3) {// 介于1-3之间
					dateStr = betweenDay + "天前";
				} else if (betweenDay > 3) {// 超过3天显示日期
					dateStr = fromat_ymd.format(beginDate);
				} else {// 介于1-24之间
					dateStr = betweenHour + "小时前";
				}
			} else {// 介于1分钟到59分钟
				dateStr = betweenMinute + "分钟前";
			}
		} else {// 介于0-1分钟之间
			dateStr = "刚刚";
		}
		return dateStr;
	}

	/**
	 * 根据输入的阳历出生年月，来计算年龄
	 *
	 * @param birthdayStr
	 *            eg "yyyy-MM-dd"
	 * @return
	 * @throws Exception
	 */
	public static int getAge(String birthdayStr) throws Exception {
		// A string that is not yyyy-MM-dd makes parse throw ParseException, which propagates
		// through the declared Exception.
		Date birthDay = fromat_ymd.parse(birthdayStr);
		Calendar cal = Calendar.getInstance();// 获取当前时间
		if (cal.before(birthDay)) {
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		cal.setTime(birthDay);

		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		// The year difference is reduced by one when this year's birthday is still ahead. For
		// example, for a birth in June on the 15th, on June 10th both months match, dayOfMonthNow
		// < dayOfMonthBirth holds, and one year is removed.
		int age = yearNow - yearBirth;

		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				// monthNow==monthBirth
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else {
				// monthNow<monthBirth
				age--;
			}
		}
		return age;
	}

	/** 日期比较，年份是否相同 */
	public static boolean compareYear(String newDate, String compareDate) {
		boolean isGreater = false;
		try {
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			/* 调用setTime指定日期时间 */
			c1.setTime(fromat_y.parse(newDate));
			c2.setTime(fromat_y.parse(compareDate));
			int result = c1.compareTo(c2);
			if (result == 0)// 相等
				isGreater = true;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isGreater;
	}

	/** 日期比较，比较日期先后，年 月 日 （例;2015-05-02 是否大于 2015-05-01） */
	public static boolean compareDate(String newDate, String compareDate) {
		boolean isGreater = false;
		try {
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			/* 调用setTime指定日期时间 */
			c1.setTime(fromat_ymd.parse(newDate));
			c2.setTime(fromat_ymd.parse(compareDate));
			int result = c1.compareTo(c2);
			if (result > 0)// 大于
				isGreater = true;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isGreater;
	}

	/**
	 * 比较日期之间相差秒数
	 *
	 * @param newDate
	 * @param compareDate
	 * @return 秒数 -1：解析出错
	 */
	public static long compareSecond(String newDate, String compareDate) {
		long l = -1;
		try {
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			/* 调用setTime指定日期时间 */
			c1.setTime(formatter_all.parse(newDate));
			c2.setTime(formatter_all.parse(compareDate));
			// The result is positive when newDate is later, and whole seconds are kept by long
			// division.
			l = (c1.getTimeInMillis() - c2.getTimeInMillis()) / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return l;
	}

	/** 日期比较，是否相同 */
	public static int compareSameDate(String newDate, String compareDate) {
		int result = -1;
		try {
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			/* 调用setTime指定日期时间 */
			c1.setTime(fromat_ymd.parse(newDate));
			c2.setTime(fromat_ymd.parse(compareDate));
			// Returns the Calendar.compareTo sign for the two calendar days; the initial -1 is
			// kept when parsing fails.
			result = c1.compareTo(c2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/* 如果是24小时以外按天来算 如果是24小时以内按小时算 如果是1小时以内按分钟算 */
	public static String getDays(Date date, Date mydate) {
		long day = 0;
		try {
			// The bucket is picked from whole hours, then recomputed in the unit shown. For
			// example, 100 hours gives 4 days, which is "4天". 200 days gives 6 months through /30.
			// 10 days gives 1 week through /7. Exactly 24 hours stays in hours, and a gap under
			// one hour switches to minutes.
			day = (date.getTime() - mydate.getTime()) / (60 * 60 * 1000);
			if (day > 24) {
				day = (date.getTime() - mydate.getTime())
						/ (24 * 60 * 60 * 1000);
				if (day > 30) {
					day = (date.getTime() - mydate.getTime())
							/ (24 * 60 * 60 * 1000) / 30;
					return day + "个月";
				} else if (day > 7) {
					day = (date.getTime() - mydate.getTime())
							/ (24 * 60 * 60 * 1000) / 7;
					return day + "周";
				} else {
					return day + "天";
				}
			} else if (day == 0) {
				day = (date.getTime() - mydate.getTime()) / (60 * 1000);
				return day + "分钟";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for 1 to 24 hours and for negative gaps. A negative hour count, meaning mydate
		// lies after date, returns "刚刚".
		if (day <= 0)
			return "刚刚";
		else
			return day + "小时";
	}

	// 输入为空则是-1
	// 小于1天 则是今天
	// 小于2天的则是昨天
	// 小于2天以上则返回to的时间
	public static int getDaysNewInt(String curdate1, String date2) {
		int result = 0;

		if (curdate1 == null || "".equals(curdate1)) {
			return -1;
		}
		if (date2 == null || "".equals(date2)) {
			return -1;
		}

		SimpleDateFormat myFormatter1 = new <SimpleDateFormat>SimpleDateFormat(
				"yyyy-MM-dd");
		SimpleDateFormat myFormatter2 = new <SimpleDateFormat>SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		float hours = 0;
		try {
			Date date = myFormatter1.parse(curdate1);
			Date mydate = myFormatter2.parse(date2);
			// curdate1 carries no time, so it parses as midnight of that day. For example, a visit
			// 4 hours before that midnight gives hours 4.0 and result 1. Any moment on that day or
			// later gives hours <= 0 and result 0.
			hours = (date.getTime() - mydate.getTime())
					/ (float) (60 * 60 * 1000);
			if (hours <= 0) {
				result = 0;
			} else if (hours > 0 && hours < 24) {
				result = 1;
			} else {
				result = 2;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 按输入的当前时间和发表时间换算出相差的时间 */
	public static String getDaysBeffor(String date1, String date2) {
		if (date1 == null || "".equals(date1))
			return "";
		if (date2 == null || "".equals(date2))
			return "";

		java.text.SimpleDateFormat myFormatter = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		long day = 0;
		try {
			Date date = myFormatter.parse(date1);
			Date mydate = myFormatter.parse(date2);
			// The same hour, day, week and month bucketing as getDays(Date, Date), but with "前"
			// suffixes. Each count is clamped at zero, so a publish time after date1 ends as
			// "0小时前" or "0分钟前". Text that does not parse also reaches the final "0小时前".
			day = (date.getTime() - mydate.getTime()) / (60 * 60 * 1000);
			if (day > 24) {
				day = (date.getTime() - mydate.getTime())
						/ (24 * 60 * 60 * 1000);
				if (day > 30) {
					day = (date.getTime() - mydate.getTime())
							/ (24 * 60 * 60 * 1000) / 30;
					day = day <= 0 ? 0 : day;
					return day + "个月前";
				} else if (day > 7) {
					day = (date.getTime() - mydate.getTime())
							/ (24 * 60 * 60 * 1000) / 7;
					day = day <= 0 ? 0 : day;
					return day + "周前";
				} else
					return day + "天前";
			} else if (day == 0) {
				day = (date.getTime() - mydate.getTime()) / (60 * 1000);
				day = day <= 0 ? 0 : day;
				return day + "分钟前";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		day = day <= 0 ? 0 : day;
		return day + "小时前";
	}

	/**
	 * 字符串转日期判断是否在 当前时间24小时内，超过则按是否同年显示日期
	 */
	public static String getDays(String date1, String date2) {

		if (date1 == null || "".equals(date1))
			return "0";
		if (date2 == null || "".equals(date2))
			return "0";

		java.text.SimpleDateFormat myFormatter = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		long Hour = 0;
		try {
			Date date = myFormatter.parse(date1);
			Date mydate = myFormatter.parse(date2);
			Hour = (date.getTime() - mydate.getTime()) / (60 * 60 * 1000);
			// Past 24 hours, no elapsed label is shown. The date of mydate is printed as MM.dd
			// when both strings share a year, or as yyyy.MM.dd when they do not.
			if (Hour > 24) {
				if (DateUtil.compareYear(date1, date2)) {
					return DateUtil.DateToStringMD(mydate);
				} else {
					return DateUtil.DateToStringYMD(mydate);
				}

			} else if (Hour == 0) {
				Hour = (date.getTime() - mydate.getTime()) / (60 * 1000);
				Hour = Hour <= 0 ? 0 : Hour;
				return Hour + "分钟前";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Hour = Hour <= 0 ? 0 : Hour;
		return Hour + "小时前";
	}

	/**
	 * 字符串转日期判断是否在 当前时间24小时 转化成 月日
	 */
	public static String getDays2(String date1, String date2) {

		if (date1 == null || "".equals(date1))
			return "0";
		if (date2 == null || "".equals(date2))
			return "0";

		java.text.SimpleDateFormat myFormatter = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		long Hour = 0;
		try {
			Date date = myFormatter.parse(date1);
			Date mydate = myFormatter.parse(date2);
			Hour = (date.getTime() - mydate.getTime()) / (60 * 60 * 1000);
			// Same as getDays(String, String), except that gaps over 24 hours always print as
			// "MM月dd日", without checking the year.
			if (Hour > 24) {
				return DateUtil.DateToStringMDsf(mydate);
			} else if (Hour == 0) {
				Hour = (date.getTime() - mydate.getTime()) / (60 * 1000);
				Hour = Hour <= 0 ? 0 : Hour;
				return Hour + "分钟前";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Hour = Hour <= 0 ? 0 : Hour;
		return Hour + "小时前";
	}


	// 计算跟今天相差多少年
	public static int calDaystoToday(String time) {
		int i = 0;
		Date sdate;
		try {
			sdate = fromat_ymd.parse(time);
		} catch (Exception e) {
			return i;
		}
		// Counts whole years from the parsed date to now through calInterval. Text that does not
		// parse returns 0.
		i = calInterval(sdate, new Date(), "y");
		return i;
	}

	public static int calInterval(Date sDate, Date eDate, String type) {
		int interval = 0;
		boolean reversed = false;
		// The dates are swapped so that the counting below always runs forward; the sign is
		// restored at the end. type is trimmed, and any letter other than Y, M or D leaves the
		// interval at 0.
		if (compareDate(sDate, eDate) > 0) {
			Date dTest = sDate;
			sDate = eDate;
			eDate = dTest;
			reversed = true;
		}

		Calendar sCalendar = Calendar.getInstance();
		sCalendar.setTime(sDate);
		int sYears = sCalendar.get(Calendar.YEAR);
		int sMonths = sCalendar.get(Calendar.MONTH);
		int sDays = sCalendar.get(Calendar.DAY_OF_YEAR);

		Calendar eCalendar = Calendar.getInstance();
		eCalendar.setTime(eDate);
		int eYears = eCalendar.get(Calendar.YEAR);
		int eMonths = eCalendar.get(Calendar.MONTH);
		int eDays = eCalendar.get(Calendar.DAY_OF_YEAR);

		// Year mode compares months and then days of the month. From 2000-05-20 to 2020-05-01 it
		// counts 19.
		if ("Y".equals(cTrim(type)) || "y".equals(cTrim(type))) {
			interval = eYears - sYears;
			if (eMonths < sMonths || (eMonths == sMonths && eCalendar.get(Calendar.DAY_OF_MONTH) < sCalendar.get(Calendar.DAY_OF_MONTH))) {
				interval = interval - 1;
			}
		} else if ("M".equals(cTrim(type)) || "m".equals(cTrim(type))) {
			// Month mode ignores the day of the month. The last day of one month and the first day
			// of the next therefore count as 1 month apart.
			interval = eYears - sYears;
			interval *= 12;
			interval += eMonths - sMonths;
		} else if ("D".equals(cTrim(type)) || "d".equals(cTrim(type))) {
			// Day mode adds 365 per year, plus the day-of-year difference, plus one for each leap
			// year in the half-open range from sYears up to eYears.
			interval = eYears - sYears;
			interval *= 365;
			interval += eDays - sDays;
			for (; sYears < eYears; sYears++) {
				if (isLeapYear(sYears)) {
					interval++;
				}
			}
		}

		if (reversed) {
			interval = -interval;
		}
		return interval;
	}

	private static int compareDate(Date sDate, Date eDate) {
		Calendar sC = Calendar.getInstance();
		sC.setTime(sDate);
		Calendar eC = Calendar.getInstance();
		eC.setTime(eDate);
		return sC.compareTo(eC);
	}

	/** 比较两个时间先后 */
	private static int compareDateInHour(Date sDate, Date eDate) {
		Calendar sC = Calendar.getInstance();
		sC.setTime(sDate);
		Calendar eC = Calendar.getInstance();
		eC.setTime(eDate);
		return sC.compareTo(eC);
	}

	/** 是否是闰年 */
	private static boolean isLeapYear(int year) {
		// Gregorian rule: a year divisible by 100 counts as leap only when it is also divisible by
		// 400.
		return year % 400 == 0 || (year % 4 == 0 && year % 100 != 0);
	}

	/**
	 * A null input becomes "", so the comparisons in calInterval never dereference null.
	 */
	public static String cTrim(String tStr) {
		String ttStr = "";
		if (tStr != (String) null)
			ttStr = tStr.trim();

		return ttStr;
	}

	// 根据周期参数返回
	public static String getPeriod(String p) {
		// "周" is the default, and it is kept for an empty value and for any code other than "7",
		// "30" or "365".
		String period = "周";

		if (!TextUtils.isEmpty(p)) {
			if ("7".equals(p)) {
				period = "周";
			} else if ("30".equals(p)) {
				period = "月";
			} else if ("365".equals(p)) {
				period = "年";
			}
		}
		return period;

	}

	/**
	 * Splits seconds into minutes and seconds with no hour field. For example, 125 gives "02:05",
	 * and 3700 gives "61:40".
	 */
	public static String calVideoConTime(long time) {
		long minute = time / 60;
		long second = time % 60;
		return new StringBuilder(formatTime(minute)).append(":")
				.append(formatTime(second)).toString();
	}

	public static String formatTime(long time) {
		// Values 0 to 9 get a leading "0" so that each field is two characters wide; larger values
		// are printed as they are.
		String str = time > 9 ? (time + "") : ("0" + time);
		return str;
	}
	/**
	 * Returns true only when date2 is more than 24 hours after date1. Equal times, a reversed
	 * order and any parse error all give false.
	 */
	public static boolean isTimeBefore24(String date1,String date2){
		boolean b=false;
		try {
			Date start=DateUtil.formatter_all.parse(date1);
			Date end=DateUtil.formatter_all.parse(date2);
			long cha=end.getTime()-start.getTime();
			double result = cha * 1.0 / (60 * 60 * 1000);
			if (result>24){
				b=true;
			}
		} catch (Exception e) {
		}
		return b;
	}

}
