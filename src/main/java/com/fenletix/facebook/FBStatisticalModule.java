/*
 * Sends game events to Facebook App Events through one AppEventsLogger created from the top
 * activity. The constructor loads an event-name map from the facebook_profile.json asset. Each
 * lookup then adds five fixed game-event names to that map, re-reads a system property to set the
 * log level, and returns the Facebook event name or null. eventCustome and eventPurchase drop
 * events that map to nothing, fill a Bundle with caller values plus SDK user and role data, and
 * log it. eventPurchase also logs a price worked out by price.
 */
package com.fenletix.facebook;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.FENLETIXEnvironmentMode;
import com.gs.sdk.params.UTResult;
import com.gs.sdk.plugin.GSPay;
import com.gs.sdk.plugin.GSUser;
import com.gs.sdk.utils.GSActivityUtils;
import com.gs.sdk.utils.LogUtils;
import com.gs.sdk.utils.Utils;
import com.fenletix.core.util.gson.GsonUtils;
import com.fenletix.core.util.log.GSLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class FBStatisticalModule {

    /**
     * Maps game event IDs to Facebook event names; filled from the asset in the constructor and
     * extended by requestStatistical(String).
     */
    private Map<String, String> mStatistical;

    /**
     * 获取配置文件中的映射关系
     */
    public Map<String, String> requestStatistical() {
        String assetConfig = Utils.getAssetConfigs(GSActivityUtils.getTopActivity(), "facebook_profile.json");
        return GsonUtils.fromJson(assetConfig, Map.class);
    }

    /**
     * The five fixed entries are written on every call and replace any asset entries with the same
     * keys; if the map is null it starts empty. Unknown keys return null.
     */
    private String requestStatistical(String key) {
        if (mStatistical == null) {
            mStatistical = new HashMap<>();
        }
        mStatistical.put("game_login", "login");
        mStatistical.put("enterGame", "loginRole");
        mStatistical.put("game_create_role", "CreateRole");
        mStatistical.put("104", "LoginRole");
        mStatistical.put("game_logout", "logout");

        if (TextUtils.isEmpty(mStatistical.get(key))) {
            GSLogger.d("FacebookTrack", "游戏事件ID：【" + key + "】，没找到目标事件名称，不需要上传");
        } else {
            GSLogger.d("FacebookTrack", "游戏事件ID：【" + key + "】目标事件名称：【" + mStatistical.get(key) + "】");

        }
        //注册打印日志控制
        setLogLevel("debug." + GSActivityUtils.getTopActivity().getPackageName());

        return mStatistical.get(key);

    }


    /**
     * Runs getprop for key and reads its first output line. For example "lv.d" sets DEBUG, and
     * "lv.fb" sets VERBOSE and, in SANDBOX mode only, turns on Facebook SDK debug and app-event
     * logging. Matching ignores case. Any other value or no output leaves the level unchanged, and
     * an IOException is ignored.
     */
    private void setLogLevel(String key) {

        try {
            Process p = Runtime.getRuntime().exec("getprop " + key);
            InputStreamReader inputStreamReader = new InputStreamReader(p.getInputStream());
            BufferedReader buf = new BufferedReader(inputStreamReader);
            String line = buf.readLine();
            buf.close();
            p.destroy();
            if ("lv.e".equalsIgnoreCase(line)) {
                GSLogger.setLogLevel(Log.ERROR);
            }
            if ("lv.d".equalsIgnoreCase(line)) {
                GSLogger.setLogLevel(Log.DEBUG);
            }
            if ("lv.v".equalsIgnoreCase(line)) {
                GSLogger.setLogLevel(Log.VERBOSE);
            }
            if ("lv.w".equalsIgnoreCase(line)) {
                GSLogger.setLogLevel(Log.WARN);
            }
            if ("lv.fb".equalsIgnoreCase(line)) {
                if (FENLETIXEnvironmentMode.SANDBOX == FENLETIX.getInstance().getEnvironmentMode()) {
                    FacebookSdk.setIsDebugEnabled(true);
                    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
                }
                GSLogger.setLogLevel(Log.VERBOSE);
            }
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Created once per module from the top activity and used for every event.
     */
    private final AppEventsLogger logger;

    /**
     * The asset map must be loaded before any event; both steps need a top activity.
     */
    public FBStatisticalModule() {
        mStatistical = requestStatistical();
        logger = AppEventsLogger.newLogger(GSActivityUtils.getTopActivity());
    }


    public void eventCustome(String key) {
        this.eventCustome(key, new HashMap<String, String>());
    }

    /**
     * map must be non-null because its keys are read directly; the one-argument form passes an
     * empty map.
     */
    public void eventCustome(String key, Map<String, String> map) {
        String customEvent = requestStatistical(key);
        //非目标事件名称，直接返回
        if (TextUtils.isEmpty(customEvent)) {
            return;
        }

        Bundle param = new Bundle();
        final UTResult result = FENLETIX.getInstance().getUtResult();
        // Caller entries go in first, so the FENLETIX_ keys below overwrite any that have the same
        // names.
        for (String name : map.keySet()) {
            param.putString(name, map.get(name));
        }

        // 这里上传userid等关键信息
        if (!TextUtils.isEmpty(result.getSdkUserID())) {
            param.putString("FENLETIX_USER_ID", result.getSdkUserID());
            param.putString("FENLETIX_USER_NAME", result.getSdkUserName());
        }
        // Role fields use the same SDK user ID test as the user fields above, so in this method
        // role data is sent only together with user data.
        if (!TextUtils.isEmpty(result.getSdkUserID())) {
            param.putString("FENLETIX_ROLE_ID", GSUser.getInstance().getRoleParams().getRoleID());
            param.putString("FENLETIX_ROLE_NAME", GSUser.getInstance().getRoleParams().getRoleName());
            param.putString("FENLETIX_ROLE_LEVEL", GSUser.getInstance().getRoleParams().getRoleLevel());
        }

        // Logs the caller's map, not the final Bundle.
        GSLogger.d("FacebookTrack", "事件名称：" + key + ", 事件内容: " + GsonUtils.toJson(map));

        //升级事件特殊处理
        if (customEvent.equalsIgnoreCase("game_role_level_up")) {
            // The mapped name, not the game key, is compared here; none of the five fixed names
            // matches, so only an asset entry can lead to this branch. A role level of 25 produces
            // the event name "lv25".
            String logLevelKey = "lv" + GSUser.getInstance().getRoleParams().getRoleLevel();
            logger.logEvent(logLevelKey, param);
        } else {
            logger.logEvent(customEvent, param);
        }


    }

    /**
     * 调用Purchase事件，用于支付的合法统计
     *
     * @param map CP传过来的自定义参数
     */
    public void eventPurchase(Map<String, String> map) {
        // Facebook 已自动记录内购事件时不再手动上报
        FetchedAppSettings settings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId());
        // When Facebook settings are cached and both automatic app-event logging and automatic
        // in-app-purchase logging are on, the purchase is left to the SDK and nothing is sent from
        // here.
        boolean areExplicitLogsEnabled = settings != null && FacebookSdk.getAutoLogAppEventsEnabled() && settings.getIAPAutomaticLoggingEnabled();
        if (areExplicitLogsEnabled) {
            return;
        }
        // "eventPay" is not among the fixed names, so purchases are logged only if the asset maps
        // it.
        String customEvent = requestStatistical("eventPay");
        //非目标事件名称，直接返回
        if (TextUtils.isEmpty(customEvent)) {
            return;
        }
        Bundle param = new Bundle();

        final UTResult result = FENLETIX.getInstance().getUtResult();
        // 这里上传userid等关键信息
        if (!TextUtils.isEmpty(result.getSdkUserID())) {
            param.putString("FENLETIX_USER_ID", result.getSdkUserID());
            param.putString("FENLETIX_USER_NAME", result.getSdkUserName());
        }
        // Unlike eventCustome, the role fields depend on a role ID being set, not on the SDK user
        // ID.
        if (!TextUtils.isEmpty(GSUser.getInstance().getRoleParams().getRoleID())) {
            param.putString("FENLETIX_ROLE_ID", GSUser.getInstance().getRoleParams().getRoleID());
            param.putString("FENLETIX_ROLE_NAME", GSUser.getInstance().getRoleParams().getRoleName());
            param.putString("FENLETIX_ROLE_LEVEL", GSUser.getInstance().getRoleParams().getRoleLevel());
        }
        if (map != null) {
            // Caller entries override the FENLETIX_ keys, but the currency and order id set below
            // override the caller.
            for (String name : map.keySet()
                    ) {
                param.putString(name, map.get(name));
            }
        }
        // The raw currency code is stored, even when empty; the USD default below only steers the
        // price branch.
        param.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, GSPay.getInstance().getCurrPayParams().getCurrencyCode());
        param.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, GSPay.getInstance().getCurrPayParams().getOrderId());
        // 上报微汇率价格
        String currencyCode = GSPay.getInstance().getCurrPayParams().getCurrencyCode();
        if (TextUtils.isEmpty(currencyCode)) currencyCode = "USD";
        // JPY uses a ratio of 1, so the price is only rounded to two places. Any other code
        // divides by the ratio: a price of 100 with ratio 6.5 logs 15.38.
        if (currencyCode.equals("JPY")) {
            logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, price(GSPay.getInstance().getCurrPayParams().getPrice(), 1), param);
        } else {
            logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, price(GSPay.getInstance().getCurrPayParams().getPrice(), GSPay.getInstance().getCurrPayParams().getRatio()), param);
        }
        LogUtils.d("Facebook 打点事件 事件名称：" + AppEventsConstants.EVENT_NAME_PURCHASED + ", data: " + GsonUtils.toJson(map));

    }

    /**
     * 计算微汇率价格
     *
     * @param price 本地货币价格
     * @param ratio 微汇率
     * @return 微汇率定价过的价格
     */
    public static double price(double price, double ratio) {
        // Going through Double.toString keeps the printed decimal. 1.005 stays 1.005 and rounds
        // HALF_UP to 1.01, whereas new BigDecimal(1.005) would hold 1.00499… and round to 1.00. A
        // zero ratio makes divide throw ArithmeticException.
        BigDecimal exactPrice = new BigDecimal(Double.toString(price));
        BigDecimal exactRatio = new BigDecimal(Double.toString(ratio));
        return exactPrice.divide(exactRatio, 2, RoundingMode.HALF_UP).doubleValue();
    }


}
