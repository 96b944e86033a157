package com.obnovan.qubo.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.obnovan.qubo.activity.rank.PersonsMainActivityTest.await;
import static com.obnovan.qubo.activity.rank.PersonsMainActivityTest.texts;
import static org.junit.Assert.assertEquals;

/** Job 34, all-time board (F00.66): users by the audience of their biggest show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SubPseronsRankActivityTest {

	@Test
	public void allTimeBoardRanksTheBiggestSingleShowAudience() throws Exception {
		TestUtil.loginAs("13800000003", "123456");
		SubPseronsRankActivity a = Robolectric.buildActivity(SubPseronsRankActivity.class).setup().get();
		assertEquals("历史总榜", ((TextView) a.findViewById(R.id.title)).getText().toString());
		await(() -> a.findViewById(android.R.id.list) != null && texts((ListView) a.findViewById(android.R.id.list), R.id.user_name)
				.equals(Arrays.asList("趣播小编", "小鹿", "阿杰", "大熊", "糖糖")));
		assertEquals(Arrays.asList("900", "400", "140", "90", "33"),
				texts((ListView) a.findViewById(android.R.id.list), R.id.user_fans));
	}
}
