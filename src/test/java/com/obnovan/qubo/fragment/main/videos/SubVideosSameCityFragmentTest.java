/*
 * Turns both location providers on, opens the same-city tab, waits for two AMap listeners and
 * feeds them one fix. It then checks that the F00.110 request carries the fix as lbs and that
 * every returned show is from the expected city. It also checks that the user's lbs on the server
 * takes the fix and that the talents strip fills in. openTab taps a tab and then runs the main
 * looper long enough for the tab's delayed load.
 */
package com.obnovan.qubo.fragment.main.videos;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.MainActivity;
import com.obnovan.qubo.activity.MainScreen;
import com.obnovan.qubo.base.gaode.ShadowAMapLocationClient;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubVideosSameCityFragmentTest {

	@Test
	public void sameCityTabShowsTheShowsNearAFedLocation() throws Exception {
		locationOn(true);
		MainActivity a = MainScreen.start("13800000004");
		openTab(a, 0);
		SubVideosSameCityFragment city = MainScreen.tab(a, SubVideosSameCityFragment.class);
		// Feed only once both listeners are in: feed hands the fix just to those registered so
		// far, so a listener added later would get nothing.
		TestUtil.waitFor(() -> ShadowAMapLocationClient.waiting() == 2);
		ShadowAMapLocationClient.feed(39.91, 116.39);
		List<VideoVo> shows = city.getViewListData();
		TestUtil.waitFor(() -> shows.size() == 3);
		// The fix reaches the request as "latitude,longitude" with the same digits it was fed.
		assertTrue(TestUtil.server().lastRequest("F00.110").contains("\"lbs\":\"39.91,116.39\""));
		for (VideoVo v : shows) {
			assertEquals("北京", v.getCity2());
		}
		TestUtil.waitFor(() -> MainScreen.texts(city.getListView()).contains("今晚唱到十点"));
		// the fix goes to the server too (F00.02), and the talents strip shows the people of the user's city
		TestUtil.waitFor(() -> "39.91,116.39".equals(TestUtil.server().userByMobile("13800000004").get("lbs")));
		ViewGroup talents = (ViewGroup) city.getListView().findViewById(R.id.recyclerView);
		TestUtil.waitFor(() -> MainScreen.texts(talents).contains("小鹿"));
	}

	static void locationOn(boolean on) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
	}

	/** Taps a tab of the video strip; the tab loads 200 ms after it shows. */
	static void openTab(MainActivity a, int index) {
		ViewGroup strip = (ViewGroup) a.findViewById(R.id.videos_tabs);
		((ViewGroup) strip.getChildAt(0)).getChildAt(index).performClick();
		// 300 ms covers the 200 ms load delay; only the tasks due within that span run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}
}
