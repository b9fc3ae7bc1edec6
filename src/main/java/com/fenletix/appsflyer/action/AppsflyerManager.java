package com.fenletix.appsflyer.action;

import com.gs.sdk.plugin.GSAction;

/**
 * Keeps the AppsFlyer launch result and reports it once through GSAction, when AppsFlyer's start
 * has answered and the analytics plug-in has been created. A new result clears the fired flag.
 */
public class AppsflyerManager {
    private static class SingletonHolder {
        private static final AppsflyerManager instance = new AppsflyerManager();
    }

    public static AppsflyerManager getInstance() {
        return SingletonHolder.instance;
    }

    private ActionParams actionParams;
    private boolean appsflyerInit;
    private boolean initCalled;
    private boolean hasChannelEventFired;

    public void setActionParams(ActionParams actionParams) {
        this.actionParams = actionParams;
        hasChannelEventFired = false;
        fireChannelEvent();
    }

    public void setAppsflyerInit(boolean appsflyerInit) {
        this.appsflyerInit = appsflyerInit;
        fireChannelEvent();
    }

    public void setInitCalled(boolean initCalled) {
        this.initCalled = initCalled;
        fireChannelEvent();
    }

    public void setHasChannelEventFired(boolean hasChannelEventFired) {
        this.hasChannelEventFired = hasChannelEventFired;
    }

    private void fireChannelEvent() {
        if (!appsflyerInit || !initCalled || hasChannelEventFired || actionParams == null) {
            return;
        }
        hasChannelEventFired = true;
        GSAction.getInstance().channelEvent("AfRequestListener", actionParams.getEventName(), actionParams.getContextData());
    }
}
