// Stand-in for the attribution SDK's deep-link callback type: only what DeepLinkCallback implements.
package com.appsflyer;

import java.util.Map;

public class s {
    public interface b {
        void onSuccess(Map<String, String> results);

        void onFailure(String error);
    }
}
