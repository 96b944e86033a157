/*
 * Sets up a simulated phone, takes the publish screen live, and checks what reaches the backend
 * and the live engine. phone() must run before the activity is built, because it signs in and
 * installs the network, the front camera and the gallery picture that the screen reads at
 * start-up. goLive() then walks through the cover pick and the clipper and waits on
 * LiveEngineProbe's publish counter. RedPacketTest and WatchVideoTest reuse phone(), tap() and
 * goLive(), so any change here affects them too. The engine counters carry over between tests, so
 * each check compares against a value read just before the action.
 */
package com.obnovan.qubo.activity.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortarix.vinnylive.LiveEngineProbe;
import com.dortarix.vinnylive.LiveObs;
import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 25: going live, on the native engine stand-in, the camera and microphone shadows. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoActivityTest {

	/** The phone: Wi-Fi, a front camera, a gallery with one picture; a user with a bound phone. */
	public static void phone() throws Exception {
		// Later assertions expect the show to belong to 10001, so this sign-in decides who the
		// host is.
		TestUtil.loginAs("13800000001", "123456");
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network is set: a connected Wi-Fi network, marked available.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Camera id 0 is registered as front-facing, so the preview has a camera to open.
		ShadowCamera.addCameraInfo(0, front);
		File picture = new File(app.getCacheDir(), "gallery.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 64x64 PNG in the cache directory is the single image the gallery provider serves;
			// the content URI in goLive points at it.
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		TestUtil.Gallery.path = picture.getPath();
		Robolectric.setupContentProvider(TestUtil.Gallery.class, "media");
	}

	/** A tap as a user makes it: OnClickLimitListener drops taps less than 1 s apart. */
	public static void tap(View v) throws Exception {
		// Sleeping first keeps taps at least a second apart so none is dropped; each tap therefore
		// costs a second of real time.
		Thread.sleep(1000);
		v.performClick();
	}

	/** Picks the cover (gallery, then clipper), types the title and starts; returns the show id. */
	public static String goLive(PublishVideoActivity a, String title) throws Exception {
		SurfaceView preview = a.findViewById(R.id.play_view);
		// Robolectric creates no real surface, so the holder's callbacks are fired here by hand.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
		// The loop runs over an array copy, so a callback that changes the holder's list inside
		// surfaceCreated does not disturb the iteration.
		for (SurfaceHolder.Callback cb : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			cb.surfaceCreated(holder);
		}
		// Runs the preview setup posted to the main looper by advancing one simulated second.
		shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		TextView start = a.findViewById(R.id.start_publish_state);
		// The first tap on start, with no cover chosen yet, opens the gallery picker instead of
		// publishing.
		tap(start);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// Answers the picker with the single gallery image; the screen then starts the clipper for
		// that picture.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent clipIntent = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity clip = TestUtil.clip(clipIntent);
		// The clipper's own result code and intent are passed back, as if it had finished on its
		// own.
		shadowOf(a).receiveResult(clipIntent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
		((EditText) a.findViewById(R.id.start_publish_title)).setText(title);
		long starts = LiveEngineProbe.publishStarts();   // an earlier test's show may still be publishing
		// The second tap, now with a cover and a title, starts publishing.
		tap(start);
		// Waiting for the count to rise, and not only for isPublishing, tells this show apart from
		// an earlier one that is still running.
		TestUtil.waitFor(() -> LiveEngineProbe.publishStarts() > starts && LiveEngineProbe.isPublishing());
		String url = LiveEngineProbe.url();
		// The show id is the last path segment of the publish URL; for example ".../20005" yields
		// "20005".
		return url.substring(url.lastIndexOf('/') + 1);
	}

	@Before
	public void setUp() throws Exception {
		phone();
	}

	@Test
	public void boundUserGoesLiveAndEndingClosesTheShow() throws Exception {
		PublishVideoActivity a = Robolectric.buildActivity(PublishVideoActivity.class).setup().get();
		String id = goLive(a, "Evening songs");
		Map<String, String> show = TestUtil.server().video(id);
		assertEquals("Evening songs", show.get("title"));
		assertEquals("10001", show.get("userid"));
		// videotype "1" is what a show holds while it is live; after ending it holds "2", as the
		// end of this test waits for.
		assertEquals("1", show.get("videotype"));
		// the engine's connect event starts the live timer; the heartbeat keeps the show live
		TextView time = a.findViewById(R.id.live_time);
		TestUtil.waitFor(() -> time.getText().toString().matches("\\d+:\\d+.*"));
		// F00.17 is sent repeatedly while the show is live; its arrival shows that this loop
		// reaches the server.
		TestUtil.waitFor(() -> TestUtil.server().lastRequest("F00.17") != null);
		// camera frames and microphone blocks reach the engine
		long video = LiveEngineProbe.videoFrames(), audio = LiveEngineProbe.audioFrames();
		// The camera is reached through the private fields mCameraView and mCamera, so renaming
		// either one breaks this line.
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "mCameraView"), "mCamera");
		// The buffer has the size of a 640x480 YUV 4:2:0 frame: 640*480 luma bytes plus half as
		// many chroma bytes, 460800 in all.
		shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		// A preview frame reaches the engine synchronously, so the count has risen by exactly one
		// right after the callback returns.
		assertEquals(video + 1, LiveEngineProbe.videoFrames());
		TestUtil.waitFor(() -> LiveEngineProbe.audioFrames() > audio);

		tap(a.findViewById(R.id.live_close));
		Dialog stop = TestUtil.waitForDialog();
		TextView end = stop.findViewById(R.id.left_button), keep = stop.findViewById(R.id.right_button);
		// A width or height of zero would mean the dialog's buttons were never laid out, and
		// tapping them would prove nothing.
		assertTrue("the pair of buttons shows", end.getHeight() > 0 && keep.getHeight() > 0 && end.getWidth() > 0 && keep.getWidth() > 0);
		tap(end);
		// The test waits for the server's videotype to turn "2" before checking that the activity
		// is finishing and that the engine has stopped.
		TestUtil.waitFor(() -> "2".equals(TestUtil.server().video(id).get("videotype")));
		assertTrue(a.isFinishing());
		assertFalse(LiveEngineProbe.isPublishing());
	}

	@Test
	public void droppedConnectionIsReportedOnceAndPublishingStartsAgain() throws Exception {
		PublishVideoActivity a = Robolectric.buildActivity(PublishVideoActivity.class).setup().get();
		String id = goLive(a, "");
		int before = TestUtil.server().records("qos").size();
		long starts = LiveEngineProbe.publishStarts();
		// Makes the engine report a send error, as if the connection had dropped.
		LiveEngineProbe.report(LiveObs.ERROR_Send);
		// Exactly one new qos record is expected, and its time of "-1" marks the drop.
		TestUtil.waitFor(() -> TestUtil.server().records("qos").size() == before + 1);
		Map<String, String> qos = TestUtil.server().records("qos").get(before);
		assertEquals(id, qos.get("showid"));
		assertEquals("-1", qos.get("time"));
		// No restart has happened right after the report, because the restart is delayed on the
		// main looper.
		assertEquals(starts, LiveEngineProbe.publishStarts());
		// Advancing the looper two seconds runs the delayed restart, which publishes once more to
		// a URL ending in the same show id.
		shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertEquals(starts + 1, LiveEngineProbe.publishStarts());
		assertTrue(LiveEngineProbe.isPublishing());
		assertTrue(LiveEngineProbe.url().endsWith("/" + id));
	}
}
