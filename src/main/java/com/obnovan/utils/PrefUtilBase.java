/*
 * Reads and writes string, int and boolean preferences in whatever SharedPreferences the subclass
 * returns from getSp, which is called again on every access. Each write opens its own editor and
 * commits it, so the value is stored before the method returns.
 */
package com.obnovan.utils;

import android.content.SharedPreferences;

/**
 * SharedPreferences 读写的公共方法，子类提供具体的 SharedPreferences
 */
public abstract class PrefUtilBase {

	public abstract SharedPreferences getSp();

	public void addString(String key, String value) {
		SharedPreferences.Editor editor = getSp().edit();
		editor.putString(key, value);
		// The success result of commit is not checked.
		editor.commit();
	}

	public String getString(String key, String defValue) {
		return getSp().getString(key, defValue);
	}

	/** 默认值为 "" */
	public String getStringWithDefaultValueQuote(String key) {
		return getString(key, "");
	}

	/** 默认值为 "0" */
	public String getStringWithDefaultValue0(String key) {
		return getString(key, "0");
	}

	public void resetStringToQuote(String key) {
		addString(key, "");
	}

	public void resetStringTo1(String key) {
		addString(key, "1");
	}

	public void addInt(String key, int value) {
		SharedPreferences.Editor editor = getSp().edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public int getInt(String key, int defValue) {
		return getSp().getInt(key, defValue);
	}

	/** 默认 24 点（免打扰开始时间） */
	public int getIntWithDefaultValue24(String key) {
		return getInt(key, 24);
	}

	/** 默认 8 点（免打扰结束时间） */
	public int getIntWithDefaultValue8(String key) {
		return getInt(key, 8);
	}

	public void addBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getSp().edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * There is no boolean getter with a chosen default; a missing key reads as true.
	 */
	public boolean getBooleanWithDefaultValueTrue(String key) {
		return getSp().getBoolean(key, true);
	}
}
