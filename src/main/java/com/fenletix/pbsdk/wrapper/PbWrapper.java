/*
 * Thin facade that forwards account, language, login-ticket and Google Play Pass calls to the
 * LordaTra singleton. It turns map arguments into the plain strings and booleans those calls take,
 * falling back to an empty string or false when a key is missing. Both availability checks read
 * the "accountDomain" host parameter of "pbsdk" and return true only when it is non-empty.
 */
package com.fenletix.pbsdk.wrapper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenletix.core.util.log.GSLogger;
import com.lordatra.LordaTra;
import com.fenletix.network.probe.HostUtil;

import java.util.HashMap;
import java.util.Map;

public class PbWrapper {
    public PbWrapper() {
    }

    public void getAccountInfo() {
        LordaTra.getInstance().getAccountInfo();
    }

    public boolean hasUserCenter() {
        String domain = HostUtil.getInstance().getHostParams("pbsdk").getString("accountDomain");
        return !TextUtils.isEmpty(domain);
    }

    /**
     * Uses the same test as hasUserCenter, so both features are shown or hidden together by one
     * host parameter.
     */
    public boolean hasDeleteAccount() {
        String domain = HostUtil.getInstance().getHostParams("pbsdk").getString("accountDomain");
        return !TextUtils.isEmpty(domain);
    }

    public void openUserCenter() {
        LordaTra.getInstance().openUserCenter("");
    }

    /**
     * 打开账号中心
     * @param param 扩展参数，转为JSON后传入
     */
    public void openUserCenter(HashMap<String, String> param) {
        // A null or empty map sends "" rather than "{}", which matches the no-argument overload.
        if (param == null || param.isEmpty()) {
            LordaTra.getInstance().openUserCenter("");
        } else {
            // fastjson writes the map as a JSON object string, e.g. {"k":"v"}.
            String ext = JSON.toJSONString(param);
            LordaTra.getInstance().openUserCenter(ext);
        }
    }

    public void openDeleteAccount() {
        LordaTra.getInstance().openDeleteAccount();
    }

    public void setLang(Map<String, String> param) {
        // Without a "lang" key nothing happens; a key present with a null value still passes null
        // to setLanguage.
        if (param != null && param.containsKey("lang")) {
            String lang = param.get("lang");
            GSLogger.d("PbSdk", "setLanguage:" + lang);
            LordaTra.getInstance().setLanguage(lang);
        }
    }

    /**
     * 生成一次性登录ticket
     *  @param param 扩展参数 可有可无
     */
    public void generateOneTimeLoginTicket(Map<String, String> param) {
        String ext = "";
        // A missing map or key leaves ext as "", the same as the no-argument overload.
        if ( param != null && param.containsKey("extension")) {
            ext = param.get("extension");
        }
        LordaTra.getInstance().generateOneTimeLoginTicket(ext);
    }

    /**
     * 生成一次性登录ticket
     */
    public void generateOneTimeLoginTicket() {
        LordaTra.getInstance().generateOneTimeLoginTicket("");
    }

    public void checkGooglePlayPassLicense() {
        // Matches the map overload with no "isShowPaywall" key: the paywall flag is false.
        LordaTra.getInstance().checkGooglePlayPassLicense(false);
    }

    public void checkGooglePlayPassLicense(Map<String, String> param) {
        // Only the exact string "1" turns the paywall on; "0", "true", a null value or a missing
        // key all give false.
        String isSH = "0";
        if ( param != null && param.containsKey("isShowPaywall")) {
            isSH = param.get("isShowPaywall");
        }
        LordaTra.getInstance().checkGooglePlayPassLicense("1".equals(isSH));
    }
}
