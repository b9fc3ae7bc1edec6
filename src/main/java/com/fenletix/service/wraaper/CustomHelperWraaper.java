/*
 * Decides whether a help center is available and opens the customer-service screen. Both
 * hasHelpCenter overloads apply the same test to the "gs_service_help_url" SDK parameter. The
 * openHelpCenter overloads hand off to ServiceTools, passing the "ext" entry of the map when it
 * has one.
 */
package com.fenletix.service.wraaper;

import android.text.TextUtils;

import com.fenletix.core.util.log.GSLogger;
import com.fenletix.core.util.pack.PackUtils;
import com.fenletix.service.ServiceTools;

import java.util.Map;

public class CustomHelperWraaper {
    private static final String wrapperName = "help";

    public boolean hasHelpCenter(Map<String, String> contacts) {
        String helpUrl = PackUtils.getInstance().getSDKParams().getString("gs_service_help_url", "");
        if (!TextUtils.isEmpty(helpUrl) && helpUrl.startsWith("http")){
            return true;
        }
        GSLogger.d("GSService", "hasHelpCenter, help_url is empty");
        return false;
    }

    public boolean hasHelpCenter() {
        String helpUrl = PackUtils.getInstance().getSDKParams().getString("gs_service_help_url", "");
        if (!TextUtils.isEmpty(helpUrl) && helpUrl.startsWith("http")){
            return true;
        }
        GSLogger.d("GSService", "hasHelpCenter, help_url is empty");
        return false;
    }

    public void openHelpCenter() {
        GSLogger.d("GSService", "openService, no params");
        ServiceTools.getInstance().openService();
    }

    public void openHelpCenter(Map<String, String> contacts) {
        GSLogger.d("GSService", "openService with  params");
        // All three checks must pass for "ext" to be forwarded. A null map, a missing key or an
        // empty value all fall back to the no-argument openService().
        if (contacts != null && contacts.containsKey("ext") && !TextUtils.isEmpty(contacts.get("ext"))) {
            ServiceTools.getInstance().openService(contacts.get("ext"));
        } else {
            ServiceTools.getInstance().openService();
        }

    }
}
