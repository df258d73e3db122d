/*
 * Callback contract for reporting a URL seen by a web view.
 */
package com.evnovia;

import android.webkit.WebView;

public interface IVieww {
	void onPageStarted(WebView view, String url);
}
