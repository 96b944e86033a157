// Stand-in for the UMeng feedback SDK: there is no feedback screen or server here, so opening it does nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
	}
}
