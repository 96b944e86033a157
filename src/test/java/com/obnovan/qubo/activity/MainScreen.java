/*
 * Shared steps for tests of MainActivity. open signs a seeded account in, builds the activity with
 * a plain intent, and waits until its F00.54 request carries that user's token. The other helpers
 * then find a tab's fragment or list the visible texts of a view tree.
 */
package com.obnovan.qubo.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.fragment.main.VideosMainFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the main-screen tests: start it as the app does for a signed-in user, find its parts. */
public final class MainScreen {

	private MainScreen() {
	}

	/** Signs in, then starts MainActivity with the intent the login screens send, and lets its first requests answer. */
	public static MainActivity start(String mobile) throws Exception {
		return open(mobile).get();
	}

	/** As start, with the controller that pauses and resumes the screen. */
	public static ActivityController<MainActivity> open(String mobile) throws Exception {
		TestUtil.loginAs(mobile, "123456");
		// The token is read after loginAs, so the wait below matches this sign-in and not a
		// request left over from an earlier one.
		String token = TestUtil.server().userByMobile(mobile).get("token");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		// String.valueOf turns a missing request into "null", so the wait keeps polling instead of
		// throwing.
		TestUtil.waitFor(() -> String.valueOf(TestUtil.server().lastRequest("F00.54")).contains(token));
		return c;
	}

	public static <T extends Fragment> T tab(MainActivity a, Class<T> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
			// Tabs hosted inside VideosMainFragment are searched one level down; the children of
			// other fragments are not.
			if (f instanceof VideosMainFragment) {
				for (Fragment c : f.getChildFragmentManager().getFragments()) {
					if (type.isInstance(c)) {
						return type.cast(c);
					}
				}
			}
		}
		return null;
	}

	/** The texts the view shows, its own and its children's, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is INVISIBLE or GONE is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
