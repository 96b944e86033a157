/*
 * Robolectric tests that change a user's avatar, cover and avatar frame through the app's screens,
 * then check both the values BackendServer holds for that user and the preferences. pickAndClip
 * drives the shared picture path: the screen's dialog opens the album, TestUtil.Gallery answers
 * the pick with a photo file, ClipPictureActivity crops it, and the crop's result goes back to the
 * screen, which uploads it. onServer looks the user up by the id saved in preferences, so it
 * follows whichever account signed in last.
 */
package com.obnovan.qubo.activity.config;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.facebook.drawee.view.DraweeView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.MainActivity;
import com.obnovan.qubo.activity.MainScreen;
import com.obnovan.qubo.activity.member.MemberCenterActiviy;
import com.obnovan.qubo.fragment.main.SelfMainFragment;
import com.obnovan.qubo.activity.config.headframe.EditUserHeadFrameActivity;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewTopCrop;
import com.obnovan.qubo.widget.PullToZoomListView;
import com.obnovan.qubo.widget.clip.ClipPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 48: a new avatar and cover (album → ClipPictureActivity → /img head / pagephoto) and the avatar frame (F00.90 type 1). */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

	private final UserInfoPreUtil prefs = UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication());

	private Map<String, String> onServer() {
		return TestUtil.server().user(prefs.getSpUserId());
	}

	/** Signs in a new user who holds VIP, as the self page sends only VIPs to the frame screen. */
	private static void vipUser() throws Exception {
		UserVo u = TestUtil.registerNewUser("123456").getBody();
		// Signing in again after setVip saves a fresh answer from the server.
		TestUtil.server().setVip(u.getUserid(), 30);
		TestUtil.loginAs(u.getMobile(), "123456");
	}

	/**
	 * Picks the photo in the album from the screen's picture dialog and clips it as the user does
	 * (ClipPictureActivity), then hands the clip's answer back to the screen.
	 */
	private static void pickAndClip(Activity screen, File photo) throws Exception {
		TestUtil.waitForDialog().findViewById(R.id.tv_album).performClick();
		// The album tap must start an ACTION_PICK; its result is then delivered with a content URI
		// that Gallery answers with the photo's path.
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		TestUtil.Gallery.path = photo.getPath();
		// The provider is registered after path is set, and under MediaStore.AUTHORITY, so the
		// screen's query of that URI reaches Gallery.
		Robolectric.setupContentProvider(TestUtil.Gallery.class, MediaStore.AUTHORITY);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		Intent clipIntent = shadowOf(screen).getNextStartedActivity();
		assertEquals(ClipPictureActivity.class.getName(), clipIntent.getComponent().getClassName());
		// The screen must pass the resolved file path on to the crop screen as img_path.
		assertEquals(photo.getPath(), clipIntent.getStringExtra("img_path"));
		Activity clip = TestUtil.clip(clipIntent);
		assertTrue(clip.isFinishing());
		// The crop must have written a non-empty file at the save path named in the intent.
		assertTrue(new File(clipIntent.getStringExtra(ClipPictureActivity.IMAGE_SAVE_PATH)).length() > 0);
		// The crop's own result code and intent are passed back, as the system does when an
		// activity finishes.
		shadowOf(screen).receiveResult(clipIntent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
	}

	@Test
	public void aCameraPhotoBecomesTheAvatarAndThenTheCover() throws Exception {
		// 阿杰 comes from his page, with the feeds' pictures and his own avatar and cover on screen
		TestUtil.server().setVip("10002", 30);
		ActivityController<MainActivity> page = MainScreen.open("13800000002");
		MainActivity main = page.get();
		main.findViewById(R.id.icon_self).performClick();
		TestUtil.waitFor(() -> {
			SelfMainFragment self = MainScreen.tab(main, SelfMainFragment.class);
			View avatar = self == null || self.getView() == null ? null : self.getView().findViewById(R.id.reds_user_photo);
			// Waits until the self tab's avatar drawee has an address and every picture in the
			// window has arrived, so the photo work below runs while those pictures hold memory.
			return avatar != null && ((DraweeView<?>) avatar).hasController() && TestUtil.picturesShown(main.getWindow().getDecorView());
		});
		// Paused while the editing screens run, and resumed below to check what it shows on
		// return.
		page.pause();
		File photo = new File(main.getCacheDir(), "camera.jpg");
		// 2048 × 1536 pixels at 4 bytes each is 12 582 912 bytes, about 12.6 MB once decoded.
		Bitmap shot = Bitmap.createBitmap(2048, 1536, Bitmap.Config.ARGB_8888);   // a phone camera's photo
		shot.eraseColor(Color.rgb(30, 140, 200));
		try (FileOutputStream os = new FileOutputStream(photo)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, os);
		}

		// The values before the change, so the waits below can tell when the server has replaced
		// them.
		String avatar = onServer().get("photo"), cover = onServer().get("pagephoto");
		EditUserHeadFrameActivity head = Robolectric.buildActivity(EditUserHeadFrameActivity.class).setup().get();
		head.findViewById(R.id.change_head_image).performClick();
		pickAndClip(head, photo);
		// The new avatar must also be what the app saved to preferences, not only what the server
		// holds.
		TestUtil.waitFor(() -> !onServer().get("photo").equals(avatar) && onServer().get("photo").equals(prefs.getSpUserPhotoUrl()));

		MemberCenterActiviy member = Robolectric.buildActivity(MemberCenterActiviy.class).setup().get();
		TestUtil.waitFor(() -> member.findViewById(R.id.user_home_page_bg_ll) != null);   // built by the F00.85 answer
		member.findViewById(R.id.user_home_page_bg_ll).performClick();   // 个性封面
		pickAndClip(member, photo);
		TestUtil.waitFor(() -> !onServer().get("pagephoto").equals(cover));

		// back on his page, the header shows the new cover instead of the placeholder and its guide
		page.resume();
		View self = MainScreen.tab(main, SelfMainFragment.class).getView();
		ImageViewTopCrop header = ((PullToZoomListView) self.findViewById(R.id.pullToZoomListView)).getHeaderView();
		// The header's controller must name the new cover address, and its picture must have
		// arrived.
		TestUtil.waitFor(() -> header.hasController() && header.getController().toString().contains(onServer().get("pagephoto"))
				&& TestUtil.picturesShown(header));
		assertEquals(View.GONE, self.findViewById(R.id.iv_vip_guid).getVisibility());
	}

	@Test
	public void saveAnAvatarFrame() throws Exception {
		vipUser();
		EditUserHeadFrameActivity screen = Robolectric.buildActivity(EditUserHeadFrameActivity.class).setup().get();
		// Index 2 is the adapter position, and the saved headpicture must equal it.
		pickFrame(screen, 2);
		screen.findViewById(R.id.save_head_frame).performClick();
		TestUtil.waitFor(screen::isFinishing);
		assertEquals("保存头像框成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", onServer().get("headpicture"));
		assertEquals("2", prefs.getSpHeadPicture());
	}

	private static void pickFrame(EditUserHeadFrameActivity screen, int index) {
		RecyclerView list = screen.findViewById(R.id.list_frame);
		// Only rows the RecyclerView has laid out have a holder; a position that is off screen
		// gives null.
		list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.head_frame_back).performClick();
	}
}
