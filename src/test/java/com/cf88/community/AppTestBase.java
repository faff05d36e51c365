package com.cf88.community;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cf88.community.backend.BackendServer;
import com.cf88.community.core.DataProvider;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.user.CitySelectActivity;
import com.cf88.community.treasure.user.CommunitySelectActivity;
import com.cf88.community.treasure.user.LoginActivity;
import com.gardeza.community.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the backend stand-in on loopback, and small helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	public static final int PORT = Integer.getInteger("backend.port", 18080);

	@Before
	public void startBackend() throws Exception {
		BackendServer.start(PORT);
		BackendServer.reset();
	}

	/**
	 * The replies to the requests a test sent arrive in that test: left in flight they would reach the
	 * next test's main looper (old screens acting in it) and its freshly reset backend.
	 */
	@After
	public void awaitReplies() throws Exception {
		Field executor = DataProvider.class.getDeclaredField("EXECUTOR");
		executor.setAccessible(true);
		ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(null);
		waitFor(() -> requests.getActiveCount() == 0);
	}

	/** Runs the main looper until the condition holds (network replies arrive from other threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper, its clock included (100 ms a step), until the condition holds. */
	public static void settle(BooleanSupplier condition) {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}

	/** The activity that the given one started last, launched in its place. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
		}
		return launch(expected, intent);
	}

	/** Text of the latest toast, also when it shows a custom view (BaseActivity.showToast). */
	public static String lastToast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		if (t != null && t.getView() != null) {
			return String.join("", texts(t.getView()));
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Every text the view tree shows, in order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	public static String screen(Activity a) {
		return String.join(" | ", texts(a.getWindow().getDecorView()));
	}

	// ---------------------------------------------------------------- finding and tapping

	public static View find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	/** The shown text view (not a text field) with exactly this text, or null. */
	public static View find(View v, String text) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The first view of the class in the tree, or null. */
	public static <V extends View> V find(View v, Class<V> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				V f = find(g.getChildAt(i), cls);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The row of the list (as its adapter builds it, headers and footers too) that shows the text, or null. */
	public static View row(AdapterView<?> list, String text) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, list);
			if (v != null && texts(v).contains(text)) {
				return v;
			}
		}
		return null;
	}

	public static void click(View v) {
		v.performClick();
		idle();
	}

	public static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	public static void click(Activity a, String text) {
		click(a.getWindow().getDecorView(), text);
	}

	/**
	 * Taps the shown view with exactly this text as a finger does: the nearest view holding it that
	 * takes clicks gets the click, or the list it is an item of.
	 */
	public static void click(View root, String text) {
		View v = find(root, text);
		assertNotNull("no \"" + text + "\" in " + String.join(" | ", texts(root)), v);
		while (!v.hasOnClickListeners() && !(v instanceof CompoundButton) && v.getParent() instanceof View) {
			View parent = (View) v.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int pos = list.getPositionForView(v);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
				idle();
				return;
			}
			v = parent;
		}
		click(v);
	}

	public static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Types the text into the latest dialog's field (a transaction password, a code) and confirms. */
	public static void typeInDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.input_transpwd_et)).setText(text);
		dialog.findViewById(R.id.input_transpwd_confirm).performClick();
	}

	public static boolean before(Activity a, String first, String second) {
		List<String> shown = texts(a.getWindow().getDecorView());
		return shown.contains(first) && shown.indexOf(first) < shown.indexOf(second);
	}

	/** The names on screen come in this order. */
	public static void assertOrder(Activity a, String... names) {
		for (int i = 1; i < names.length; i++) {
			assertTrue(names[i - 1] + " before " + names[i] + ": " + screen(a), before(a, names[i - 1], names[i]));
		}
	}

	// ---------------------------------------------------------------- logging in, the community, the home tab

	/** Fills the login screen with the account, agrees to the policy and submits. */
	public static void submitLogin(LoginActivity login, String phone, String password) {
		type(login, R.id.login_username_text, phone);
		type(login, R.id.login_pwd_text, password);
		((CheckBox) login.findViewById(R.id.login_info_checked)).setChecked(true);
		login.findViewById(R.id.login_commit_btn).performClick();
	}

	/** Logs in on the login screen; what it opens next (the cities when no community is chosen) is not followed. */
	public static void login(LoginActivity login, String phone, String password) {
		submitLogin(login, phone, password);
		waitFor(login::isFinishing);
		while (shadowOf(login).getNextStartedActivity() != null) {
		}
	}

	public static void login(String phone, String password) {
		login(launch(LoginActivity.class), phone, password);
	}

	/** Logs in as the backend's seeded user. */
	public static void login() {
		login("13800138000", "123456");
	}

	/** Logs the seeded user in on a fresh login screen; without a chosen community it goes on to the cities. */
	public static CitySelectActivity loginToCities() {
		LoginActivity login = launch(LoginActivity.class);
		submitLogin(login, "13800138000", "123456");
		waitFor(login::isFinishing);
		return next(login, CitySelectActivity.class);
	}

	/** The 深圳 community list as the first start shows it, the community's row tapped: the home screen it opens. */
	public static MainActivity pickCommunity(String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunitySelectActivity.class).putExtra("city_name", "深圳");
		CommunitySelectActivity select = launch(CommunitySelectActivity.class, intent);
		ListView list = select.findViewById(R.id.community_select_list2);
		waitFor(() -> row(list, name) != null);
		row(list, name).performClick();
		// Logged in, the home screen opens when the server has bound the community.
		waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
		return next(select, MainActivity.class);
	}

	/** 福田花园 picked, then the login opened from the Me tab's header: the home screen the login hands back to. */
	public static MainActivity loginFromMe(String phone, String password) {
		MainActivity main = pickCommunity("福田花园");
		main.findViewById(R.id.query_type_me).performClick();
		main.findViewById(R.id.user_head_layout).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		submitLogin(login, phone, password);
		waitFor(login::isFinishing);
		return next(login, MainActivity.class);
	}

	/** The first start as a user makes it, logged in first or not: 深圳, 福田花园, and the home tab loaded. */
	public static MainActivity home(boolean loggedIn) {
		CitySelectActivity city = loggedIn ? loginToCities() : launch(CitySelectActivity.class);
		settle(() -> find(city, "深圳") != null);
		click(city, "深圳");
		CommunitySelectActivity select = next(city, CommunitySelectActivity.class);
		settle(() -> find(select, "福田花园") != null);
		click(select, "福田花园");
		settle(() -> shadowOf(select).peekNextStartedActivity() != null);
		MainActivity main = next(select, MainActivity.class);
		settle(() -> find(homeView(main), "聚优惠") != null);
		return main;
	}

	/** The home tab's view, or null before it is built. */
	public static View homeView(MainActivity main) {
		Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		return f == null ? null : f.getView();
	}

	/** The Me tab's list rows: 0 我的资产 1 我的订单 2 我的卡券 4 我的新鲜事 5 邀请邻居 7 更多 (3 and 6 divide). */
	public static void clickMeRow(MainActivity main, int position) {
		main.findViewById(R.id.query_type_me).performClick();
		ListView list = main.findViewById(R.id.me_free_list);
		list.getAdapter().getView(position, null, list).performClick();
	}
}
