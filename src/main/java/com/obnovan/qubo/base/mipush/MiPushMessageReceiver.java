/*
 * Receives MiPush SDK callbacks and turns custom message payloads into app push messages. Most
 * callbacks only call the SDK base method and log. onReceiveMessage parses the content as JSON
 * into a PushMessageVo and hands it to the application singleton. onCommandResult reacts to a
 * successful registration by setting this device's alias, subscribing to a topic and raising a
 * global started flag.
 */
package com.obnovan.qubo.base.mipush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;
import com.obnovan.qubo.global.Global;
import com.obnovan.qubo.utils.AliasUtils;
import com.obnovan.qubo.vo.push_vo.PushMessageVo;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
	/**
	 * Holds the content of the last message handled by onReceiveMessage; it is overwritten on each
	 * call.
	 */
	private String mMessage;

	@Override
	public void onNotificationMessageClicked(Context context,
			MiPushMessage message) {
		super.onNotificationMessageClicked(context, message);
		LogApp.v("mi push",
				"\r\nonNotificationMessageClicked is called. "
						+ message.toString());
	}

	@Override
	public void onReceivePassThroughMessage(Context context,
			MiPushMessage message) {
		super.onReceivePassThroughMessage(context, message);
		LogApp.v("mi push",
				"\r\nonReceivePassThroughMessage is called. "
						+ message.toString());
	}

	@Override
	public void onNotificationMessageArrived(Context context,
			MiPushMessage message) {
		super.onNotificationMessageArrived(context, message);

		LogApp.v("mi push",
				"\r\nonNotificationMessageArrived is called. "
						+ message.toString());
	}

	@Override
	public void onReceiveRegisterResult(Context context,
			MiPushCommandMessage message) {
		super.onReceiveRegisterResult(context, message);

		LogApp.v("mi push", "\r\nonReceiveRegisterResult is called. "
				+ message.toString());

	}

	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {

		if (message != null) {
			LogApp.v("mi push",
					"\r\nonReceiveMessage is called. " + message.toString());

			// The raw content is expected to be JSON; null or empty content is skipped before
			// parsing.
			mMessage = message.getContent();
			
			if (!StringUtil.isEmpty(mMessage)) {

				// A parse or dispatch failure is only printed, so one bad payload does not break
				// the receiver; a null parse result is also dropped.
				try {
					PushMessageVo msgVo = InterfaceResultParser
							.getPushMessageVoFromJson(mMessage);
					if (msgVo != null) {
						QuboApplication.getInstance().pushMessage(msgVo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Shows the String carried in message.obj as a short toast; anything posted here must put a
	 * String in obj or the cast fails.
	 */
	public static class YoYoMessageHandler extends Handler {

		private Context context;

		public YoYoMessageHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message message) {
			String s = (String) message.obj;
			Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		LogApp.v("logqubo", "\r\nonCommandResult is called. " + message.toString());
		
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();

		// Each branch acts only when the SDK returned exactly one argument; a null argument list
		// skips all handling.
		if (arguments != null) {
			if ("register".equals(command)) {
				if (arguments.size() == 1) {
					// Alias and topic are set only after registration succeeds, and the callbacks
					// are null, so their outcome comes back through this same method.
					MiPushClient.setAlias(context, AliasUtils.getAlias(context),
							null);
					MiPushClient.subscribe(context, AliasUtils.getSubscribe(),
							null);
					Global.isMiPushStart = true;
				}
			} else if ("set-alias".equals(command)
					|| "unset-alias".equals(command)) {
				if (arguments.size() == 1) {
				}
			} else if ("subscribe-topic".equals(command)
					|| "unsubscibe-topic".equals(command)) {
				if (arguments.size() == 1) {
				}
			} else if ("accept-time".equals(command)) {
				if (arguments.size() == 1) {
				}
			}
		}
	}

}
