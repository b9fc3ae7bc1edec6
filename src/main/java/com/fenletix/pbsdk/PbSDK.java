package com.fenletix.pbsdk;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.gs.sdk.ActivityCallbackAdapter;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.base.GSCode;
import com.gs.sdk.params.PayParams;
import com.gs.sdk.params.UTResult;
import com.gs.sdk.plugin.api.IPay;
import com.gs.sdk.plugin.api.IUser;
import com.lordatra.LordaTra;
import com.lordatra.common.OverSeaConstants;
import com.lordatra.listener.SdkResultListener;
import com.lordatra.model.SkuModel;
import com.lordatra.third.facebook.FBComponent;
import com.lordatra.third.google.GoogleComponent;
import com.lordatra.third.line.LineComponent;

import java.util.List;

/** The platform plug-in: the core's login and pay go to LordaTra, LordaTra's codes come back as the core's answers. */
public class PbSDK implements IUser, IPay {

    @Override
    public void init(Activity activity) {
        LordaTra.getInstance().init(activity, new SdkResultListener() {
            @Override
            public void onResult(int code, String msg) {
                answer(code, msg);
            }
        });
        FENLETIX.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                LineComponent.getInstance().onActivityResult(requestCode, resultCode, data);
                GoogleComponent.getInstance().onActivityResult(requestCode, resultCode, data);
                FBComponent.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void login() {
        LordaTra.getInstance().login();
    }

    @Override
    public void logout() {
        LordaTra.getInstance().logout();
    }

    @Override
    public void switchLogin() {
        LordaTra.getInstance().switchAccount();
    }

    @Override
    public void exit() {
        LordaTra.getInstance().exit();
    }

    @Override
    public void pay(PayParams params) {
        SkuModel sku = new SkuModel();
        sku.setOrderId(params.getOrderId());
        sku.setSkuId(params.getProductId());
        sku.setSkuName(params.getProductName());
        sku.setPrice(params.getPrice());
        sku.setExtendInfo(params.getExtension());
        sku.setGameServerId(params.getServerId());
        sku.setRoleId(params.getRoleId());
        sku.setRoleName(params.getRoleName());
        sku.setNotifyUrl(params.getNotifyUrl());
        LordaTra.getInstance().pay(sku);
    }

    @Override
    public void queryProducts(List<String> productIds) {
        LordaTra.getInstance().queryProducts(productIds, BillingClient.ProductType.INAPP);
    }

    /** One of LordaTra's result codes as the core's answer. */
    private void answer(int code, String msg) {
        FENLETIX core = FENLETIX.getInstance();
        switch (code) {
            case OverSeaConstants.LOGIN_SUCCESS:
                JSONObject user = JSON.parseObject(msg);
                setUser(user.getString("user_id"), user.getString("account"), user.getString("token"));
                core.onSuccessListenerResult(GSCode.LOGIN_SUCCESS, GSCode.METHOD_LOGIN, msg);
                break;
            case OverSeaConstants.LOGOUT_SUCCESS:
                setUser("", "", "");
                core.onSuccessListenerResult(code, "method_logout", msg);
                break;
            case OverSeaConstants.TICKET_SUCCESS:
                core.onWrapperResult("generateOneTimeLoginTicket", 0, msg);
                break;
            case OverSeaConstants.TICKET_FAILED:
                core.onWrapperResult("generateOneTimeLoginTicket", 10036, msg);
                break;
            case OverSeaConstants.PLAY_PASS_LICENSED:
                core.onWrapperResult("checkGooglePlayPassLicense", 0, msg);
                break;
            case OverSeaConstants.PLAY_PASS_NOT_LICENSED:
                core.onWrapperResult("checkGooglePlayPassLicense", 10037, msg);
                break;
            case OverSeaConstants.EVENT_REPORT:
                core.onSuccessListenerResult(GSCode.EVENT_REPORT, GSCode.METHOD_EVENT, msg);
                break;
            case 2000:
                core.onPayResult(0, msg);
                break;
            case 2001:
            case 2002:
                core.onPayResult(code, msg);
                break;
            case OverSeaConstants.LOGOUT_CANCEL:
            case OverSeaConstants.EXIT_CANCEL:
            case OverSeaConstants.ACCOUNT_INFO_FAILED:
            case 2004:
            case 2007:
            case 3001:
            case 3002:
            case 4001:
                core.onFailListenerResult(code, method(code), msg);
                break;
            default:
                core.onSuccessListenerResult(code, method(code), msg);
        }
    }

    private static String method(int code) {
        switch (code / 1000) {
            case 2:
                return code >= 2006 ? "method_purchase_history" : code >= 2003 ? "method_query_products" : GSCode.METHOD_PAY;
            case 3:
                return "method_bind";
            case 4:
                return "method_gen_code";
            case 5:
                return "method_exit";
            case 6:
                return "method_logout";
            case 7:
                return "method_account_info";
            default:
                return "method_platform";
        }
    }

    private static void setUser(String userId, String account, String token) {
        UTResult result = FENLETIX.getInstance().getUtResult();
        result.setUserId(userId);
        result.setSdkUserID(userId);
        result.setSdkUserName(account);
        result.setToken(token);
    }
}
