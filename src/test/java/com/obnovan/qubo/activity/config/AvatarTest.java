package com.obnovan.qubo.activity.config;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.config.headframe.EditUserHeadFrameActivity;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.clip.ClipPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 48: a new avatar (album → ClipPictureActivity → /img head) and the avatar frame (F00.90 type 1). */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

	private final UserInfoPreUtil prefs = UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication());

	private Map<String, String> onServer() {
		return TestUtil.server().user(prefs.getSpUserId());
	}

	/** Signs in a new user who holds VIP, as the self page sends only VIPs to the frame screen. */
	private static void vipUser() throws Exception {
		UserVo u = TestUtil.registerNewUser("123456").getBody();
		TestUtil.server().setVip(u.getUserid(), 30);
		TestUtil.loginAs(u.getMobile(), "123456");
	}

	@Test
	public void uploadANewAvatarPickedFromTheAlbum() throws Exception {
		vipUser();
		EditUserHeadFrameActivity screen = Robolectric.buildActivity(EditUserHeadFrameActivity.class).setup().get();
		screen.findViewById(R.id.change_head_image).performClick();
		TestUtil.waitForDialog().findViewById(R.id.tv_album).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		File picture = new File(screen.getCacheDir(), "picked.png");
		Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.rgb(30, 140, 200));
		try (FileOutputStream os = new FileOutputStream(picture)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		TestUtil.Gallery.path = picture.getPath();
		Robolectric.setupContentProvider(TestUtil.Gallery.class, MediaStore.AUTHORITY);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		Intent clipIntent = shadowOf(screen).getNextStartedActivity();
		assertEquals(ClipPictureActivity.class.getName(), clipIntent.getComponent().getClassName());
		assertEquals(picture.getPath(), clipIntent.getStringExtra("img_path"));
		Activity clip = TestUtil.clip(clipIntent);
		assertTrue(clip.isFinishing());
		assertTrue(new File(clipIntent.getStringExtra(ClipPictureActivity.IMAGE_SAVE_PATH)).length() > 0);

		shadowOf(screen).receiveResult(clipIntent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
		TestUtil.waitFor(() -> !onServer().get("photo").isEmpty() && onServer().get("photo").equals(prefs.getSpUserPhotoUrl()));
	}

	@Test
	public void saveAnAvatarFrame() throws Exception {
		vipUser();
		EditUserHeadFrameActivity screen = Robolectric.buildActivity(EditUserHeadFrameActivity.class).setup().get();
		pickFrame(screen, 2);
		screen.findViewById(R.id.save_head_frame).performClick();
		TestUtil.waitFor(screen::isFinishing);
		assertEquals("保存头像框成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", onServer().get("headpicture"));
		assertEquals("2", prefs.getSpHeadPicture());
	}

	private static void pickFrame(EditUserHeadFrameActivity screen, int index) {
		RecyclerView list = screen.findViewById(R.id.list_frame);
		list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.head_frame_back).performClick();
	}
}
