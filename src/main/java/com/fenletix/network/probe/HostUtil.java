package com.fenletix.network.probe;

import com.alibaba.fastjson.JSONObject;

public class HostUtil extends ParamsUtil {
    public static final String _HOST_SERVERS = "services";


    public static HostUtil getInstance() {
        return HostUtil.SingletonHolder.instance;
    }

    private JSONObject hostParams = new JSONObject();
    private JSONObject servers = new JSONObject();
    private JSONObject params = new JSONObject();

    /**
     * The ParamsUtil constructor has already run, so params is loaded from sdk_params.json before
     * "mainBody" is read.
     */
    public HostUtil() {
        hostParams = getAssetObject("mainBody");
    }

    /**
     * Returns the block under services.hostName. If hostName is absent, the object from the last
     * lookup that matched is returned instead, or an empty one at first.
     */
    public JSONObject getHostParams(String hostName) {

        if (hostParams.containsKey(_HOST_SERVERS)) {
            servers = hostParams.getJSONObject(_HOST_SERVERS);
            if (servers != null && servers.containsKey(hostName)) {
                params = servers.getJSONObject(hostName);
                if (params == null) {
                    params = new JSONObject();
                }
            }
        }
        return params;
    }

    private static class SingletonHolder {
        private static final HostUtil instance = new HostUtil();
    }

}
