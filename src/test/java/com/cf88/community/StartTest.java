package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.cf88.community.treasure.EnterActivity;
import com.cf88.community.treasure.NavigationActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.gardeza.community.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	private Activity launcher() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
	}

	@Test
	public void guideShowsFourPagesThenStartsAndIsSkippedNextTime() {
		Activity guide = launcher();
		ViewPager pager = guide.findViewById(R.id.navigation_pager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3, false);
		waitFor(() -> pager.findViewWithTag(3) != null);
		pager.findViewWithTag(3).findViewById(R.id.startBtn).performClick();
		next(guide, EnterActivity.class);

		Activity second = launcher();
		assertTrue(second.isFinishing());
		next(second, EnterActivity.class);
	}

	@Test
	public void guideLoginButtonOpensLogin() {
		Activity guide = launcher();
		ViewPager pager = guide.findViewById(R.id.navigation_pager);
		pager.setCurrentItem(3, false);
		waitFor(() -> pager.findViewWithTag(3) != null);
		pager.findViewWithTag(3).findViewById(R.id.loginregBtn).performClick();
		next(guide, LoginActivity.class);
	}
}
