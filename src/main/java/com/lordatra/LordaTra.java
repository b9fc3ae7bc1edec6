/*
 * Gives the game one entry to the account SDK: each public method hands off to SdkManager,
 * UserManager, GooglePayCommon or the web view. Pay, getAccountInfo and the licence check answer
 * through SdkManager.onResult calls carrying a code and text rather than through return values.
 * Most methods take their activity from SdkManager through activity(). Methods that need an
 * account check UserManager.isLogin first: pay and getAccountInfo report a failure code, while the
 * account pages just return.
 */
package com.lordatra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.env.utils.EnvUtils;
import com.fenletix.network.probe.HostUtil;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.lordatra.common.OverSeaConstants;
import com.lordatra.common.ResUtils;
import com.lordatra.common.SpUtils;
import com.lordatra.common.device.DeviceUtils;
import com.lordatra.google.pay.GooglePayCommon;
import com.lordatra.listener.SdkResultListener;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.model.OverSeaUserModel;
import com.lordatra.model.SkuModel;
import com.lordatra.webview.WebViewUtils;

import java.util.List;

/** The account SDK's entry: login, account, pay and the web account pages. */
public class LordaTra {

    /**
     * The holder class is loaded on the first getInstance, so the single instance is created then
     * and only once.
     */
    private static class Holder {
        private static final LordaTra INSTANCE = new LordaTra();
    }

    public static LordaTra getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Activity activity, SdkResultListener listener) {
        SdkManager.getInstance().init(activity, listener);
        // Opens the billing connection that pay and the re-delivery after login use.
        GooglePayCommon.getInstance();
    }

    private Activity activity() {
        return SdkManager.getInstance().getActivity();
    }

    public void login() {
        // UserManager decides from the current activity whether to try an auto login, and
        // SdkManager starts the login with that flag.
        SdkManager.getInstance().login(UserManager.getInstance().isAutoLogin(activity()));
    }

    public void logout() {
        UserManager.getInstance().logout(activity());
    }

    public void switchAccount() {
        SdkManager.getInstance().switchAccount();
    }

    public void exit() {
        UserManager.getInstance().exit(activity());
    }

    /** Orders are made for the logged-in account; without one the pay fails (2001) at once. */
    public void pay(SkuModel sku) {
        if (!UserManager.getInstance().isLogin()) {
            SdkManager.getInstance().onResult(2001, ResUtils.getString(activity(), "over_sea_no_login_tips"));
            return;
        }
        GooglePayCommon.getInstance().pay(sku);
    }

    public void queryProducts(List<String> productIds, String productType) {
        GooglePayCommon.getInstance().querySkuDetails(productIds, productType);
    }

    /** The bind page: binds an email and password or a third party to the logged-in account (3000, 3001, 3002). */
    public void bind() {
        SdkManager.getInstance().bind();
    }

    public void genCode(String pwd) {
        UserManager.getInstance().genCode(activity(), pwd);
    }

    /** ACCOUNT_INFO with the logged-in account (user_id, account, login_type), else ACCOUNT_INFO_FAILED. */
    public void getAccountInfo() {
        // Read before the login check; its fields are used only once isLogin holds.
        OverSeaUserModel user = UserManager.getInstance().getCurrentUser();
        if (!UserManager.getInstance().isLogin()) {
            SdkManager.getInstance().onResult(OverSeaConstants.ACCOUNT_INFO_FAILED, ResUtils.getString(activity(), "over_sea_no_login_tips"));
            return;
        }
        // Only these three fields reach the game; the token is left out.
        JSONObject info = new JSONObject();
        info.put("user_id", user.getUser_id());
        info.put("account", user.getAccount());
        info.put("login_type", user.getLogin_type());
        SdkManager.getInstance().onResult(OverSeaConstants.ACCOUNT_INFO, info.toJSONString());
    }

    public void openUserCenter(String ext) {
        openAccountPage("/account/center", ext);
    }

    public void openDeleteAccount() {
        // Passes an empty ext, which openAccountPage then leaves off the URL.
        openAccountPage("/account/delete", "");
    }

    /** A page of the account domain for the logged-in account, in the SDK's web page. */
    private void openAccountPage(String path, String ext) {
        String domain = HostUtil.getInstance().getHostParams("pbsdk").getString("accountDomain");
        OverSeaUserModel user = UserManager.getInstance().getCurrentUser();
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        // appendQueryParameter encodes each value, e.g. the center page becomes
        // <domain>/account/center?accessToken=<token>&lang=en; lang is the saved SDK language,
        // else the env "language" value, else empty.
        Uri.Builder url = Uri.parse(domain + path).buildUpon()
                .appendQueryParameter("accessToken", user.getToken())
                .appendQueryParameter("lang", SpUtils.getSpString(activity(), "OV_SDK_LANGUAGE_KEY", EnvUtils.getInstance().getStringFromEnv("language", "")));
        // TextUtils.isEmpty covers null and "", so either one leaves ext off.
        if (!TextUtils.isEmpty(ext)) {
            url.appendQueryParameter("ext", ext);
        }
        WebViewUtils.getInstance().gotoUpgradeAccountWebViewActivity(activity(), url.build().toString());
    }

    /** The SDK's own language, kept for the next start (UserManager.setApplication reads it back). */
    public void setLanguage(String lang) {
        SpUtils.setSpString(activity(), "OV_SDK_LANGUAGE_KEY", lang);
        // Also given to DeviceUtils at once, so the change is not left to the next start.
        DeviceUtils.getInstance().setLanguage(lang);
    }

    public void generateOneTimeLoginTicket(String ext) {
        UserManager.getInstance().generateOneTimeLoginTicket(ext);
    }

    /** Play's licence check of the app (Play Pass); with showPaywall a refusal opens the app's store page. */
    public void checkGooglePlayPassLicense(final boolean showPaywall) {
        final Activity activity = activity();
        // LicenseChecker uses this key from SdkManager's config to verify the signed licence
        // response.
        String key = SdkManager.getInstance().getConfig().getLicenseKey();
        new LicenseChecker(activity, key).checkAccess(new LicenseCheckerCallback() {
            @Override
            public void allow(int reason) {
                // The reason code is dropped for an allowed result.
                SdkManager.getInstance().onResult(OverSeaConstants.PLAY_PASS_LICENSED, "licensed");
            }

            @Override
            public void dontAllow(int reason) {
                // With showPaywall the store page opens before the refusal is reported; without it
                // only the result is sent.
                if (showPaywall) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
                SdkManager.getInstance().onResult(OverSeaConstants.PLAY_PASS_NOT_LICENSED, "not licensed: " + reason);
            }

            @Override
            public void applicationError(int errorCode) {
                // An error in the check itself gets the same code as a refusal; only the message
                // text tells them apart.
                SdkManager.getInstance().onResult(OverSeaConstants.PLAY_PASS_NOT_LICENSED, "licence check error: " + errorCode);
            }
        });
    }
}
