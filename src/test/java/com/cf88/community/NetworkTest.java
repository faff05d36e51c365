/*
 * Checks the network path through DataBusiness.getAllCityInfo. The handler on the main looper
 * records each message's what and obj into two parallel lists, and each test waits until a reply
 * has been recorded. The first test expects what to echo the code passed to the call and obj to be
 * a successful parsed GetAllCityInfoResp with a non-empty list. The second points the server at an
 * address that cannot answer and expects a null obj.
 */
package com.cf88.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cf88.community.core.Config;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.user.response.GetAllCityInfoResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The network layer: a call through DataBusiness reaches the backend and its reply the caller's Handler. */
public class NetworkTest extends AppTestBase {
	/**
	 * Filled only by the handler below; index 0 of both lists belongs to the first message
	 * received.
	 */
	private final List<Object> replies = new ArrayList<>();
	private final List<Integer> whats = new ArrayList<>();
	/**
	 * Bound to the main looper, so messages are handled as the test's main looper runs them, which
	 * the waits rely on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			whats.add(msg.what);
			replies.add(msg.obj);
		}
	};

	@Test
	public void replyIsParsedAndHandedToTheCallersHandler() {
		DataBusiness.getInstance(RuntimeEnvironment.getApplication()).getAllCityInfo(handler, 7);
		waitFor(() -> !replies.isEmpty());
		// The second argument of getAllCityInfo comes back as msg.what, letting a caller tell its
		// requests apart.
		assertEquals(7, (int) whats.get(0));
		GetAllCityInfoResp resp = (GetAllCityInfoResp) replies.get(0);
		assertTrue(resp.isSuccess());
		assertFalse(resp.data.list.isEmpty());
	}

	@Test
	public void unreachableServerHandsOnNull() {
		// The base URL is a static shared by all tests, so it is saved here and restored in
		// finally even if an assertion fails.
		String server = Config.SERVER_GET;
		// Loopback port 1 is used so the request cannot complete; the reply is then expected to
		// arrive with a null obj.
		Config.SERVER_GET = "http://127.0.0.1:1/";
		try {
			DataBusiness.getInstance(RuntimeEnvironment.getApplication()).getAllCityInfo(handler, 7);
			waitFor(() -> !replies.isEmpty());
			assertNull(replies.get(0));
		} finally {
			Config.SERVER_GET = server;
		}
	}
}
