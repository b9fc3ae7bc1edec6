package com.fenletix.core.util.pack;

import com.alibaba.fastjson.JSON;
import com.fenletix.core.util.GSUtils;
import com.gs.sdk.utils.Utils;

/**
 * The package's SDK parameters, read once from the asset sdk_params.json: app id
 * ("gs_app_id"), channel id ("gs_channel_id"), mainland build ("gs_is_mainland" = "1") and the
 * rest, answered by {@link #getSDKParams()}.
 */
public class PackUtils {
    private static final String SDK_PARAMS_FILE = "sdk_params.json";
    private SDKParams sdkParams;

    private static class SingletonHolder {
        private static final PackUtils INSTANCE = new PackUtils();
    }

    public static PackUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized SDKParams getSDKParams() {
        if (sdkParams == null) {
            sdkParams = new SDKParams(JSON.parseObject(
                    Utils.getAssetConfigs(GSUtils.getInstance().getApplication(), SDK_PARAMS_FILE)));
        }
        return sdkParams;
    }

    public String getCommonAppId() {
        return getSDKParams().getString("gs_app_id", "");
    }

    public String getChannelId() {
        return getSDKParams().getString("gs_channel_id", "");
    }

    public boolean isMainland() {
        return "1".equals(getSDKParams().getString("gs_is_mainland", "0"));
    }
}
