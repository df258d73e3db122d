/*
 * Sends each reported URL to Unity as a message to the object and method given at construction,
 * which game.Open supplies.
 */
package com.ixritor;

import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

public class listenerr implements IVieww {

	private String _nameObject = "";
	private String _nameFunc = "";
	
	public listenerr(String nameObject, String nameFunc)
	{
		_nameObject = nameObject;
		_nameFunc = nameFunc;
	}
	
	@Override
	public void onPageStarted(WebView view, String url) {
		
		UnityPlayer.UnitySendMessage(_nameObject, _nameFunc, url);
		
	}

}
