/*
 * Sets up the AppsFlyer SDK when the application process is created, reading the key from manifest
 * meta-data and turning on debug logging only in the SANDBOX environment mode. The result of the
 * first launch call is recorded in AppsflyerManager as an ActionParams named
 * appsflyer_launch_success or appsflyer_launch_failed. On failure, startAppsflyerWithRetry runs a
 * chain of timed attempts on a main-thread Handler. That chain shares the initSuccess and
 * startedAttempts state with the launch callbacks. The other lifecycle hooks do nothing.
 */
package com.fenletix.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.FENLETIXEnvironmentMode;
import com.gs.sdk.IApplicationListener;
import com.gs.sdk.plugin.GSAction;
import com.gs.sdk.utils.LogUtils;
import com.gs.sdk.utils.ResourceUtils;
import com.fenletix.appsflyer.action.ActionParams;
import com.fenletix.appsflyer.action.AppsflyerManager;
import com.fenletix.appsflyer.module.AppsFlyerConversion;
import com.fenletix.core.util.log.GSLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerApplication implements IApplicationListener {


    /**
     * This is final and 0, so every log line and retryCount entry built in onProxyCreate carries
     * "0".
     */
    private final int retryCount = 0;
    /**
     * Created in onProxyCreate before the first start call, since onError and each retry post to
     * it.
     */
    private Handler mainThreadHandler;
    /**
     * Set by any successful start callback and checked first in startAppsflyerWithRetry, so the
     * chain ends after a success.
     */
    private boolean initSuccess = false;
    /**
     * Holds the attempt numbers already started and is checked before each scheduled start, so
     * each number runs at most once even if an error callback fires again.
     */
    private final List<Integer> startedAttempts = new ArrayList<>();
    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {

    }

    @Override
    public void onProxyCreate(final Application application) {

        //初始化appsflyer组件
        String appsflyer_key = ResourceUtils.getMetaData(application,"apps_flyer_app_key");
        LogUtils.d("统计组件Appsflyer参数：【"+appsflyer_key+"】");

        // The conversion listener is registered by init, before start sends the launch.
        AppsFlyerLib.getInstance().init(appsflyer_key, new AppsFlyerConversion(), application);

        FENLETIXEnvironmentMode mode = FENLETIX.getInstance().getEnvironmentMode();
        AppsFlyerLib.getInstance().setDebugLog(mode == FENLETIXEnvironmentMode.SANDBOX);

        mainThreadHandler = new Handler(Looper.getMainLooper());
        AppsFlyerLib.getInstance().start(application, appsflyer_key, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                GSLogger.d("AppsFlyerApplication","AppsFlyerApplication 初始化成功：" + retryCount + "次，" + "Launch sent successfully, got 200 response code from server");
                Map<String,Object> contextData = new HashMap<>();
                contextData.put("retryCount",String.valueOf(retryCount));
                // On success, the launch params carry only retryCount.
                AppsflyerManager.getInstance().setActionParams(new ActionParams("appsflyer_launch_success",contextData));
                AppsflyerManager.getInstance().setAppsflyerInit(true);
                initSuccess = true;

            }

            @Override
            public void onError(int code, String description) {
                GSLogger.d("AppsFlyerApplication","重试"+ retryCount + "次，" + "Launch failed to be sent:" + "Error code: " + code + " " + "Error description: " + description);
                Map<String,Object> contextData = new HashMap<>();
                contextData.put("error_code",String.valueOf(code));
                contextData.put("error_description",description);
                contextData.put("retryCount",String.valueOf(retryCount));
                AppsflyerManager.getInstance().setActionParams(new ActionParams("appsflyer_launch_failed",contextData));
                // This is called with true on failure as well as on success, so the flag shows
                // that the first launch answered, not that it worked.
                AppsflyerManager.getInstance().setAppsflyerInit(true);
                mainThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A repeated onError would otherwise start a second retry chain.
                        if ( startedAttempts.contains(1) ) {
                            return;
                        }
                        startAppsflyerWithRetry(application,1);

                    }
                }, 5000);
            }
        });
    }

    /**
     * Attempt n starts n×5 s after the first error, for n = 1..10; attempt 10 still schedules 11,
     * which returns at the limit. An attempt that succeeds sets initSuccess, so later ones return.
     */
    private void startAppsflyerWithRetry(final Context context, final int attempt) {
        if (initSuccess) {
            return;
        }
        if (attempt > 10) {
            return;
        }

        //初始化appsflyer组件; a success ends the retries
        AppsFlyerLib.getInstance().start(context, null, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                initSuccess = true;
            }

            @Override
            public void onError(int code, String description) {
            }
        });

        // Callers pass only 1 or attempt + 1, so this branch runs for every attempt that reaches
        // it.
        if ( attempt > 0 ) {
            Map<String,Object> contextData = new HashMap<>();
            contextData.put("retryCount",String.valueOf(attempt));
            GSLogger.d("AppsFlyerApplication","数据上传重试"+ attempt + "次");
            GSAction.getInstance().channelEvent("AfRequestListener", "appsflyer_launch_retry", contextData);
            // Recorded before the next attempt is scheduled, so the guard in that runnable can see
            // it.
            startedAttempts.add(attempt);
            mainThreadHandler.postDelayed(() -> {
                int nextAttempt = attempt + 1;
                if ( startedAttempts.contains(nextAttempt) ) {
                    return;
                }
                // Clears the channel-event flag in AppsflyerManager before each later attempt.
                AppsflyerManager.getInstance().setHasChannelEventFired(false);
                startAppsflyerWithRetry(context, nextAttempt);
            }, 5000);
        }


    }

    @Override
    public void onProxyTerminate() {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration) {

    }


}
