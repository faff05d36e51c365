/*
 * Tests the first-run guide and the splash after it, treating each call to launcher as a new start
 * of the app and checking which activity each step starts. firstRun walks through the guide,
 * splash, city and community selection to reach home, and leaves stored state that later launches
 * see. storeLogin writes a saved login into shared preferences before a launch. Splash timing is
 * checked by advancing the main looper: nothing has started at 1400 ms, and home has started by
 * 1600 ms.
 */
package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.cf88.community.treasure.EnterActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.NavigationActivity;
import com.cf88.community.treasure.user.CitySelectActivity;
import com.cf88.community.treasure.user.CommunitySelectActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.cf88.community.treasure.util.SharedPrefUtil;
import com.gardeza.community.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 0.1 (the first-run guide) and 0.2 (the splash). */
public class StartTest extends AppTestBase {

	private Activity launcher() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Asserts that the manifest's launcher intent names NavigationActivity before building it
		// fully set up.
		assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
	}

	/**
	 * Page index 3 is the last of the four pages, and a page is found by a tag equal to its
	 * position. On the second launch the guide finishes at once and goes straight to the splash.
	 */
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

	/**
	 * Going to login from the guide does not count as having seen it, so the next launch does not
	 * finish the guide.
	 */
	@Test
	public void guideLoginButtonOpensLoginAndKeepsTheGuide() {
		Activity guide = launcher();
		ViewPager pager = guide.findViewById(R.id.navigation_pager);
		pager.setCurrentItem(3, false);
		waitFor(() -> pager.findViewWithTag(3) != null);
		pager.findViewWithTag(3).findViewById(R.id.loginregBtn).performClick();
		next(guide, LoginActivity.class);

		assertFalse(launcher().isFinishing());
	}

	@Test
	public void splashWithoutCommunityGoesToCitiesThenNextStartGoesHome() {
		MainActivity main = firstRun();
		assertEquals("福田花园", main.application.getCommunityName());

		Activity splash = next(launcher(), EnterActivity.class);
		// The splash delay lies between 1400 and 1600 ms: nothing has started after 1400 ms, and
		// MainActivity has started 200 ms later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		next(splash, MainActivity.class);
		assertFalse(MyApplication.getInstance().isLogin());
	}

	/**
	 * Back is pressed and the splash is destroyed before its delay ends. Idling 1600 ms, past the
	 * delay, must still start nothing.
	 */
	@Test
	public void backDuringTheSplashOpensNothing() {
		firstRun();
		Intent intent = shadowOf(launcher()).getNextStartedActivity();
		ActivityController<EnterActivity> splash = Robolectric.buildActivity(EnterActivity.class, intent).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	/**
	 * A stored session key is restored on the splash with the toast 每日登录，e币+5. A second launch on
	 * the same day logs in again but shows no toast.
	 */
	@Test
	public void splashRestoresStoredLoginAndAnnouncesDailyPointsOnce() {
		firstRun();
		// a login kept from an earlier day: the backend's seeded session of 13800138000
		storeLogin("seed-key-10001");

		Activity splash = next(launcher(), EnterActivity.class);
		waitFor(() -> "每日登录，e币+5".equals(lastToast()));
		assertTrue(MyApplication.getInstance().isLogin());
		assertNotNull(MyApplication.getInstance().getUserInfoData());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		next(splash, MainActivity.class);

		// the same day again: no points, so nothing is announced
		ShadowToast.reset();
		splash = next(launcher(), EnterActivity.class);
		// splash is reassigned, so the lambda captures this effectively final copy instead.
		Activity again = splash;
		settle(() -> shadowOf(again).getNextStartedActivity() != null);
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(MyApplication.getInstance().isLogin());
	}

	/**
	 * When the stored key is refused, the splash toasts 请先登录, logs out, and still opens home after
	 * its delay.
	 */
	@Test
	public void splashWithRefusedLoginLogsOutAndStillGoesHome() {
		firstRun();
		storeLogin("expired-key");

		Activity splash = next(launcher(), EnterActivity.class);
		waitFor(() -> "请先登录".equals(lastToast()));
		assertFalse(MyApplication.getInstance().isLogin());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		next(splash, MainActivity.class);
	}

	/** The first run: guide, start, the splash's hand-on to the cities, 深圳, 福田花园. */
	private MainActivity firstRun() {
		Activity guide = launcher();
		ViewPager pager = guide.findViewById(R.id.navigation_pager);
		pager.setCurrentItem(3, false);
		waitFor(() -> pager.findViewWithTag(3) != null);
		pager.findViewWithTag(3).findViewById(R.id.startBtn).performClick();
		Activity splash = next(guide, EnterActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		CitySelectActivity city = next(splash, CitySelectActivity.class);
		// The splash hands on to city selection with formRac set to EnterActivity.
		assertEquals("EnterActivity", city.getIntent().getStringExtra("formRac"));
		waitFor(() -> find(city, "深圳") != null);
		click(city, "深圳");
		Activity select = next(city, CommunitySelectActivity.class);
		waitFor(() -> find(select, "福田花园") != null);
		click(select, "福田花园");
		return next(select, MainActivity.class);
	}

	/** What LoginActivity keeps of a login, with the given session key. */
	private static void storeLogin(String tokenKey) {
		SharedPrefUtil prefs = new SharedPrefUtil(RuntimeEnvironment.getApplication());
		// The arguments are uid 10001, the phone, the password, the given session key and a
		// secret, followed by the login flag.
		prefs.saveUserInfo("10001", "13800138000", "123456", tokenKey, "seed-secret-10001");
		prefs.setLogin(true);
	}
}
