package com.lordatra.common;

import com.lordatra.listener.PackNetCallBack;
import com.lordatra.manager.SdkManager;
import com.lordatra.net.HttpHelper;

import java.util.HashMap;

/** Start-up look-ups of the account SDK. */
public class InitTools {

    private static class Holder {
        private static final InitTools INSTANCE = new InitTools();
    }

    public static InitTools getInstance() {
        return Holder.INSTANCE;
    }

    /** Asks the account server where the client is (ip, region) and keeps the answer. */
    public void getClientIPInfo() {
        HttpHelper.getInstance().post("/sdk/v3/common/ip_info", new HashMap<String, Object>(), new PackNetCallBack() {
            @Override
            public void success(String data) {
                SpUtils.setSpString(SdkManager.getInstance().getActivity(), "client_ip_info", data);
            }

            @Override
            public void failed(int code, String msg) {
                Logger.showLogD("client ip info failed: " + code + ", " + msg);
            }
        });
    }
}
