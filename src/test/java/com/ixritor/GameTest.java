/*
 * Tests the game activity under Robolectric with the UnityPlayer stub, reading what the game is
 * sent from the "Unity" log tag. Open must add a full-window overlay as the content view's last
 * child, holding a vieww that loads the URL with the http.agent user agent and a VClientt client.
 * That client reports pages to the named object and method and keeps ixritor.com links from
 * loading, while the back key walks web history before falling through to the activity.
 */
package com.ixritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@After
	public void clearAgent() {
		// http.agent is JVM-wide, and userAgentIsHttpAgentOrNull needs it unset whatever order the
		// tests run in.
		System.clearProperty("http.agent");
	}

	private static game launch() {
		// setup() takes the activity through create, start and resume, so onCreate has run before
		// a test uses it.
		return Robolectric.buildActivity(game.class).setup().get();
	}

	private static vieww open(game activity) {
		activity.Open("https://example.com/", "Bridge", "OnUrl");
		ViewGroup content = activity.findViewById(android.R.id.content);
		FrameLayout overlay = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
		return (vieww) overlay.getChildAt(0);
	}

	private static List<String> unityMessages() {
		List<String> messages = new ArrayList<>();
		// Messages keep the order the stub logged them, so comparing lists also checks order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Unity's activity handles the back key by starting to track it. */
	private static boolean unityTracks(KeyEvent event) {
		// startTracking() sets this flag, so it shows the key reached the base handler rather than
		// the web view.
		return (event.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0;
	}

	@Test
	public void startMakesTheGameUnitysHardwareAcceleratedActivity() {
		game activity = launch();
		// The UnityPlayerActivity stub's onCreate sets currentActivity, so this shows game's
		// onCreate calls through to it.
		assertSame(activity, UnityPlayer.currentActivity);
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0);
	}

	@Test
	public void openShowsAFullWindowWebViewLoadingTheUrl() {
		// Set before launch so the web view's user agent is taken from it.
		System.setProperty("http.agent", "TestAgent/1.0");
		vieww view = open(launch());
		View overlay = (View) view.getParent();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals("https://example.com/", shadowOf(view).getLastLoadedUrl());
		assertEquals("TestAgent/1.0", view.getSettings().getUserAgentString());
		assertTrue(shadowOf(view).getWebViewClient() instanceof VClientt);
	}

	@Test
	public void ixritorLinksGoToUnityAndOthersAreLoadedByTheView() {
		vieww view = open(launch());
		WebViewClient client = shadowOf(view).getWebViewClient();
		client.onPageStarted(view, "https://example.com/", null);
		client.onPageFinished(view, "https://example.com/");
		client.onPageStarted(view, "https://ixritor.com/a", null);
		client.onPageFinished(view, "https://ixritor.com/a");
		// Trace of the expected messages: example.com is reported twice, ixritor.com/a once,
		// ixritor.com/b once from the override that returns true, and example.com/next, left to
		// the view, not at all.
		assertTrue(client.shouldOverrideUrlLoading(view, "https://ixritor.com/b"));
		assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/next"));
		assertEquals(List.of(
				"Bridge.OnUrl(https://example.com/)",
				"Bridge.OnUrl(https://example.com/)",
				"Bridge.OnUrl(https://ixritor.com/a)",
				"Bridge.OnUrl(https://ixritor.com/b)"), unityMessages());
	}

	@Test
	public void backGoesThroughWebHistoryThenToUnity() {
		game plain = launch();
		KeyEvent noOverlay = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// No overlay is open, so back falls through to the base handler.
		plain.onKeyDown(KeyEvent.KEYCODE_BACK, noOverlay);
		assertTrue(unityTracks(noOverlay));

		game activity = launch();
		vieww view = open(activity);
		ShadowWebView shadow = shadowOf(view);
		KeyEvent noHistory = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With the overlay open but no history, back still falls through and goBack is not called.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, noHistory);
		assertTrue(unityTracks(noHistory));
		assertEquals(0, shadow.getGoBackInvocations());

		shadow.pushEntryToHistory("https://example.com/");
		shadow.pushEntryToHistory("https://example.com/next");
		// Other keys are not consumed, even with history.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertEquals(0, shadow.getGoBackInvocations());
		KeyEvent withHistory = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With two history entries back is consumed by one goBack and never reaches the base
		// handler.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, withHistory));
		assertFalse(unityTracks(withHistory));
		assertEquals(1, shadow.getGoBackInvocations());
	}

	@Test
	public void closeHidesTheOverlayAndDestroysTheWebView() {
		game activity = launch();
		vieww view = open(activity);
		activity.Close();
		assertEquals(View.GONE, ((View) view.getParent()).getVisibility());
		assertTrue(shadowOf(view).wasDestroyCalled());
	}

	@Test
	public void getVersionIsTheSdkLevel() {
		// 35 is the SDK level Robolectric runs these tests under.
		assertEquals(35, launch().GetVersion());
	}

	@Test
	public void userAgentIsHttpAgentOrNull() {
		// game.GetUA and both infoo classes return http.agent, or null when it is unset.
		assertNull(launch().GetUA());
		assertNull(new infoo().z());
		assertNull(new com.evnovia.infoo().z());
		System.setProperty("http.agent", "TestAgent/1.0");
		assertEquals("TestAgent/1.0", launch().GetUA());
		assertEquals("TestAgent/1.0", new infoo().z());
		assertEquals("TestAgent/1.0", new com.evnovia.infoo().z());
	}

	@Test
	public void evnoviaListenerSendsTheUrlToGetData() {
		// Called with a null view, onPageStarted still sends object.GetData(url).
		new com.evnovia.listenerr("Bridge").onPageStarted(null, "https://example.com/");
		assertEquals(List.of("Bridge.GetData(https://example.com/)"), unityMessages());
	}
}
