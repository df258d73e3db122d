/*
 * Receives the result of a deep-link lookup and merges it into the attribution map. It stores the
 * map as JSON under "deeplinkAttribution" and then passes it on. On failure, it stores the
 * unmerged map and reports the error, but only when a conversion listener is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class DeepLinkCallback implements s.b {
    private AppsFlyerLib appsFlyerLib;
    private Map attributionData;
    private WeakReference contextRef;

    DeepLinkCallback(AppsFlyerLib appsFlyerLib, Map attributionData, WeakReference contextRef) {
        this.appsFlyerLib = appsFlyerLib;
        this.attributionData = attributionData;
        this.contextRef = contextRef;
    }

    @Override
    public final void onSuccess(Map<String, String> results) {
        // Entries from results overwrite any same-named keys, changing attributionData in place.
        for (String key : results.keySet()) {
            this.attributionData.put(key, results.get(key));
        }
        saveDeepLinkAttribution(this.attributionData);
        AppsFlyerLib.handleDeepLinkData(this.attributionData);
    }

    @Override
    public final void onFailure(String error) {
        if (AppsFlyerLib.conversionListener != null) {
            saveDeepLinkAttribution(this.attributionData);
            AppsFlyerLib.conversionListener.onAttributionFailure(error);
        }
    }

    private void saveDeepLinkAttribution(Map<String, String> map) {
        // The weak reference may be cleared; then nothing is stored, but the callers still forward
        // the data.
        Context context = (Context) this.contextRef.get();
        if (context != null) {
            AppsFlyerLib.storeValue(context, "deeplinkAttribution", new JSONObject(map).toString());
        }
    }
}
