// Stand-in for the UMeng feedback SDK's conversation screen: there is no feedback server here, so it only says so.
package com.umeng.fb;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

public class ConversationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("意见反馈（友盟替身）：这里没有反馈服务。");
		text.setTextColor(Color.DKGRAY);
		text.setBackgroundColor(Color.WHITE);
		text.setPadding(32, 32, 32, 32);
		setContentView(text);
	}
}
