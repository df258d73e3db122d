/*
 * Forwards each reported URL to the Unity object named at construction, calling its GetData method
 * with the URL.
 */
package com.evnovia;

import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

public class listenerr implements IVieww {

	private String _nameObject = "";
	
	public listenerr(String nameObject)
	{
		_nameObject = nameObject;
	}
	
	@Override
	public void onPageStarted(WebView view, String url) {
		
		UnityPlayer.UnitySendMessage(_nameObject, "GetData", url);
		
	}

}
