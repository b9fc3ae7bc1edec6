/*
 * Builds the account-upgrade page URL from the "accountUpdateDomain" value of the "pbsdk" host
 * parameters and the environment's language, and opens a given URL in WebViewActivity. Building
 * and opening are separate calls, so the caller may change the URL in between.
 */
package com.lordatra.webview;

import android.app.Activity;
import android.content.Intent;

import com.fenletix.core.util.env.utils.EnvUtils;
import com.fenletix.network.probe.HostUtil;

/** Account pages of the web account centre, shown in {@link WebViewActivity}. */
public class WebViewUtils {

    private static class Holder {
        private static final WebViewUtils INSTANCE = new WebViewUtils();
    }

    public static WebViewUtils getInstance() {
        return Holder.INSTANCE;
    }

    /** The upgrade (email code) page. */
    public String getUpgradeAccountUrl(Activity activity) {
        String domain = HostUtil.getInstance().getHostParams("pbsdk").getString("accountUpdateDomain");
        // For example, a domain D and language "en" give D/account/upgrade?lang=en; the domain is
        // used as stored, with no slash added or removed.
        return domain + "/account/upgrade?lang=" + EnvUtils.getInstance().getStringFromEnv("language", "");
    }

    public void gotoUpgradeAccountWebViewActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        activity.startActivity(intent);
    }
}
