// Stand-in for the attribution SDK's conversion listener: only what DeepLinkCallback calls.
package com.appsflyer;

public interface AppsFlyerConversionListener {
    void onAttributionFailure(String error);
}
