/*
 * Sends and registers receivers for the app's plain-string broadcast actions, so screens can tell
 * each other to refresh. Each send helper has register helpers that filter on the same action
 * string, and the caller's receiver is registered directly on the given context.
 */
package com.obnovan.qubo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadCastUtil {
	
	public static void sendBroadCastForUpdateMain(Context context){
		Intent intent = new Intent();
		intent.setAction("UPDATE_MESSAGE_ACTION");
		context.sendBroadcast(intent);
	}
	
	public static void sendBroadCastForUpdateSelfUI(Context context){
		Intent intent = new Intent();
		intent.setAction("UPDATE_SELF_HOME_ACTION");
		context.sendBroadcast(intent);
	}

	public static void sendBroadCastForUpdateMember(Context context){
		Intent intent = new Intent();
		intent.setAction("UPDATE_MEMBER_CENTER");	
		// FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in stopped applications also get this
		// broadcast, which the other two senders do not request.
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);  
		context.sendBroadcast(intent);
		
	}
	
	public static void registerBroadcastReceiverUpdateSelfHome(Context context,BroadcastReceiver br){
		IntentFilter getFilter = new IntentFilter();
		getFilter.addAction("UPDATE_SELF_HOME_ACTION");
		context.registerReceiver(br, getFilter);
	}
	
	public static void registerBroadcastReceiverUpdateMain(Context context,BroadcastReceiver br){
		IntentFilter getFilter = new IntentFilter();
		getFilter.addAction("UPDATE_MESSAGE_ACTION");
		context.registerReceiver(br, getFilter);
	}

	public static void registerBroadcastReceiverUpdateMember(Context context,BroadcastReceiver br){
		IntentFilter getFilter = new IntentFilter();
 		getFilter.addAction("UPDATE_MEMBER_CENTER");
		context.registerReceiver(br, getFilter);
	}
	
	
	/**
	 * Filters on the same action as registerBroadcastReceiverUpdateMember, so a receiver
	 * registered here also fires on sendBroadCastForUpdateMember.
	 */
	public static void registerBroadcastReceiverUpdateQudian(Context context,BroadcastReceiver br){
		IntentFilter getFilter = new IntentFilter();
		getFilter.addAction("UPDATE_MEMBER_CENTER");
		context.registerReceiver(br, getFilter);
	}
	
	
	/**
	 * None of the senders in this class uses this action string, so the receiver only fires when
	 * some other code broadcasts it.
	 */
	public static void registerBroadcastReceiverUpdateMineNotice(Context context,BroadcastReceiver br){
		IntentFilter getFilter = new IntentFilter();
		getFilter.addAction("update_mint_notice");
		context.registerReceiver(br, getFilter);
		
	}
	
	
}
