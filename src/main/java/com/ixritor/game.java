/*
 * Unity activity that lays a full-screen web view over the game. Open stores the page address,
 * Unity object and method name. Then, on the UI thread, it builds a new frame and web view using
 * the user agent read in onCreate, loads the page, and wires up a client whose URL reports go back
 * to Unity. Close hides the frame and destroys the web view, and the back key walks the web view's
 * history first.
 */
package com.ixritor;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class game extends UnityPlayerActivity{

	/**
	 * These are volatile because Open writes the strings on the caller's thread and the posted
	 * runnable reads them on the UI thread.
	 */
	private volatile vieww adsView;
	private volatile FrameLayout _content;
	private volatile String _linkObject;
	private volatile String _nameFunc;
	private volatile String _ads;
	private volatile String _ua;


	private Activity main;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);

    	main = this;
    	// Read once here, so GetUA returns null until onCreate has run.
    	_ua = System.getProperty("http.agent");
        main.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    /**
     * Can be called from any thread because the view work is posted to the UI thread. Each call
     * replaces the earlier overlay.
     */
    public void Open(String ads, String linkObject, String nameFunc)
    {
    	_ads = ads;
    	_nameFunc = nameFunc;
    	_linkObject = linkObject;

    	 runOnUiThread( new Runnable()
         {
             @Override
             public void run()
             {
					 // The earlier overlay leaves the window; Close has already destroyed its web view if it is hidden.
					 if (_content != null) {
						 ((ViewGroup) _content.getParent()).removeView(_content);
						 if (_content.getVisibility() == View.VISIBLE) {
							 adsView.destroy();
						 }
					 }
					 _content = new FrameLayout(main.getApplicationContext());

					 adsView = new vieww(main.getApplicationContext());
                     WebSettings setting = adsView.getSettings();
					 setting.setUserAgentString(_ua);
                     
					 // The frame is attached to UnityPlayer.currentActivity rather than to main,
					 // and it fills the whole window.
					 UnityPlayer.currentActivity.addContentView(_content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				  	 adsView.setLayerType(View.LAYER_TYPE_HARDWARE, null); 

					 _content.addView(adsView);
					 _content.setVisibility(View.VISIBLE);

					 adsView.loadUrl(_ads);
					 adsView.setVisibility(View.VISIBLE);

					 // URLs are sent to the linkObject's method named by nameFunc.
					 adsView.setWebViewClient(new VClientt(main, new listenerr(_linkObject, _nameFunc)));
             }

         });
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back steps through the overlay's page history while it has any; otherwise the key gets
	    // the normal activity handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && adsView != null && adsView.canGoBack()) {
	        adsView.goBack();
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}

    public int GetVersion(){
    	return Build.VERSION.SDK_INT;
    }

    public String GetUA(){
    	return _ua;
    }

    public void Close()
    {
    	runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
				 // Expects Open to have run first, since both fields start null. The hidden frame
				 // stays attached until the next Open removes it.
				 _content.setVisibility(View.GONE);
				 adsView.destroy();
            }

        });
    }
}
