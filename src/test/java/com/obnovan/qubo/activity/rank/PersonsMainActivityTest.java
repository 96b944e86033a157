/*
 * Opens the rankings screen on a chosen tab and reads the names and figures the list rows show.
 * page finds a tab's fragment by the tag FragmentPagerAdapter gives it. texts and collect walk the
 * rows below the header, and await drives the main looper's clock while it polls. lastType reads
 * the type field of the last request of a kind, so each range switch is checked on both the
 * request and the rows it brings back.
 */
package com.obnovan.qubo.activity.rank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.userHomePage.UserRankInsigniaActivity;
import com.obnovan.qubo.fragment.base.ListBaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 34: the rankings screen, its three tabs and the hall of fame, ranked from the stand-in's state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PersonsMainActivityTest {

	/**
	 * The tab to open is passed as the fragmentType extra; the sign-in decides which user the
	 * header ranks.
	 */
	private PersonsMainActivity open(String mobile, int tab) throws Exception {
		TestUtil.loginAs(mobile, "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonsMainActivity.class);
		intent.putExtra("fragmentType", tab);
		return Robolectric.buildActivity(PersonsMainActivity.class, intent).setup().get();
	}

	private static ListBaseFragment page(PersonsMainActivity a, int tab) {
		// The tag is android:switcher followed by the view pager id and the tab position, so it
		// finds only fragments already attached.
		return (ListBaseFragment) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.persons_viewpager + ":" + tab);
	}

	/** Texts of the views with this id in the list's rows (header left out), top to bottom, left to right. */
	public static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		// The header is skipped only while the list is scrolled to the top, since only then are
		// the header views among the children.
		int skip = list.getFirstVisiblePosition() == 0 ? list.getHeaderViewsCount() : 0;
		for (int i = skip; i < list.getChildCount(); i++) {
			collect(list.getChildAt(i), id, out);
		}
		return out;
	}

	private static void collect(View v, int id, List<String> out) {
		// A match is not searched further, and empty or hidden texts are left out. A view with a
		// matching id that is not a TextView fails the cast.
		if (v.getId() == id && v.isShown() && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/** Runs the main looper, its clock included (tabs load 200 ms after they show), until the condition holds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		TestUtil.waitFor(() -> {
			// Each poll moves the clock 50 ms, so the 200 ms load delay after a tab shows is
			// passed within four polls.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.call();
		});
	}

	static void awaitRows(ListBaseFragment f, String... names) throws Exception {
		// The match is exact and in order: a missing, extra or reordered row keeps the wait going.
		await(() -> f.getListView() != null && texts(f.getListView(), R.id.user_name).equals(Arrays.asList(names)));
	}

	private static String lastType(String reqtype) {
		// The last request of that kind is parsed as JSON and its body.type is read as a string;
		// the call throws when no such request has been logged.
		return com.google.gson.JsonParser.parseString(TestUtil.server().lastRequest(reqtype)).getAsJsonObject()
				.getAsJsonObject("body").get("type").getAsString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void starTabRanksStarsReceivedByDayWeekAndMonthWomenBesideMen() throws Exception {
		PersonsMainActivity a = open("13800000002", PersonsMainActivity.TYPE_RANK_QU_STAR);
		ListBaseFragment star = page(a, 0);
		awaitRows(star, "小鹿", "糖糖");
		// The star tab opens with type 4.
		assertEquals("4", lastType("F00.99"));
		assertEquals(Arrays.asList("99", "50"), texts(star.getListView(), R.id.rank_hi_cost_number));
		// Child 0 is the header, and the range buttons and the user's own placing live there.
		View head = star.getListView().getChildAt(0);

		head.findViewById(R.id.tv_month_rank).performClick();
		// Waits on both the request type and the figures, since the rows from the earlier type
		// stay drawn until the new answer arrives.
		await(() -> "1".equals(lastType("F00.99")) && texts(star.getListView(), R.id.rank_hi_cost_number).equals(Arrays.asList("129", "50")));
		assertEquals("你本周未上榜", text(head, R.id.tv_head_first_rank));

		// Month: women (sex 1) on the left, men (sex 2) on the right; 阿杰 is a woman here and tops her board.
		head.findViewById(R.id.tv_year_rank).performClick();
		awaitRows(star, "阿杰", "小鹿", "糖糖");
		assertEquals("2", lastType("F00.99"));
		assertEquals("你排女榜第1名已上榜", text(head, R.id.tv_head_first_rank));
		// na_or_nv is shown only in the range that splits women and men.
		assertTrue(a.findViewById(R.id.na_or_nv).isShown());
	}

	@Test
	public void hiTabRanksQudianSpentThisWeekAndInAllAndLeadsToGetRank() throws Exception {
		PersonsMainActivity a = open("13800000003", PersonsMainActivity.TYPE_RANK_HI);
		ListBaseFragment hi = page(a, 1);
		awaitRows(hi, "阿杰", "小鹿", "大熊");
		assertEquals("1", lastType("F00.67"));
		assertEquals(Arrays.asList("990", "500", "300"), texts(hi.getListView(), R.id.rank_hi_cost_number));
		View head = hi.getListView().getChildAt(0);
		assertEquals("阿杰", text(head, R.id.high_head_user_name));
		assertEquals("你本周未上榜", text(head, R.id.tv_head_first_rank));

		head.findViewById(R.id.tv_total_rank).performClick();
		// Both the type and the new figures are awaited, because 990 and 500 at the top are the
		// same in both ranges.
		await(() -> "2".equals(lastType("F00.67")) && texts(hi.getListView(), R.id.rank_hi_cost_number).equals(Arrays.asList("990", "500", "500")));

		head.findViewById(R.id.high_head_first_get_rank).performClick();
		Intent next = TestUtil.nextStarted(a);
		assertEquals(GetRankActivity.class.getName(), next.getComponent().getClassName());
		Activity getRank = Robolectric.buildActivity(GetRankActivity.class, next).setup().get();
		assertEquals("开通特权就上嗨榜!", text(getRank.getWindow().getDecorView(), R.id.title));
		// For a user who is not a VIP, tv_publish stays hidden on GetRankActivity; the next test
		// shows it for a VIP.
		assertFalse(getRank.findViewById(R.id.tv_publish).isShown());
	}

	@Test
	public void getRankShowsItsPerksToAVip() throws Exception {
		// The VIP is set for user 10004 before login, so the screen sees it when it is built.
		TestUtil.server().setVip("10004", 30);
		TestUtil.loginAs("13800000004", "123456");
		Activity getRank = Robolectric.buildActivity(GetRankActivity.class).setup().get();
		assertTrue(getRank.findViewById(R.id.tv_publish).isShown());
		getRank.findViewById(R.id.tv_sign_page).performClick();
		assertEquals(UserRankInsigniaActivity.class.getName(), TestUtil.nextStarted(getRank).getComponent().getClassName());
	}

	@Test
	public void popularTabRanksFollowersAndAFollowFromARowCounts() throws Exception {
		// The literal 2 selects the popular tab, and its fragment sits at page position 2.
		PersonsMainActivity a = open("13800000005", 2);
		ListBaseFragment popular = page(a, 2);
		awaitRows(popular, "小鹿", "糖糖");
		assertEquals("1", lastType("F00.109"));
		assertEquals(Arrays.asList("3", "2"), texts(popular.getListView(), R.id.rank_hi_cost_number));

		// Child 2 is the second ranked row after the header. Its follow button makes 10005 follow
		// 10003, which raises that row's count from 2 to 3 in the next range.
		View row = popular.getListView().getChildAt(2);
		row.findViewById(R.id.add_fouces).performClick();
		await(() -> TestUtil.server().isFollowing("10005", "10003"));

		popular.getListView().getChildAt(0).findViewById(R.id.tv_month_rank).performClick();
		await(() -> "2".equals(lastType("F00.109")) && texts(popular.getListView(), R.id.rank_hi_cost_number).equals(Arrays.asList("3", "3")));
		assertEquals(Arrays.asList("小鹿", "糖糖"), texts(popular.getListView(), R.id.user_name));
	}

	@Test
	public void hallOfFameOpensFromTheStarTabWithEachMonthsChampions() throws Exception {
		PersonsMainActivity a = open("13800000002", PersonsMainActivity.TYPE_RANK_QU_STAR);
		ListBaseFragment star = page(a, 0);
		awaitRows(star, "小鹿", "糖糖");
		// The hall of fame button sits in the star tab's header.
		star.getListView().getChildAt(0).findViewById(R.id.qu_star_rongyu).performClick();
		Intent next = TestUtil.nextStarted(a);
		assertEquals(HallFameRankActivity.class.getName(), next.getComponent().getClassName());

		Activity hall = Robolectric.buildActivity(HallFameRankActivity.class, next).setup().get();
		ViewGroup container = (ViewGroup) hall.findViewById(R.id.container_view);
		List<String> names = new ArrayList<String>();
		List<String> sexes = new ArrayList<String>();
		await(() -> {
			names.clear();
			sexes.clear();
			collect(container, R.id.user_name, names);
			collect(container, R.id.sex_type, sexes);
			// Names and sex labels are filled together, and equal sizes show that each champion
			// row has drawn both before the indexes are compared.
			return names.size() >= 2 && names.size() == sexes.size();
		});
		assertEquals("3", lastType("F00.99"));
		assertEquals("荣誉殿堂", text(hall.getWindow().getDecorView(), R.id.title));
		assertEquals("小鹿", names.get(0));
		assertEquals("男冠军", sexes.get(0));
		// The sex label is looked up at the index of 阿杰, so the check does not depend on where
		// that row falls.
		assertEquals("女冠军", sexes.get(names.indexOf("阿杰")));
	}
}
