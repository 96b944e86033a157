/*
 * Forwards each "yoyo.msg.arrived" broadcast to the listener given to the constructor, through a
 * receiver registered at runtime. Register and unregister it with the same context.
 */
package com.obnovan.qubo.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MessageReceiverHandle {
	private MessageArrivedBroadcastReceiver msgArrivedReceiver;
	private MessageArrivedListener listener;
	public MessageReceiverHandle(MessageArrivedListener listener){
		this.listener=listener;
	}

	/**
	 * 接收消息中心数据变化服务
	 */
	public void registMsgArrivedReceiver(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("yoyo.msg.arrived");
		// Calling this again replaces the stored receiver, so unregistering reaches only the most
		// recent one.
		msgArrivedReceiver = new MessageArrivedBroadcastReceiver();
		context.registerReceiver(msgArrivedReceiver, intentFilter);
	}

	public void unregistMsgArrivedReceiver(Context context) {
		if (null != msgArrivedReceiver) {
			try {
				// Unregistering a receiver that this context does not hold throws, and that case
				// is caught and printed, so repeated calls are tolerated.
				context.unregisterReceiver(msgArrivedReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class MessageArrivedBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's contents are ignored; every matching broadcast is one notification to
			// the listener.
			listener.onNewMessageArrived();
		}
	}
	
	public interface MessageArrivedListener{
		public void onNewMessageArrived();
	}
}
