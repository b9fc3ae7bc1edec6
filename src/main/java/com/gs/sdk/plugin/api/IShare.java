package com.gs.sdk.plugin.api;

import com.gs.sdk.params.ShareParams;

/**
 * A share plug-in (listed under "share" in gs_plugins.json); each acts on the ShareParams whose
 * shareType is its shareName.
 */
public interface IShare {
    String shareName();

    void share(ShareParams shareParams);

    void delayInitSDK();

    boolean isSupportMethod(String method);
}
