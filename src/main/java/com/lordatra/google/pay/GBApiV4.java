package com.lordatra.google.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.lordatra.common.EncryptUtils;
import com.lordatra.common.Logger;
import com.lordatra.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Google pay api v4 related api operations
 */
public class GBApiV4 {
    private static final String LogTAG = "GBApiV4";

    /**
     * Callback for product queries. onFailed receives the client's connection state, not a billing
     * response code.
     */
    public interface GBQuerySkuDetailListener {
        void onSuccess(List<SkuDetails> skuDetailsList);

        void onFailed(int connStatus);
    }

    /**
     * Query game product information
     *
     * @param list      Game Product List
     * @param type      Product type
     * @param listener Query result callback
     */
    public static void querySkuDetails(BillingClient client, List<String> list, String type, final GBQuerySkuDetailListener listener) {

        // A null or empty list fails at once and nothing is built, so listener must be non-null
        // even for this case.
        if (list == null || list.size() == 0) {
            listener.onFailed(client.getConnectionState());
            return;
        }
        // Works on its own copy, so the caller's list is not handed to the builder.
        List<String> skuList = new ArrayList<>();
        for (String key : list) {
            skuList.add(key);
        }

        // Only "1" selects subscriptions. Any other value, including null, is treated as an in-app
        // product.
        String productType = BillingClient.SkuType.INAPP;
        if ("1".equals(type)) {
            productType = BillingClient.SkuType.SUBS;
        }
        SkuDetailsParams
                .newBuilder()
                .setType(productType)
                .setSkusList(skuList)
                .build();
        Logger.showLogD(LogTAG + ": V4, querySkuDetailsAsync for product count:" + list.size());
    }

    /**
     * Initiate an order for payment
     *
     * @param activity  The name of the activity that initiates the payment process
     * @param payload developer payload used when none is set yet
     * @param skuDetails Commodity information
     */
    public static void launchBillingFlow(BillingClient client, Activity activity, String payload, SkuDetails skuDetails) {
        Logger.showLogD(LogTAG + ": V4 payment is ready to start，product ID: " + skuDetails.getSku());

        // Encryption before upload
        String userId = EncryptUtils.MD5(UserManager.getInstance().getCurrentUser().getAccount());
        // A payload already stored takes precedence. The one passed in is used and stored only when none
        // is set yet.
        String developLoad = GooglePayCommon.getInstance().getDeveloperLoad();// cpExData
        if(TextUtils.isEmpty(developLoad)){
            developLoad= payload;
            GooglePayCommon.getInstance().setDeveloperLoad(developLoad);
        }
        BillingFlowParams flowParams;
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(developLoad)){
            flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)      //Product information
                    .build();
        }else{
            flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)      //product information
                    .setObfuscatedAccountId(userId) // User ID
                    .setObfuscatedProfileId(GooglePayCommon.getInstance().getDeveloperLoad()) // Extension region
                    .build();
        }

        // The launch response is only logged and nothing is returned to the caller.
        BillingResult result = client.launchBillingFlow(activity, flowParams);
        Logger.showLogD(LogTAG + ": V4 payment start result： " + result.getResponseCode() + " " + result.getDebugMessage());
    }

}
