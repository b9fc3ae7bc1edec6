/*
 * Opens the customer-service web page inside the SDK. Both openService overloads read the help URL
 * from the SDK params and stop with a log line if it is empty or does not start with "http".
 * Otherwise they match the web module's orientation to the current screen and start a titled web
 * page. The page URL comes from getUrlWithParams, which appends the language, an optional encoded
 * ext value and, for a logged-in user, an encoded token read from shared preferences. The source
 * of that token depends on whether the build is mainland. A holder class supplies the single
 * instance.
 */
package com.fenletix.service;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.gs.sdk.FENLETIX;
import com.fenletix.core.util.env.utils.EnvUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.log.GSLogger;
import com.fenletix.core.util.pack.PackUtils;
import com.fenletix.core.util.sp.SpUtils;
import com.fenletix.web.GSWebModule;

public class ServiceTools {
    public static ServiceTools getInstance() {
        return ServiceTools.SingletonHolder.instance;
    }

    /**
     * Same flow as openService(), except that ext is forwarded and ends up URL-encoded as the
     * "ext" query parameter.
     */
    public void openService(String ext) {
        String help_url = PackUtils.getInstance().getSDKParams().getString("gs_service_help_url", "");
        // startsWith("http") also accepts https. Any other scheme, or a relative path, returns
        // here before the orientation is changed.
        if ( TextUtils.isEmpty(help_url) || !help_url.startsWith("http") ) {
            GSLogger.d("ServiceTools", "openService(String ext), help_url is empty");
            return;
        }
        // The web module's orientation is taken from the screen's current orientation just before
        // the page is started.
        if (isLandscape()) {
            GSWebModule.getInstance().setPortrait(false);
        } else {
            GSWebModule.getInstance().setPortrait(true);
        }
        GSWebModule.getInstance().startWebWithTitle(FENLETIX.getInstance().getContext(), getUrlWithParams(help_url, ext), 4, "Service", "1");
    }

    /**
     * 客服中心
     */
    public void openService() {
        String help_url = PackUtils.getInstance().getSDKParams().getString("gs_service_help_url", "");
        if ( TextUtils.isEmpty(help_url) || !help_url.startsWith("http") ) {
            GSLogger.d("ServiceTools", "openService, help_url is empty");
            return;
        }
        if (isLandscape()) {
            GSWebModule.getInstance().setPortrait(false);
        } else {
            GSWebModule.getInstance().setPortrait(true);
        }
        GSWebModule.getInstance().startWebWithTitle(FENLETIX.getInstance().getContext(), getUrlWithParams(help_url, ""), 4, "Service", "1");
    }

    /**
     * 获取参数
     * 参数:
     * lang lang
     * ext 扩展参数
     * id 用户登录token
     * @param baseUrl help_url
     * @return url
     */
    private String getUrlWithParams(String baseUrl, String ext) {
        // Defaults to "zh-CN" when unset. The script tags "zh-Hans" and "zh-Hant" become "zh-CN"
        // and "zh-TR"; any other value passes through unchanged.
        String lang = EnvUtils.getInstance().getStringFromEnv("language", "zh-CN");
        if (lang.equals("zh-Hans")) {
            lang = "zh-CN";
        } else if (lang.equals("zh-Hant")) {
            lang = "zh-TR";
        }
        baseUrl += (baseUrl.contains("?") ? "&" : "?&");
        baseUrl += "lang=" + lang;
        if ( !TextUtils.isEmpty(ext) ) {
            // ext is encoded so that characters such as &, = and + cannot split the query or
            // change its value.
            baseUrl += "&ext=" + ParamsEncode.getInstance().encodeURIComponent(ext);
        }
        // 已登录时附带玩家token
        if (!TextUtils.isEmpty(FENLETIX.getInstance().getUtResult().getUserId())) {
            // Mainland builds use the JWT stored under "supremesdk". Other builds use the "token"
            // of the first entry in the PLAYBEST-SDK login-history JSON array.
            if (PackUtils.getInstance().isMainland()) {
                String support_jwt_token = SpUtils.getInstance().getString(FENLETIX.getInstance().getContext(), "supremesdk", "supreme_jwt_token", "");
                if (!TextUtils.isEmpty(support_jwt_token)) {
                    baseUrl += "&id=" + ParamsEncode.getInstance().encodeURIComponent(support_jwt_token);
                }
            } else {
                String playbest_login_history = SpUtils.getInstance().getString(FENLETIX.getInstance().getContext(), "PLAYBEST-SDK", "playbest_login_history", "");
                String token = "";
                if (!TextUtils.isEmpty(playbest_login_history)) {
                    try {
                        JSONArray history = JSON.parseArray(playbest_login_history);
                        if (history != null) {
                            // An empty array makes getJSONObject(0) throw, and so does malformed
                            // JSON when it is parsed. The catch below logs the error and appends
                            // no id.
                            JSONObject firstEntry = history.getJSONObject(0);
                            if (firstEntry != null && firstEntry.containsKey("token") && !TextUtils.isEmpty(firstEntry.getString("token"))) {
                                token = firstEntry.getString("token");
                            }
                        }
                        if (!TextUtils.isEmpty(token)) {
                            baseUrl += "&id=" + ParamsEncode.getInstance().encodeURIComponent(token);
                        }
                    }catch (Exception e) {
                        GSLogger.d("ServiceTools", "gettoken exception: " + e.getMessage());
                    }
                }
            }
        }
        return baseUrl;
    }

    /**
     * Reads the configuration of the SDK context at call time; any orientation other than
     * landscape counts as portrait in openService.
     */
    public boolean isLandscape() {
        return FENLETIX.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * JVM class initialization creates the instance once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final ServiceTools instance = new ServiceTools();
    }
}
