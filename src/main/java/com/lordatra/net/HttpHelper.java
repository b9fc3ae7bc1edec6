/*
 * The single shared poster for every account-server call. post builds the URL from the host
 * params, drops null params, adds captcha params on login and registration paths, and sets the
 * token header. It then sends the form through HttpService. Each answer is sorted by its body into
 * success or failure, and deliver re-posts it to the main looper. 9001 and 9002 are local codes,
 * made here for an unparseable body and for a transport failure.
 */
package com.lordatra.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.net.HttpService;
import com.fenletix.core.util.net.OKCallBack;
import com.fenletix.network.probe.HostUtil;
import com.lordatra.common.Logger;
import com.lordatra.common.VerifyAuthTools;
import com.lordatra.listener.PackNetCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts forms to the account server (the "accountDomain" of the "pbsdk" block of sdk_params.json). The
 * server answers {"code":0,"msg":..,"data":{..}}: code 0 gives success(data), any other code
 * failed(code, msg), no answer failed(9002, ..). Callbacks run on the main thread.
 */
public class HttpHelper {
    /**
     * Used for any transport failure that HttpService reports, not only a timeout.
     */
    public static final int CODE_TIME_OUT = 9002;
    public static final int CODE_BAD_RESPONSE = 9001;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class Holder {
        private static final HttpHelper INSTANCE = new HttpHelper();
    }

    public static HttpHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void post(String path, Map<String, Object> params, PackNetCallBack callBack) {
        post(path, params, "", callBack);
    }

    /** The token, when there is one, travels in the "token" header. */
    public void post(final String path, Map<String, Object> params, String token, final PackNetCallBack callBack) {
        // Read on every call, so a changed host takes effect at once. An absent accountDomain puts
        // the text "null" before the path.
        String url = HostUtil.getInstance().getHostParams("pbsdk").getString("accountDomain") + path;
        // Copied into a new map so the captcha params added below do not change the caller's map,
        // and null values never reach the form.
        Map<String, Object> form = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() != null) {
                form.put(e.getKey(), e.getValue());
            }
        }
        // A passed captcha goes with the next login or registration only.
        if (path.matches(".*/(login|auto_login|third_login|guest_create|register)")) {
            VerifyAuthTools.getInstance().addVerifyParams(form);
        }
        Map<String, Object> headers = new HashMap<>();
        // An empty token, which the two-argument post passes, sends no header at all.
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }
        Logger.showLogD("post " + url);
        HttpService.getInstance().postWithForm(url, headers, form, new OKCallBack() {
            @Override
            public void onResponse(String url, String body) {
                JSONObject json;
                // parseObject may throw on malformed text, and it gives null for an empty body;
                // both count as a bad response.
                try {
                    json = JSON.parseObject(body);
                } catch (Exception e) {
                    json = null;
                }
                // A body with no "code" key reads as 0 through getIntValue, so it counts as
                // success.
                if (json == null) {
                    deliver(callBack, CODE_BAD_RESPONSE, "bad response: " + body, null);
                } else if (json.getIntValue("code") == 0) {
                    // The data object is re-serialised to a string, and success callers parse it
                    // again.
                    deliver(callBack, 0, null, json.getJSONObject("data").toJSONString());
                } else {
                    deliver(callBack, json.getIntValue("code"), json.getString("msg"), null);
                }
            }

            @Override
            public void onFailure(String url, String msg) {
                deliver(callBack, CODE_TIME_OUT, msg, null);
            }
        });
    }

    /**
     * Code 0 is the only success marker, so every failure code must be non-zero. msg is null on
     * success, and data is null on failure.
     */
    private void deliver(final PackNetCallBack callBack, final int code, final String msg, final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callBack.success(data);
                } else {
                    callBack.failed(code, msg);
                }
            }
        });
    }
}
