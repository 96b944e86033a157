/*
 * Under Robolectric, builds each activity from the launch intent through setup and advances the
 * main looper until the activity starts another one. It then saves the window as a PNG and moves
 * on to the started activity. The chain ends when an activity starts nothing within the quiet
 * time, or starts an intent with no component.
 */
package com.obnovan.qubo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app as a phone's launcher does, from its LAUNCHER activity, follows each
 * activity that the app starts until a screen waits for the user, prints each screen reached and
 * saves a PNG of it under target/screens/. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	/**
	 * Set with -Dlauncher.quietMs; by default, 8000 ms of real time without a started activity
	 * ends the wait.
	 */
	private static final long QUIET_MS = Long.getLong("launcher.quietMs", 8000);

	@Test
	public void launch() throws Exception {
		// Null when the package has no launcher activity, in which case nothing is launched.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		int n = 0;
		while (intent != null) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup takes the activity through create, start, postCreate, resume and visible.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			Activity activity = controller.get();
			// Cleared so the wait below looks only for a new start.
			intent = null;
			long quietSince = System.currentTimeMillis();
			// Timed on the real clock: each round advances the looper 100 ms and, if nothing
			// started, also sleeps 100 ms. With quick idling, 8000 ms gives about 80 rounds.
			while (intent == null && System.currentTimeMillis() - quietSince < QUIET_MS) {
				// the phone's clock runs on as the real one does (delayed posts, image fades)
				shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
				// Activities started by the activity are checked first, then those started through
				// the application.
				intent = shadowOf(activity).getNextStartedActivity();
				if (intent == null) {
					intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
				if (intent == null) {
					Thread.sleep(100);
				}
			}
			// Runs tasks already due before the screen is drawn.
			shadowOf(getMainLooper()).idle();
			// Files are numbered in launch order, for example 01-, then 02-.
			File png = new File(dir, String.format("%02d-%s.png", ++n, cls.getSimpleName()));
			save(activity.getWindow().getDecorView(), png);
			System.out.println("screen " + n + ": " + cls.getName() + (activity.isFinishing() ? " (finished)" : "") + " -> " + png);
			// An intent with no component points outside the app, so it is printed and the chain
			// stops.
			if (intent != null && intent.getComponent() == null) {
				System.out.println("  leaves the app: " + intent);
				intent = null;
			}
		}
	}

	private static void save(View view, File file) throws Exception {
		// A view not yet laid out has size 0, so 480 by 800 is used instead.
		int w = view.getWidth() > 0 ? view.getWidth() : 480;
		int h = view.getHeight() > 0 ? view.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// a first frame starts the image fade-ins (Fresco), the frame half a second later shows them
		view.draw(new Canvas(bitmap));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
