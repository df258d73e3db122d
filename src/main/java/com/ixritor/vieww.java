/*
 * Adds nothing to WebView; game puts one in its full-window overlay.
 */
package com.ixritor;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view that game shows over the Unity player.
 */
public class vieww extends WebView {

	public vieww(Context context)
	{
		super(context);
	}
}
