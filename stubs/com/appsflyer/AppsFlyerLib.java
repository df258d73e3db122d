// Stand-in for the attribution SDK's AppsFlyerLib, an ad service: only what DeepLinkCallback calls.
// Values are kept in the app's SharedPreferences; deep-link data is written to the log under "AppsFlyer".
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    public static final String PREFERENCES = "appsflyer-data";

    public static AppsFlyerConversionListener conversionListener;

    public static void storeValue(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void handleDeepLinkData(Map data) {
        Log.i("AppsFlyer", String.valueOf(data));
    }
}
