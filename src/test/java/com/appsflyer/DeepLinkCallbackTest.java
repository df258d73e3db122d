/*
 * Checks DeepLinkCallback against the AppsFlyerLib stub, reading its effects from the stub's
 * preferences, the "AppsFlyer" log tag and the static conversionListener. On success the results
 * are merged into the callback's own attribution map, stored as JSON under "deeplinkAttribution"
 * and handed to handleDeepLinkData. On failure the error goes to a set listener, and the
 * attribution is stored only then. A collected context stops all storing.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkCallbackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A mutable copy, since the callback writes the results into this very map, which the
     * assertions then read back.
     */
    private final Map<String, String> attribution = new HashMap<>(Map.of("campaign", "old", "media", "web"));

    @After
    public void clearListener() {
        // conversionListener is static, so a listener set by one test would otherwise reach the
        // next.
        AppsFlyerLib.conversionListener = null;
    }

    private DeepLinkCallback callback(WeakReference<Context> context) {
        return new DeepLinkCallback(new AppsFlyerLib(), attribution, context);
    }

    private String stored() {
        SharedPreferences preferences = app.getSharedPreferences(AppsFlyerLib.PREFERENCES, Context.MODE_PRIVATE);
        // Null means the callback never stored anything.
        return preferences.getString("deeplinkAttribution", null);
    }

    @Test
    public void onSuccessMergesStoresAndHandsOnTheMap() throws Exception {
        callback(new WeakReference<>(app)).onSuccess(Map.of("campaign", "new", "link", "x"));
        // Trace: {campaign=old, media=web} plus {campaign=new, link=x} overwrites campaign with
        // new, keeps media and adds link, giving three keys.
        Map<String, String> merged = Map.of("campaign", "new", "media", "web", "link", "x");
        assertEquals(merged, attribution);
        JSONObject json = new JSONObject(stored());
        assertEquals(3, json.length());
        for (String key : merged.keySet()) {
            assertEquals(merged.get(key), json.getString(key));
        }
        // The first log line prints the same as the merged map, so handleDeepLinkData got the
        // merged values.
        assertEquals(String.valueOf(attribution), ShadowLog.getLogsForTag("AppsFlyer").get(0).msg);
    }

    @Test
    public void onFailureStoresAndTellsOnlyASetListener() throws Exception {
        callback(new WeakReference<>(app)).onFailure("no listener");
        // No listener is set, so nothing is stored.
        assertNull(stored());

        List<String> errors = new ArrayList<>();
        AppsFlyerLib.conversionListener = errors::add;
        callback(new WeakReference<>(app)).onFailure("timeout");
        assertEquals(List.of("timeout"), errors);
        // A failure stores the attribution unmerged, so campaign is still old.
        assertEquals("old", new JSONObject(stored()).getString("campaign"));
    }

    @Test
    public void aCollectedContextStoresNothing() {
        WeakReference<Context> collected = new WeakReference<>(app);
        // Clearing the reference makes get() return null, as after garbage collection.
        collected.clear();
        callback(collected).onSuccess(Map.of("campaign", "new"));
        AppsFlyerLib.conversionListener = error -> { };
        callback(collected).onFailure("timeout");
        assertNull(stored());
        // The one entry comes from onSuccess, which still hands the map on without a context.
        assertEquals(1, ShadowLog.getLogsForTag("AppsFlyer").size());
    }
}
