package com.cf88.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gardeza.community.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the app from the manifest's
 * launcher the way a person does on first run and prints each screen it shows. Its name keeps it
 * out of a plain `mvn test`.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity shown = open(launch);
		// 引导页: 翻到最后一页，点"立即体验"
		ViewPager pager = shown.findViewById(R.id.navigation_pager);
		if (pager != null) {
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			shadowOf(Looper.getMainLooper()).idle();
			print(shown);
			View last = pager.findViewWithTag(pager.getAdapter().getCount() - 1);
			last.findViewById(R.id.startBtn).performClick();
		}
		// 引导页之后(或已看过引导页时)是启动页
		shown = print(follow(shown));
		// 启动页: 等它延时跳转
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		print(follow(shown));
	}

	private static Activity print(Activity a) {
		System.out.println("\n[" + a.getClass().getSimpleName() + "] " + screen(a) + "\n");
		return a;
	}

	/** Opens the activity the intent names and lets its first replies arrive. */
	private static Activity open(Intent intent) {
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	/** Opens what the activity started last, or stays on it when it started nothing. */
	private static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? from : open(next);
	}

	/** Lets the network replies of a newly opened screen arrive. */
	private static void settle() {
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
