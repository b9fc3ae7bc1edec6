/*
 * Runs Google Play payments and product queries for the SDK as a lazily created singleton. pay and
 * querySkuDetails record their request here and in PayHelper, then act at once if the billing
 * connection is CONNECTED, or else open a connection. onPurchaseSuccess and onPurchaseFailed
 * receive the step of the flow as an SDKProductState and branch on it to continue the flow, report
 * events and send result codes to SdkManager. The current SkuModel, the developer payload, the
 * isPaying flag and PayHelper's query flag are shared by these paths. The query flag decides
 * whether a failure is reported as a query failure (2004) or as a payment result (2001/2002), and
 * isPaying makes sure a payment result is sent only once.
 */
package com.lordatra.google.pay;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.fenletix.core.util.env.pool.EnvPool;
import com.fenletix.core.util.env.utils.EnvUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.pack.PackUtils;
import com.lordatra.common.ActionReportTools;
import com.lordatra.common.Logger;
import com.lordatra.common.ResUtils;
import com.lordatra.google.pay.event.OverSeaEvent;
import com.lordatra.google.pay.service.GooglePayService;
import com.lordatra.google.pay.tools.PayTools;
import com.lordatra.google.pay.tools.SDKProductState;
import com.lordatra.google.pay.tools.SDKPurchase;
import com.lordatra.manager.SdkManager;
import com.lordatra.model.SkuModel;
import com.lordatra.view.widget.LoadingDailog;

import java.util.List;

/**
 * Google billing general logic processing class
 */

public class GooglePayCommon {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile GooglePayCommon instance = null;
    /**
     * Product of the payment in progress, set by pay. The callbacks read it for createOrder, event
     * reports, the pay time and the bill number, so it can be null before the first pay.
     */
    private SkuModel skuDetails;
    private LoadingDailog dialog;
    /**
     * An empty string means no payload. GBApiV4.launchBillingFlow fills it from its payload
     * argument only when it is empty. It is cleared on every failure and on the first CONFIRM, so
     * the next payment can take a new payload.
     */
    private String developerLoad = "";
    /**
     * In the shown code this is only read by the QUERY_LST failure log in reportEvent.
     */
    private String purchaseVersion = "v6";
    /**
     * Set true by pay. It is cleared by the first final result, either CONFIRM or handleCallback,
     * so any later callback only logs.
     */
    private boolean isPaying = false;
    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static GooglePayCommon getInstance() {
        if (instance == null) {
            synchronized (GooglePayCommon.class) {
                if (instance == null) {
                    instance = new GooglePayCommon();
                }
            }
        }
        return instance;
    }
    public static final String LogTAG = "GooglePayCommon";

    /**
     * Building the singleton opens the billing connection and creates the loading dialog with
     * whatever activity SdkManager holds at that moment. The dialog is never rebuilt afterwards.
     */
    public GooglePayCommon() {
        PayHelper.getInstance().createConnection();
        createDialog();
    }

    public void setSkuDetails(SkuModel sku) {
        this.skuDetails = sku;
    }

    public SkuModel getSkuDetails() {
        return skuDetails;
    }

    /**
     * Is the payment being billed
     *
     * @return true:In the process of paying ; false : Payment is not initiated, not in progress
     */
    public boolean isPaying() {
        return isPaying;
    }

    /**
     * Set whether to pay
     */
    public void setPaying(boolean paying) {
        isPaying = paying;
    }

    /**
     * The dialog is built only once and cannot be cancelled by back or an outside tap, so the
     * spinner stays until hideProgress runs.
     */
    public void createDialog() {
        if (dialog == null) {
            dialog = new LoadingDailog(SdkManager.getInstance().getActivity());
            dialog.setCancelable(false);
            dialog.setCancelOutside(false);
        }
    }

    /**
     * Product purchase starts with an order to start paying
     *
     */
    public void pay(SkuModel sku) {

        // The order matters. The paying flag and a false query flag are set first, so failures are
        // routed to handleCallback rather than handleQueryProducts. The product is stored before
        // any call, so the INIT callback after a reconnect can still create the order.
        showProgress();
        setPaying(true);
        PayHelper.getInstance().setQueryProducts(false);
        setSkuDetails(sku);

        OverSeaEvent.getInstance().onEvent(1050, "SDK_PAY_CALL_SUCCESS", "渠道支付接口被触发", sku.getOrderId(), sku);
        ActionReportTools.getInstance().action("pay", "event_pay_api_called", "0", "支付接口被调用");
        // When not connected, the order is not lost: the later INIT callback sees the dialog still
        // showing and calls createOrder itself.
        int connState = PayHelper.getInstance().getBillingService().getConnectionState();
        if (BillingClient.ConnectionState.CONNECTED == connState) {
            GooglePayService.getInstance().createOrder(sku);
        } else {
            Logger.showLogD("billingservice is not connected !");
            PayHelper.getInstance().createConnection();
        }
    }

    /**
     * Query product details
     */
    public void querySkuDetails(List<String> productIds, String productType) {
        // The ids and the query flag are stored first, so that the INIT callback after a reconnect
        // can rerun the query from PayHelper's stored products and product type.
        PayHelper.getInstance().setProducts(productIds);
        PayHelper.getInstance().setQueryProducts(true);

        ActionReportTools.getInstance().action("pay", "event_pay_cp_query_call", "0", "研发调用了查询商品接口");

        int connState = PayHelper.getInstance().getBillingService().getConnectionState();
        if (BillingClient.ConnectionState.CONNECTED == connState) {
            PayHelper.getInstance().queryProductDetailsAsync(productIds, productType);
        } else {
            PayHelper.getInstance().createConnection();
        }
    }

    /**
     * In-app purchase success callback
     */
    public void onPurchaseSuccess(int code, String msg, SDKProductState state, Object result) {
        // Each state is one step of the flow. INIT means the connection is ready, CREATE means an
        // order was created, QUERY_LST carries the product list, PURCHASE carries the purchase,
        // CONFIRM ends the payment and START_PURCHASE marks the store UI being opened.
        Logger.showLogD(LogTAG + ": onPurchaseSuccess：" + msg + ", state: " + state + ",developerLoad: " + getDeveloperLoad() + " , result: " + result);
        PayHelper.getInstance().setConnection(false);
        // Both branches can run on one INIT. A showing dialog is taken as a pending pay, and a set
        // query flag as a pending product query.
        if (state == SDKProductState.INIT) {
            if (dialog.isShowing()) {
                GooglePayService.getInstance().createOrder(getSkuDetails());
            }
            if (PayHelper.getInstance().isQueryProducts()) {
                PayHelper.getInstance().queryProductDetailsAsync(PayHelper.getInstance().getProducts(), PayHelper.getInstance().getProductType());
            }
        } else if (state == SDKProductState.CREATE) {
            // After an order is created, only the details of that one product id are queried.
            if (getSkuDetails() != null) {
                PayHelper.getInstance().queryProductDetailsAsync(getSkuDetails().getSkuId());
            }
        } else if (state == SDKProductState.QUERY_LST) {
            // Query results reach the game only while the query flag is set. Here a non-list
            // result or an empty list gives 2004, and a non-empty list gives 2003 with the list as
            // JSON text.
            if (PayHelper.getInstance().isQueryProducts()) {
                if (result instanceof List) {
                    List list = (List) result;
                    Logger.showLogD(LogTAG + ":query product result: " + JSON.toJSONString(result));
                    if (list == null || list.isEmpty()) {
                        SdkManager.getInstance().onResult(2004, ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_query_failed"));
                        OverSeaEvent.getInstance().onFailedEvent(1120, "SDK_PAY_QUERY_PRODUCT_FAILED", "查询商品失败", code, msg, getInstance().getDeveloperLoad(), getInstance().getSkuDetails());
                        ActionReportTools.getInstance().action("pay", "event_pay_object_verify", "1", "支付平台商品校验");
                    } else {
                        SdkManager.getInstance().onResult(2003, JSON.toJSONString(result));
                        OverSeaEvent.getInstance().onEvent(1110, "SDK_PAY_QUERY_PRODUCT_SUCCESS", "查询商品成功", getInstance().getDeveloperLoad(), getInstance().getSkuDetails());
                        ActionReportTools.getInstance().action("pay", "event_pay_object_verify", "0", "支付平台商品校验");
                    }
                } else {
                    SdkManager.getInstance().onResult(2004, ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_query_failed"));
                    OverSeaEvent.getInstance().onFailedEvent(1120, "SDK_PAY_QUERY_PRODUCT_FAILED", "查询商品失败",
                            code, msg, getInstance().getDeveloperLoad(), getInstance().getSkuDetails());
                    ActionReportTools.getInstance().action("pay", "event_pay_object_verify", "1", "支付平台商品校验");
                }
            }
        } else if (state == SDKProductState.PURCHASE) {
            //The purchase is successful, the result is not null, carry out verification
            if (result != null) {
                //Record the payment time
                setPayTime();
                OverSeaEvent.getInstance().onEvent(1140, "SDK_PAY_SUCCESS", "支付成功", getInstance().getDeveloperLoad(), getInstance().getSkuDetails());
                // The PURCHASE state must carry an SDKPurchase; any other non-null type makes this
                // cast throw ClassCastException.
                SDKPurchase sdkPurchase = (SDKPurchase) result;
                JSONObject jsonObject = getBaseParams();
                // The purchase's original JSON is parsed so that it nests as an object in the
                // report rather than as an escaped string.
                jsonObject.put("$purchaseData", JSON.parseObject(sdkPurchase.getPurchase().getOriginalJson()));
                jsonObject.put("$dataSignature", sdkPurchase.getPurchase().getSignature());
                // The purchase signature is used as the bill number on the stored product.
                setBillNo(sdkPurchase.getPurchase().getSignature());
                ActionReportTools.getInstance().action("ticket", "event_pay_payment_ticket", "0", "支付平台支付状态结果", jsonObject);
                List<String> purchaseProucts = sdkPurchase.getPurchase().getProducts();
                // confirmOrderService is called once for each non-empty product id, always with
                // the whole purchase. For example, a purchase listing two products is confirmed
                // twice.
                for (String product : purchaseProucts) {
                    if (!TextUtils.isEmpty(product)) {
                        GooglePayService.getInstance().confirmOrderService(sdkPurchase);
                    }
                }
            }

        } else if (state == SDKProductState.CONFIRM) {
            // The spinner is hidden on every CONFIRM, even one that arrives after the result was
            // already sent.
            hideProgress();
            // Only the first CONFIRM while paying delivers 2000. Clearing the payload lets the
            // next launchBillingFlow take its payload.
            if (isPaying()) {
                setPaying(false);
                setDeveloperLoad("");
                Logger.showLogD(LogTAG + ": Pay success !");
                SdkManager.getInstance().onResult(2000, String.valueOf(result));
            } else {
                Logger.showLogD(LogTAG + ": The payment callback has been completed and cannot be callback again !");
            }
        } else if (state == SDKProductState.START_PURCHASE) {
            // Billing UI is being launched
            ActionReportTools.getInstance().action("pay", "event_pay_payment_init", "0", "支付平台拉起");
            // This branch only reports that the store is being opened; the flow itself does not
            // change.
            OverSeaEvent.getInstance().onEvent(1130, "SDK_PAY_LOAD_STORE", "支付开始拉取商店", getInstance().getDeveloperLoad(), getInstance().getSkuDetails());
        }
    }

    /**
     * Purchase failed callback on a member
     *
     * @param code Error code
     * @param msg error message
     * @param state requestion status
     * @param result billing result
     */
    public void onPurchaseFailed(int code, String msg, SDKProductState state, Object result) {
        // reportEvent runs before the payload is cleared on the line after hideProgress, because
        // its events read getDeveloperLoad.
        Logger.showLogD(LogTAG + ": onPurchaseFailed: " + msg + ", code: " + code + ", state：" + state + ",developerLoad: " + getDeveloperLoad()+", "+result);
        reportEvent(code, msg, state);
        PayHelper.getInstance().setConnection(false);
        hideProgress();
        setDeveloperLoad("");

        // An already-owned item is not reported to the game here. Owned purchases are queried
        // instead, so isPaying stays true for the result that follows.
        if (code == BillingResponseCode.ITEM_ALREADY_OWNED) {
            if(result != null){
                // If there is no stored product, or its product details can't be found, the
                // exception path queries with an empty product type.
                try {
                    String skuId = getSkuDetails().getSkuId();
                    PayHelper.getInstance().queryPurchasesAsync(PayTools.getInstance().getProductDetails(skuId).getProductType());
                } catch (Exception e) {
                    Logger.showLogD("queryPurchasesAsync error: "+e.getMessage());
                    PayHelper.getInstance().queryPurchasesAsync("");
                }

            }

        } else {
            // While a product query is flagged, the failure is reported as a query failure;
            // otherwise it is handled as a payment result.
            if (PayHelper.getInstance().isQueryProducts()) {
                handleQueryProducts(code, msg);
            } else {
                handleCallback(code, msg);
            }
        }
    }

    /**
     * Sends failure events per state and never changes the flow. CREATE and START_PURCHASE report
     * nothing, and QUERY_LST only logs.
     */
    private void reportEvent(int code, String msg, SDKProductState state) {
        if (state == SDKProductState.CONFIRM) {
            setDeveloperLoad("");
        } else if (state == SDKProductState.CREATE) {
            // nothing to report
        } else if (state == SDKProductState.INIT) {
            // An INIT failure during a product query is not reported as a payment failure.
            if (!PayHelper.getInstance().isQueryProducts()) {
                OverSeaEvent.getInstance().onFailedEvent(1150, "SDK_PAY_FAILED", "支付失败", code, msg, getInstance().getDeveloperLoad(), getInstance().getSkuDetails());
                JSONObject jsonObject = getBaseParams();
                jsonObject.put("order_id", getInstance().getDeveloperLoad());
                jsonObject.put("pay_type", "61000");
                ActionReportTools.getInstance().action("ticket", "event_pay_payment_ticket", "1", "code: " + code + ", message: " + msg, jsonObject);
            }
        } else if (state == SDKProductState.PURCHASE) {
            // A cancel is reported as event 1160 and any other purchase failure as 1150. Both
            // carry the payload as "$order_id", while the INIT report uses "order_id".
            if (code == BillingResponseCode.USER_CANCELED) {
                OverSeaEvent.getInstance().onFailedEvent(1160, "SDK_PAY_CANCEL", "支付取消", code, "支付取消", getInstance().getDeveloperLoad(), getInstance().getSkuDetails());
                JSONObject jsonObject = getBaseParams();
                jsonObject.put("$order_id", getInstance().getDeveloperLoad());
                jsonObject.put("$pay_type", "61000");
                ActionReportTools.getInstance().action("ticket", "event_pay_payment_ticket", "1", "支付取消", jsonObject);
            } else {
                OverSeaEvent.getInstance().onFailedEvent(1150, "SDK_PAY_FAILED", "支付失败", code, msg, getInstance().getDeveloperLoad(), getInstance().getSkuDetails());
                JSONObject jsonObject = getBaseParams();
                jsonObject.put("$order_id", getInstance().getDeveloperLoad());
                jsonObject.put("$pay_type", "61000");
                ActionReportTools.getInstance().action("ticket", "event_pay_payment_ticket", "1", "code: " + code + ", message: " + msg, jsonObject);
            }
        } else if (state == SDKProductState.QUERY) {
            OverSeaEvent.getInstance().onFailedEvent(1120, "SDK_PAY_QUERY_PRODUCT_FAILED", "查询商品失败", code, msg, getInstance().getDeveloperLoad(), getInstance().getSkuDetails());
            ActionReportTools.getInstance().action("pay", "event_pay_object_verify", "1", "支付平台商品校验");
        } else if (state == SDKProductState.START_PURCHASE) {

        } else if (state == SDKProductState.QUERY_LST) {
            Logger.showLogD(LogTAG + ": The product query failed, and the list of products to be queried is set to an empty value" + ", purchaseVersion: " + purchaseVersion + ", error code: " + code);
        }
    }

    /**
     * Maps a failure code to a game result: USER_CANCELED gives 2002, four known codes give 2001
     * with fixed text, and any other code gives 2001 with msg, or with the localized default when
     * msg is empty. Only the first failure while paying is delivered.
     */
    private void handleCallback(int code, String msg) {
        if (isPaying()) {
            setPaying(false);
            if (code == BillingResponseCode.USER_CANCELED) {
                Logger.showLogD(LogTAG + ": Pay cancel !");
                SdkManager.getInstance().onResult(2002, ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_pay_cancel"));
            } else if (code == BillingResponseCode.SERVICE_UNAVAILABLE) {
                Logger.showLogD(LogTAG + ": Pay failed :" + code);
                SdkManager.getInstance().onResult(2001, " service unavailable");
            } else if (code == BillingResponseCode.BILLING_UNAVAILABLE) {
                Logger.showLogD(LogTAG + ": Pay failed :" + code);
                SdkManager.getInstance().onResult(2001, " billing unavailable");
            } else if (code == BillingResponseCode.ITEM_UNAVAILABLE) {
                Logger.showLogD(LogTAG + ": Pay failed :" + code);
                SdkManager.getInstance().onResult(2001, " product unavailable");
            } else if (code == BillingResponseCode.DEVELOPER_ERROR) {
                Logger.showLogD(LogTAG + ": Pay failed :" + code);
                SdkManager.getInstance().onResult(2001, " developer error");
            } else {
                if (TextUtils.isEmpty(msg)) {
                    msg = ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_pay_failed");
                }
                Logger.showLogD(LogTAG + ": Pay failed :" + code);
                SdkManager.getInstance().onResult(2001, msg);
            }
        } else {
            Logger.showLogD(LogTAG + ":The payment callback has been completed and cannot be callback again !");
        }
    }

    /**
     * After one 2004 the query flag is cleared, so a later failure goes through handleCallback
     * instead.
     */
    private void handleQueryProducts(int code, String msg) {
        if (PayHelper.getInstance().isQueryProducts()) {
            Logger.showLogD(LogTAG + ": Query product interruption");
            SdkManager.getInstance().onResult(2004, ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_query_failed"));
            OverSeaEvent.getInstance().onFailedEvent(1120, "SDK_PAY_QUERY_PRODUCT_FAILED", "查询商品失败", code, msg, getInstance().getDeveloperLoad(), getInstance().getSkuDetails());
            ActionReportTools.getInstance().action("pay", "event_pay_object_verify", "1", "支付平台商品校验");
            PayHelper.getInstance().setQueryProducts(false);
        }
    }

    /**
     * Record the payment time
     */
    private void setPayTime() {
        if (getInstance().getSkuDetails() != null) {
            // The pay time is stored as epoch milliseconds in text, for example "1700000000000".
            getInstance().getSkuDetails().setPayTime(String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Set order number
     */
    private void setBillNo(String billNo) {
        if (getInstance().getSkuDetails() != null) {
            getInstance().getSkuDetails().setBillNo(billNo);
        }
    }

    /**
     * Get developer Load
     *
     * @return Developer section Load
     */
    public String getDeveloperLoad() {
        return developerLoad;
    }

    /**
     * Set developer Load
     */
    public void setDeveloperLoad(String developerLoad) {
        this.developerLoad = developerLoad;
    }


    /**
     * Set the version to be query
     */
    public void setPurchaseVersion(String purchaseVersion) {
        this.purchaseVersion = purchaseVersion;
    }

    public void showProgress() {
        if (dialog == null) {
            return;
        }
        // The dialog is shown only while the activity exists and is not finishing, so no window is
        // attached to an activity that is going away.
        if (!dialog.isShowing() && SdkManager.getInstance().getActivity() != null && !SdkManager.getInstance().getActivity().isFinishing()) {
            dialog.show();
        }
    }

    public void hideProgress() {
        // With no live activity the dialog is left as it is, so isShowing can stay true.
        if (dialog != null && dialog.isShowing() && SdkManager.getInstance().getActivity() != null && !SdkManager.getInstance().getActivity().isFinishing()) {
            dialog.dismiss();
        }
    }

    public JSONObject getBaseParams() {
        // A new object is made on each call, so callers can add their own keys without affecting
        // other reports. Each environment lookup is given an empty string as its second argument.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("game_id", SdkManager.getInstance().getConfig().getGameId());
        jsonObject.put("app_id", PackUtils.getInstance().getCommonAppId());
        jsonObject.put("channel_id", PackUtils.getInstance().getChannelId());
        jsonObject.put("is_jailbreak", EnvUtils.getInstance().getStringFromEnv("root", ""));
        jsonObject.put("is_vpn", EnvPool.getInstance().getStringEnv("vpn", ""));
        jsonObject.put("is_emulator", EnvUtils.getInstance().getStringFromEnv("is_emulator", ""));
        return jsonObject;
    }
}
