/*
 * Runs the game activity end to end as Unity and the web engine would, printing each outcome
 * instead of asserting it. It opens the overlay with the -D inputs, finds the web view inside it,
 * plays a page load and a link tap through the view's client, presses back, closes, and prints
 * every message the UnityPlayer stub logged for the game. The steps depend on their order: the
 * view exists only after Open, and back reaches the web view only while it holds history.
 */
package com.ixritor;

import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: Android launches the game, and this does Unity's part. Input comes from -D properties:
 * mvn -B test -Dtest=GameExample -Durl=... -Dobject=... -Dmethod=... -Dlink=... -Dhttp.agent=...
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void run() {
		// Each input falls back to its default when the property is not given.
		String url = System.getProperty("url", "https://example.com/");
		String object = System.getProperty("object", "WebBridge");
		String method = System.getProperty("method", "OnUrl");
		String link = System.getProperty("link", "https://ixritor.example/reward");

		game activity = Robolectric.buildActivity(game.class).setup().get();
		System.out.println("GetVersion() = " + activity.GetVersion());
		System.out.println("GetUA() = " + activity.GetUA());

		activity.Open(url, object, method);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Open appends the overlay to the content view, so it is the last child.
		ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		vieww view = (vieww) overlay.getChildAt(0);
		ShadowWebView web = shadowOf(view);
		System.out.println("Open(" + url + ", " + object + ", " + method + "): loads " + web.getLastLoadedUrl()
				+ " as " + view.getSettings().getUserAgentString());

		// The web engine's part: the page loads, then the user taps the link.
		WebViewClient client = web.getWebViewClient();
		// Robolectric's web view runs no page loads, so the client's callbacks are called by hand.
		client.onPageStarted(view, url, null);
		client.onPageFinished(view, url);
		boolean toUnity = client.shouldOverrideUrlLoading(view, link);
		System.out.println("Link " + link + (toUnity ? ": sent to Unity, not loaded" : ": loaded by the web view"));
		// The shadow's history grows only when pushed; two entries give the web view a page to go
		// back to.
		if (!toUnity) {
			web.pushEntryToHistory(url);
			web.pushEntryToHistory(link);
		}

		boolean consumed = activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A goBack call means the web view took the key; otherwise it fell through to the
		// activity.
		System.out.println("Back: " + (web.getGoBackInvocations() > 0 ? "the web view went back" : "left to Unity's activity")
				+ ", consumed " + consumed);

		activity.Close();
		System.out.println("Close(): overlay " + (overlay.getVisibility() == View.GONE ? "hidden" : "shown")
				+ ", web view destroyed " + web.wasDestroyCalled());

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("Unity receives " + item.msg);
		}
	}
}
