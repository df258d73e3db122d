package com.ixritor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class VClientt extends WebViewClient {

	private IVieww listener = null;
	public VClientt(Activity main, IVieww listener)
	{	
		this.listener = listener;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		   // URLs containing "ixritor" go to the listener and are not loaded in the view.
		   if (url.contains("ixritor")) {
			   listener.onPageStarted(view, url);
			   return true;
		   }
		   return false;
		}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		// For "ixritor" URLs the default handling is skipped, but the listener is still told.
		if (!url.contains("ixritor"))
			super.onPageStarted(view, url, favicon);
		
		listener.onPageStarted(view, url);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		
		// Other URLs are reported again on finish, so the listener sees them twice.
		if (!url.contains("ixritor"))
			listener.onPageStarted(view, url);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

}
