package com.fenletix.network.probe;

import com.alibaba.fastjson.JSONObject;

public class HostUtil extends ParamsUtil {
    public static final String _HOST_SERVERS = "services";


    public static HostUtil getInstance() {
        return HostUtil.SingletonHolder.instance;
    }

    private JSONObject hostParams = new JSONObject();

    /**
     * The ParamsUtil constructor has already run, so params is loaded from sdk_params.json before
     * "mainBody" is read.
     */
    public HostUtil() {
        hostParams = getAssetObject("mainBody");
    }

    /**
     * Returns the block under services.hostName, or a new empty one when hostName is absent.
     */
    public JSONObject getHostParams(String hostName) {
        JSONObject params = null;
        if (hostParams.containsKey(_HOST_SERVERS)) {
            JSONObject servers = hostParams.getJSONObject(_HOST_SERVERS);
            if (servers != null && servers.containsKey(hostName)) {
                params = servers.getJSONObject(hostName);
            }
        }
        return params == null ? new JSONObject() : params;
    }

    private static class SingletonHolder {
        private static final HostUtil instance = new HostUtil();
    }

}
