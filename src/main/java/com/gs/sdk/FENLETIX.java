package com.gs.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.GSUtils;
import com.fenletix.core.util.log.GSLogger;
import com.fenletix.core.util.pack.PackUtils;
import com.gs.sdk.base.GSCode;
import com.gs.sdk.base.ISDKListener;
import com.gs.sdk.base.OnGSListener;
import com.gs.sdk.params.PayParams;
import com.gs.sdk.params.ShareParams;
import com.gs.sdk.params.UTResult;
import com.gs.sdk.plugin.GSAnalytics;
import com.gs.sdk.plugin.GSPay;
import com.gs.sdk.plugin.GSUser;
import com.gs.sdk.plugin.PluginFactory;
import com.gs.sdk.plugin.api.IPay;
import com.gs.sdk.plugin.api.IShare;
import com.gs.sdk.plugin.api.IUser;
import com.gs.sdk.plugin.wrapper.processor.WrapperMethodProcessor;
import com.gs.sdk.utils.GSActivityUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK core: the game initialises it with its activity, it creates the plug-ins of
 * gs_plugins.json, hands the game's calls to them and passes their results to every
 * ISDKListener, the game's among them.
 */
public class FENLETIX {
    private static final String TAG = "FENLETIX";

    private Activity context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UTResult utResult = new UTResult();
    private final List<ISDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityCallbackAdapter> activityCallbacks = new CopyOnWriteArrayList<>();
    private final List<OnGSListener> gsListeners = new CopyOnWriteArrayList<>();
    private final List<IShare> shares = new CopyOnWriteArrayList<>();
    /** What the plug-ins of the last init registered; a new init replaces those plug-ins. */
    private final List<Object> pluginHooks = new ArrayList<>();
    private final Map<String, Object> wrappers = new ConcurrentHashMap<>();
    private final Map<String, WrapperMethodProcessor> processors = new ConcurrentHashMap<>();

    private static class SingletonHolder {
        private static final FENLETIX INSTANCE = new FENLETIX();
    }

    public static FENLETIX getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** Called by the core's Application first of all. */
    public void setApplication(Application application) {
        GSUtils.getInstance().init(application);
        GSActivityUtils.init(application);
    }

    public Application getApp() {
        return GSUtils.getInstance().getApplication();
    }

    /** The game's activity given to init. */
    public Activity getContext() {
        return context;
    }

    public FENLETIXEnvironmentMode getEnvironmentMode() {
        String mode = PackUtils.getInstance().getSDKParams().getString("gs_environment", "");
        return "sandbox".equalsIgnoreCase(mode) ? FENLETIXEnvironmentMode.SANDBOX : FENLETIXEnvironmentMode.ONLINE;
    }

    public UTResult getUtResult() {
        return utResult;
    }

    /**
     * Creates the plug-ins of the list (analytics, share, platform, wrappers and their
     * processors), initialises the platform plug-in and reports init success to every listener.
     */
    public void init(Activity activity) {
        context = activity;
        sdkListeners.removeAll(pluginHooks);
        activityCallbacks.removeAll(pluginHooks);
        gsListeners.removeAll(pluginHooks);
        pluginHooks.clear();
        int listeners = sdkListeners.size(), callbacks = activityCallbacks.size(), gs = gsListeners.size();
        JSONObject config = PluginFactory.getPluginConfig(activity);
        GSAnalytics.getInstance().setPlugins(PluginFactory.createAll(config.getJSONArray("analytics")));
        shares.clear();
        shares.addAll(PluginFactory.createAll(config.getJSONArray("share")));
        Object platform = PluginFactory.create(config.getString("platform"));
        GSUser.getInstance().setPlugin((IUser) platform);
        GSPay.getInstance().setPlugin((IPay) platform);
        wrappers.clear();
        wrappers.putAll(PluginFactory.createAll(config.getJSONObject("wrappers")));
        processors.clear();
        processors.putAll(PluginFactory.createAll(config.getJSONObject("processors")));
        GSUser.getInstance().init(activity);
        pluginHooks.addAll(sdkListeners.subList(listeners, sdkListeners.size()));
        pluginHooks.addAll(activityCallbacks.subList(callbacks, activityCallbacks.size()));
        pluginHooks.addAll(gsListeners.subList(gs, gsListeners.size()));
        onSuccessListenerResult(GSCode.INIT_SUCCESS, GSCode.METHOD_INIT, "init success");
    }

    public void login() {
        GSUser.getInstance().login();
    }

    public void logout() {
        GSUser.getInstance().logout();
    }

    public void switchLogin() {
        GSUser.getInstance().switchLogin();
    }

    public void exit() {
        GSUser.getInstance().exit();
    }

    public void pay(PayParams payParams) {
        GSPay.getInstance().pay(payParams);
    }

    public void queryProducts(List<String> productIds) {
        GSPay.getInstance().queryProducts(productIds);
    }

    /** Hands the share to every share plug-in; the one whose shareName matches acts. */
    public void share(ShareParams shareParams) {
        for (IShare share : shares) {
            share.share(shareParams);
        }
    }

    /**
     * Calls a wrapper's method by name: the one taking a Map when params are given, else the
     * no-arg one. Returns its result, or null when there is no such wrapper or method.
     */
    public Object callWrapper(String wrapperName, String method, Map<String, String> params) {
        Object wrapper = wrappers.get(wrapperName);
        try {
            if (params != null) {
                for (Method m : wrapper.getClass().getMethods()) {
                    if (m.getName().equals(method) && m.getParameterTypes().length == 1
                            && m.getParameterTypes()[0].isInstance(params)) {
                        return m.invoke(wrapper, params);
                    }
                }
            }
            return wrapper.getClass().getMethod(method).invoke(wrapper);
        } catch (Exception e) {
            GSLogger.e(TAG, "callWrapper " + wrapperName + "." + method + ": " + printErrorInfo(e));
            return null;
        }
    }

    public void setSDKListener(ISDKListener listener) {
        if (!sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        if (!activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void addGSListener(OnGSListener listener) {
        if (!gsListeners.contains(listener)) {
            gsListeners.add(listener);
        }
    }

    public void onSuccessListenerResult(int code, String method, String data) {
        GSLogger.d(TAG, "onSuccess " + code + " " + method + " " + data);
        if (code == GSCode.LOGIN_SUCCESS) {
            GSAnalytics.getInstance().login("{\"sdk_login\":\"1\"}");
        }
        for (ISDKListener listener : sdkListeners) {
            listener.onSuccess(code, method, data);
        }
    }

    public void onFailListenerResult(int code, String method, String msg) {
        GSLogger.d(TAG, "onFaile " + code + " " + method + " " + msg);
        for (ISDKListener listener : sdkListeners) {
            listener.onFaile(code, method, msg);
        }
    }

    /**
     * A pay result from the platform plug-in, code 0 meaning paid: every OnGSListener gets
     * ("platform", "pay", {"code":code}), then the listeners get PAY_SUCCESS or the failure code.
     */
    public void onPayResult(int code, String msg) {
        for (OnGSListener listener : gsListeners) {
            listener.callback("platform", "pay", "{\"code\":" + code + "}");
        }
        if (code == 0) {
            onSuccessListenerResult(GSCode.PAY_SUCCESS, GSCode.METHOD_PAY, msg);
        } else {
            onFailListenerResult(code, GSCode.METHOD_PAY, msg);
        }
    }

    /**
     * A wrapper method's result: the processor registered for the method fills the result map
     * ("method", "code" as GSWrapperCode, "data"), which the listeners get as JSON with
     * WRAPPER_RESULT.
     */
    public void onWrapperResult(String method, int code, String msg) {
        Map<String, Object> param = new HashMap<>();
        param.put("data", msg);
        processors.get(method).processCode(GSCode.WRAPPER_RESULT, code, param);
        onSuccessListenerResult(GSCode.WRAPPER_RESULT, method, JSON.toJSONString(param));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public String printErrorInfo(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
