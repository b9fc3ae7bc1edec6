package com.gs.sdk.plugin.api;

import com.gs.sdk.params.PayParams;

import java.util.List;

/**
 * The platform plug-in's purchase side ("platform" in gs_plugins.json).
 */
public interface IPay {
    void pay(PayParams payParams);

    void queryProducts(List<String> productIds);
}
