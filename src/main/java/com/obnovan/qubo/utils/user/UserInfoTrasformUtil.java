/*
 * Formats user location and timestamps for display. The city methods add the province and the
 * city, each only if it is non-empty, and return a fixed label when both are empty. The time
 * methods turn a server timestamp into a relative label through DateUtil and replace a zero-minute
 * or zero-hour result with "刚刚". isToady checks whether a timestamp falls on the current calendar
 * day.
 */
package com.obnovan.qubo.utils.user;

import android.content.Context;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserInfoTrasformUtil {
	/**
	 * Puts a space before the city. For example, ("广东", "深圳") gives "广东 深圳", an empty province
	 * gives " 深圳" with a leading space, and both empty give "未知地区".
	 */
	public static String getTrasformCityNotNUll(String provinse, String city,
			Context cxt) {
		StringBuilder sb = new StringBuilder();
		boolean bol = true;
		if (!StringUtil.isEmpty(provinse)) {
			sb.append(provinse);
			bol = false;
		}
		if (!StringUtil.isEmpty(city)) {
			sb.append(" " + city);
			bol = false;
		}

		if (!bol) {
			return sb.toString();
		} else {
			return "未知地区";
		}
	}

	/**
	 * Returns the same result as getTrasformCityNotNUll for every input.
	 */
	public static String getTrasformCity(String provinse, String city,
			Context cxt) {
		StringBuilder sb = new StringBuilder();
		boolean bol = true;
		if (!StringUtil.isEmpty(provinse)) {
			sb.append(provinse);
			bol = false;
		}
		if (!StringUtil.isEmpty(city)) {
			sb.append(" " + city);
			bol = false;
		}

		if (!bol) {
			return sb.toString();
		} else {
			return "未知地区";
		}
	}

	/**
	 * Joins like getTrasformCity, but returns "我的小宇宙" when both parts are empty.
	 */
	public static String getTrasformCityDefault1(String provinse, String city) {
		StringBuilder sb = new StringBuilder();
		boolean bol = true;
		if (!StringUtil.isEmpty(provinse)) {
			sb.append(provinse);
			bol = false;
		}
		if (!StringUtil.isEmpty(city)) {
			sb.append(" " + city);
			bol = false;
		}

		if (!bol) {
			return sb.toString();
		} else {
			return "我的小宇宙";
		}
	}

	/**
	 * Joins with a middle dot instead of a space, for example "广东·深圳"; a city alone gives "·深圳".
	 */
	public static String getTrasformCity2(String provinse, String city,
			Context cxt) {
		StringBuilder sb = new StringBuilder();
		boolean bol = true;
		if (!StringUtil.isEmpty(provinse)) {
			sb.append(provinse);
			bol = false;
		}
		if (!StringUtil.isEmpty(city)) {
			sb.append("·" + city);
			bol = false;
		}

		if (!bol) {
			return sb.toString();
		} else {
			return "未知地区";
		}
	}

	/**
	 * 将服务器时间转换成距今的时间描述，0分钟前/0小时前显示为刚刚
	 */
	public static String getShowTime(String timestramp,Context cxt){
		// DateUtil.getNowDate supplies the reference time; only the exact strings "0分钟前" and
		// "0小时前" are replaced.
		String time = DateUtil.getDays(DateUtil.getNowDate(), timestramp);
		if("0分钟前".equals(time)||"0小时前".equals(time)){
			time = "刚刚";
		}
		return time;
	}
	/**
	 * 将服务器时间转换成距今的时间描述（DateUtil.getDays2），0分钟前/0小时前显示为刚刚
	 */
	public static String getShowTime2(String timestramp,Context cxt){
		// Same replacement as getShowTime, applied to the wording of DateUtil.getDays2.
		String time = DateUtil.getDays2(DateUtil.getNowDate(), timestramp);
		if("0分钟前".equals(time)||"0小时前".equals(time)){
			time = "刚刚";
		}
		return time;
	}
	/**
	 * 将服务器时间转换成距今的时间描述（DateUtil.getDaysBeffor），0分钟前/0小时前显示为刚刚
	 */
	public static String getShowTimeFordayBefor(String timestramp,Context cxt){
		// Same replacement as getShowTime, applied to the wording of DateUtil.getDaysBeffor.
		String time = DateUtil.getDaysBeffor(DateUtil.getNowDate(), timestramp);
		if("0分钟前".equals(time)||"0小时前".equals(time)){
			time = "刚刚";
		}
		return time;
	}
	/**
	 * 判断时间是否是今天
	 */
	public static boolean isToady(String timestramp,Context cxt){
		boolean isToday = false;
		// Expects "yyyy-MM-dd HH:mm:ss"; a string that fails to parse is logged and counted as not
		// today.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = sdf.parse(timestramp);
			if(date != null){
				Calendar scal = Calendar.getInstance();
				Date da = new Date();
				scal.setTime(da);
				int today = scal.get(Calendar.DAY_OF_YEAR);
				int thisYear = scal.get(Calendar.YEAR);
				scal.clear();
				scal.setTime(date);
				int day = scal.get(Calendar.DAY_OF_YEAR);
				int year = scal.get(Calendar.YEAR);
				
				int differDay = today - day;
			
				// Both the day of year and the year must match, so the same day number in another
				// year is rejected.
				if(differDay==0 && year == thisYear){
					isToday = true;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return isToday;
	}
}
