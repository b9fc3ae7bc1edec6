/*
 * Talks to the payment server with two POST calls: createOrder registers an order, and
 * confirmOrderService sends a completed Play purchase for delivery. The two share state through
 * GooglePayCommon. Its developer load is set to the server's order_id on create and sent back as
 * order_id on confirm. They also share a stored string saved through SpUtils under "product_type_"
 * plus the product ID, written on create and read on confirm. The confirm result decides whether
 * the purchase is acknowledged or consumed. Each outcome is reported to PayTools,
 * ActionReportTools and OverSeaEvent.
 */
package com.lordatra.google.pay.service;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.fenletix.core.util.env.utils.EnvUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordatra.common.ActionReportTools;
import com.lordatra.common.Logger;
import com.lordatra.common.SpUtils;
import com.lordatra.common.ToastUtil;
import com.lordatra.google.pay.GooglePayCommon;
import com.lordatra.google.pay.PayHelper;
import com.lordatra.google.pay.event.OverSeaEvent;
import com.lordatra.google.pay.tools.CheckUnConsumerProductTools;
import com.lordatra.google.pay.tools.PayTools;
import com.lordatra.google.pay.tools.SDKProductState;
import com.lordatra.google.pay.tools.SDKPurchase;
import com.lordatra.listener.PackNetCallBack;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.model.SkuModel;
import com.lordatra.net.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class GooglePayService {

    private String LogTAG = "GooglePayService";

    /**
     * The holder class is loaded on the first getInstance call, so JVM class initialization builds
     * the single instance lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final GooglePayService INSTANCE = new GooglePayService();
    }

    public static GooglePayService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Sends the SKU's order, product, price, server and role details along with the current user's
     * ID, account and token, then reports CREATE success or failure to PayTools from the callback.
     */
    public void createOrder(SkuModel skuDetails) {
        OverSeaEvent.getInstance().onEvent(1080, "SDK_PAY_CREATE_ORDER", "渠道创建订单开始", GooglePayCommon.getInstance().getDeveloperLoad(), GooglePayCommon.getInstance().getSkuDetails());
        ActionReportTools.getInstance()
                .action("pay", "event_pay_order_pbcreate_api_call", "0", "PBSDK创建订单接口调用");
        Map<String, Object> params = new HashMap<>();
        params.put("app_order_id", skuDetails.getOrderId());
        params.put("app_product_id", skuDetails.getSkuId());
        params.put("amount", skuDetails.getPrice());
        // currency_code and order_type are sent empty, and pay_type is the same fixed value that
        // confirmOrderService sends.
        params.put("currency_code", "");
        params.put("device_id", EnvUtils.getInstance().getStringFromEnv("device_id", ""));
        params.put("pay_params", skuDetails.getExtendInfo());
        params.put("pay_type", "61000");
        params.put("server_id", skuDetails.getGameServerId());
        params.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());

        params.put("user_name", UserManager.getInstance().getCurrentUser().getAccount());
        params.put("role_id", skuDetails.getRoleId());
        params.put("role_name", skuDetails.getRoleName());
        params.put("order_type", "");
        params.put("notify_url", skuDetails.getNotifyUrl());
        Logger.showLogD(GooglePayCommon.LogTAG + ": createOrder params : " + JSON.toJSONString(params));

        HttpHelper.getInstance().post("/payment/v2/pb/createOrder", params, UserManager.getInstance().getCurrentUser().getToken(), new PackNetCallBack() {
            @Override
            public void success(String body) {
                JSONObject object = JSON.parseObject(body);
                // The server's order_id replaces the shared developer load, which
                // confirmOrderService later sends back as order_id.
                GooglePayCommon.getInstance().setDeveloperLoad(object.getString("order_id"));
                // A product type named by the server goes onto the shared SKU details and is
                // stored under "product_type_" plus the SKU ID, so SKU X gives key
                // "product_type_X". confirmOrderService looks it up from the purchased product ID.
                if (object.containsKey("product_type")) {
                    String type = object.getString("product_type");
                    GooglePayCommon.getInstance().getSkuDetails().setProductType(type);
                    SpUtils.setSpString(SdkManager.getInstance().getActivity(), "product_type_" + skuDetails.getSkuId(), type);
                }
                // Creation time is recorded as epoch milliseconds in string form.
                GooglePayCommon.getInstance().getSkuDetails().setOrderCreateTime(String.valueOf(System.currentTimeMillis()));
                OverSeaEvent.getInstance().onEvent(1090, "SDK_PAY_CREATE_ORDER_SUCCESS", "渠道创建订单成功", object.getString("order_id"), skuDetails);
                ActionReportTools.getInstance()
                        .action("pay", "event_pay_order_create", "0", JSON.parseObject(body));
                PayTools.getInstance()
                        .onPurchaseSuccess(
                                BillingClient.BillingResponseCode.OK,
                                "Create order success",
                                SDKProductState.CREATE,
                                null);
            }

            @Override
            public void failed(int code, String message) {
                Logger.showLogD(GooglePayCommon.LogTAG + ":createOrder failed," + message);
                // Only a 400 with a non-empty message is shown as a toast. Every failure is still
                // reported to PayTools with the server message appended.
                if (code == 400) {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.show(SdkManager.getInstance().getActivity(), message);
                    }
                }
                PayTools.getInstance()
                        .onPurchaseFailed(
                                code,
                                "Create order failed, " + message,
                                SDKProductState.CREATE,
                                null);
                ActionReportTools.getInstance()
                        .action(
                                "pay",
                                "event_pay_order_create",
                                "1",
                                "code: " + code + ", message: " + message);
                OverSeaEvent.getInstance().onFailedEvent(1100, "SDK_PAY_CREATE_ORDER_FAILED", "渠道创建订单失败", code, message, "", skuDetails);
            }
        });
    }

    /*
     * 调用SDK服务器请求发货
     */

    public void confirmOrderService(SDKPurchase purchase) {
        if (purchase.getPurchase() == null || purchase.getPurchase().getAccountIdentifiers() == null || TextUtils.isEmpty(purchase.getPurchase().getAccountIdentifiers().getObfuscatedProfileId())) {
            purchase.setHasOrderID(false);
            CheckUnConsumerProductTools.getInstance().addPurchaseMapWithoutOderID(purchase);
            return;
        }
        OverSeaEvent.getInstance().onEvent(1170, "SDK_PAY_SERVER_REUQETS", "请求发货开始", GooglePayCommon.getInstance().getDeveloperLoad(), GooglePayCommon.getInstance().getSkuDetails());
        Map<String, Object> params = new HashMap<>();
        // order_id comes from the shared developer load rather than from the purchase, so it must
        // already have been set for this purchase by createOrder or
        // SDKUnAcknowledgedOrderListener.
        params.put("order_id", GooglePayCommon.getInstance().getDeveloperLoad());
        params.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("pay_type", "61000");
        params.put("purchaseData", purchase.getPurchase().getOriginalJson());
        params.put("dataSignature", purchase.getPurchase().getSignature());
        String productType = "";
        // Each non-empty product ID overwrites product_id and productType, so the last non-empty
        // ID wins, and an ID with no stored type defaults to "0". If no ID is non-empty,
        // product_id is omitted and product_type is sent empty.
        for (String id : purchase.getPurchase().getProducts()) {
            if (!TextUtils.isEmpty(id)) {
                params.put("product_id", id);
                productType = SpUtils.getSpString(SdkManager.getInstance().getActivity(), "product_type_" + id, "0");
            }
        }
        params.put("product_type", productType);

        // This copy exists because the anonymous callback can only capture effectively final
        // locals, and productType is reassigned in the loop.
        String finalProductType = productType;
        HttpHelper.getInstance().post("/payment/v2/pb/callbackOrder", params, UserManager.getInstance().getCurrentUser().getToken(), new PackNetCallBack() {
            @Override
            public void success(String body) {
                OverSeaEvent.getInstance().onEvent(1200, "SDK_PAY_RSEPONSE_SUCCESS", "发货成功", GooglePayCommon.getInstance().getDeveloperLoad(), GooglePayCommon.getInstance().getSkuDetails());
                ActionReportTools.getInstance()
                        .action(
                                "ticket",
                                "event_pay_ticket_verify",
                                "0",
                                "支付平台返回票据后渠道验单结果");
                onPurchaseSuccess(finalProductType, purchase);
            }

            @Override
            public void failed(int code, String message) {
                Logger.showLogD(LogTAG + ":confirmOrder failed," + message);
                // A 403 message is shown as a toast. On any failure the purchase is given the sent
                // product type and handed to CheckUnConsumerProductTools, and CONFIRM failure is
                // then reported with the purchase as payload.
                if (code == 403) {
                    ToastUtil.show(SdkManager.getInstance().getActivity(), "" + message);
                }
                purchase.setProductType(finalProductType);
                CheckUnConsumerProductTools.getInstance().addPurchaseMap(purchase);
                OverSeaEvent.getInstance().onFailedEvent(1210, "SDK_PAY_RESPONSE_FAILED", "发货失败", code, message, GooglePayCommon.getInstance().getDeveloperLoad(), GooglePayCommon.getInstance().getSkuDetails());
                ActionReportTools.getInstance()
                        .action(
                                "ticket",
                                "event_pay_ticket_verify",
                                "1",
                                "code: " + code + ", message: " + message);
                PayTools.getInstance()
                        .onPurchaseFailed(
                                code,
                                "Confirm order failed",
                                SDKProductState.CONFIRM,
                                purchase);
            }
        });
    }

    /**
     * Type "1" is acknowledged. Any other value, including the "0" default or an empty type, is
     * consumed. PayTools then receives the purchase's original JSON as the CONFIRM payload.
     */
    private void onPurchaseSuccess(String productType, SDKPurchase purchase) {
        Logger.showLogD(LogTAG + ": onPurchaseSuccess: " + productType);
        if ("1".equals(productType)) {
            PayHelper.getInstance().acknowledgePurchase(purchase.getPurchase());
        } else {
            PayHelper.getInstance().consumeAsync(purchase.getPurchase());
        }
        PayTools.getInstance()
                .onPurchaseSuccess(
                        BillingClient.BillingResponseCode.OK,
                        "Confirm order success",
                        SDKProductState.CONFIRM,
                        purchase.getPurchase().getOriginalJson());
    }
}
