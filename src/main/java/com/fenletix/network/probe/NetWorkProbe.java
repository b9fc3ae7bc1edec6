package com.fenletix.network.probe;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.gs.sdk.ActivityCallbackAdapter;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.base.GSCode;
import com.gs.sdk.base.ISDKListener;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.log.GSLogger;
import com.fenletix.core.util.net.OKCallBack;
import com.fenletix.core.util.pack.PackUtils;

/**
 * Singleton that fetches the probe task list for this app id and hands it to a TaskScheduler.
 * After a network failure it retries once an hour.
 */
public class NetWorkProbe {

    private boolean isInit = false;
    private String host = "";
    private static final String TAG = "NetWorkProbe";
    private CountDownTimer roundWaitTimer;

    private static class SingletonHolder {
        private static final NetWorkProbe INSTANCE = new NetWorkProbe();
    }

    public static NetWorkProbe getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private TaskScheduler taskScheduler;


    /**
     * The listener waits for the SDK init success callback (18, "method_init") before reading the
     * "networkProbe" config. isInit only becomes true inside that callback, so calls made before
     * it arrive register the listener again.
     */
    public void checkHost() {
        if (isInit) {
            return;
        }
        FENLETIX.getInstance().setSDKListener(new ISDKListener() {
            @Override
            public void onSuccess(int code, String method, Object data) {
                // 18 + "method_init": SDK 初始化成功回调
                if (code == GSCode.INIT_SUCCESS && method.equals(GSCode.METHOD_INIT)) {
                    isInit = true;
                    JSONObject hostParams = HostUtil.getInstance().getHostParams("networkProbe");
                    if (hostParams != null && hostParams.containsKey("domain")) {
                        host = String.valueOf(hostParams.get("domain"));
                        init();
                    }
                }
            }

            @Override
            public void onFaile(int code, String method, String msg) {

            }
        });
        // Hooks activity destruction so that scheduler timers and the retry timer are cancelled.
        onDestory();
    }

    /**
     * Also the re-entry point for every new round and every hourly retry, so the task list is
     * fetched again each time. An empty host sends no request and starts no retry timer.
     */
    public void init() {
        if (TextUtils.isEmpty(host)) {
            GSLogger.d(TAG, "host is empty ");
            return;
        }
        // NetworkDataCollectorTools matches this "/v1/interface/task/list" path to tag the fetch
        // as event 813.
        String url = host + "/v1/interface/task/list?app_id=" + PackUtils.getInstance().getCommonAppId();

        GSLogger.d(TAG, "NetWorkProbe init url is : " + url);
        HttpHelper.getInstance().get(url, new OKCallBack() {
            @Override
            public void onResponse(String url, String result) {
                GSLogger.d(TAG, "NetWorkProbe init success, result is : " + result);
                analyticsData(result);
            }

            @Override
            public void onFailure(String url, String result) {
                GSLogger.d(TAG, "NetWorkProbe init onFailure, result is :" + result);
                startTimer();
            }
        });
    }

    /**
     * Only a response with code 0 and a non-null "data" object starts a scheduler. Any other
     * response, or a parse failure, ends the cycle without scheduling a retry.
     */
    private void analyticsData(String json) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            if (jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
                if (jsonObject.containsKey("data") && jsonObject.getJSONObject("data") != null) {
                    // The scheduler's CountDownTimers are created on the main thread, which has
                    // the Looper they post to.
                    FENLETIX.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (taskScheduler != null) {
                                taskScheduler = null;
                            }
                            taskScheduler = new TaskScheduler(jsonObject.getJSONObject("data"));
                            taskScheduler.start();
                        }
                    });
                }
            }
        } catch (Throwable t) {
            GSLogger.d(TAG, "NetWorkProbe analyticsData throwable: " + t.getMessage());
        }
    }

    // 网络错误 开始定时器
    private void startTimer() {
        // Cancels any pending retry first, so at most one hourly timer is live.
        if (roundWaitTimer != null) {
            try {
                roundWaitTimer.cancel();
                roundWaitTimer = null;
            } catch (Exception e) {
                GSLogger.d(TAG, "startTimer exception：" + e.getMessage());
            }
        }
        FENLETIX.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GSLogger.d(TAG, "请求网络探针数据失败，等待一小时后，重新请求");
                // Interval equals duration, so onTick does nothing useful. Only onFinish after
                // 3,600,000 ms (one hour) matters.
                roundWaitTimer = new CountDownTimer(3600 * 1000, 3600 * 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        GSLogger.d(TAG, "一小时结束，开始重新请求网络探针数据");
                        NetWorkProbe.getInstance().init();
                    }
                };
                roundWaitTimer.start();
            }
        });
    }

    // 活动销毁取消所有定时任务
    private void onDestory() {
        FENLETIX.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onDestroy() {
                try {
                    if (taskScheduler != null) {
                        taskScheduler.stop();  // 移除所有消息
                    }
                    if (roundWaitTimer != null) {
                        roundWaitTimer.cancel();
                        roundWaitTimer = null;
                    }
                } catch (Exception ignored) {
                }
            }
        });

    }
}
