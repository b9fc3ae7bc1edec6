/*
 * Shares links to Facebook through the Facebook SDK's ShareDialog and reports outcomes to FENLETIX
 * listeners and tracking events. The constructor sets up the SDK, a CallbackManager and the
 * dialog, and registers the dialog's result callback. It also installs an activity callback that
 * forwards activity results to the manager, which is the path by which the dialog's outcome
 * reaches onSuccess, onCancel or onError. share() stores the params those callbacks report. It
 * only handles a content URL and fails with code 13 otherwise.
 */
package com.fenletix.share.facebook;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.gs.sdk.ActivityCallbackAdapter;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.params.ShareParams;
import com.gs.sdk.plugin.api.IShare;
import com.fenletix.core.util.log.GSLogger;

public class FaceBookShare implements IShare {
    private final static String TAG = "FaceBookShare";
    private ShareDialog shareDialog;
    private ShareParams shareParams;
    /**
     * Bridges activity results to the dialog callback; without the forwarding below, no share
     * outcome would be reported.
     */
    private CallbackManager manager ;
    public FaceBookShare() {
       initSDK();
    }

    private void initSDK() {
        // Runs in the constructor, so FENLETIX must already hold a context and app when this class is
        // created.
        FacebookSdk.sdkInitialize(FENLETIX.getInstance().getContext().getApplicationContext());
        AppEventsLogger.activateApp(FENLETIX.getInstance().getApp());
        manager= CallbackManager.Factory.create();
        // The dialog stays bound to whatever context FENLETIX holds at construction time.
        shareDialog = new ShareDialog(FENLETIX.getInstance().getContext());
        shareDialog.registerCallback(manager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Success uses code 12 with a plain message string as the payload.
                FENLETIX.getInstance().onSuccessListenerResult(12,"method_share",  "Facebook分享成功");
                FacebookShareUtils.getInstance().sendAction(shareParams,"0","Facebook分享成功","event_share_result");
            }

            @Override
            public void onCancel() {
                GSLogger.d(TAG,"Facebook分享取消");
                // Cancel reports 1311 and error reports 13, and both send status "1" events.
                FENLETIX.getInstance().onFailListenerResult(1311,"method_share",  "Facebook取消分享");
                FacebookShareUtils.getInstance().sendAction(shareParams,"1","Facebook取消分享","event_share_result");
            }

            @Override
            public void onError(FacebookException error) {
                GSLogger.d(TAG,"Facebook分享失败：\n"+FENLETIX.getInstance().printErrorInfo(error));
                FENLETIX.getInstance().onFailListenerResult(13,"method_share",  "Facebook分享失败");
                FacebookShareUtils.getInstance().sendAction(shareParams,"1","Facebook分享失败："+error.toString(),"event_share_result");
            }
        });

        FENLETIX.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Every request code is forwarded; the CallbackManager ignores codes it did not
                // issue.
                if (manager != null){
                    manager.onActivityResult(requestCode,resultCode,data);
                }
            }
        });
    }


    @Override
    public void share(ShareParams shareParams) {
        // Other share types return silently with no event and no listener result.
        if (!"facebook".equals(shareParams.getShareType())) {
            return;
        }
        // Stored before the dialog opens so the callbacks' sendAction calls see these params.
        this.shareParams = shareParams;
        FacebookShareUtils.getInstance().sendAction(shareParams, "0", "SDK分享接口被调用", "event_share_api_call");
        GSLogger.d(TAG, "Facebook分享 start");

        if (shareDialog == null) {
            return;
        }
        if (!TextUtils.isEmpty(shareParams.getContentUrl())) {
            // The title becomes the quote shown with the link.
            ShareLinkContent content = new ShareLinkContent.Builder()
                                            .setQuote(shareParams.getTitle())
                                            .setContentUrl(Uri.parse(shareParams.getContentUrl()))
                    .build();

            shareDialog.show(content);
            return;
        }

        //暂只实现了链接分享
        FENLETIX.getInstance().onFailListenerResult(13, "method_share", "分享失败,链接为空");
    }

    public boolean isInstalled() {
        Context context = FENLETIX.getInstance().getContext();
        PackageManager pm = context.getPackageManager();
        try {
            // Only package presence is checked; NameNotFoundException means Facebook is absent.
            pm.getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            GSLogger.d(TAG, "未安装Facebook");
            return false;
        }
    }

    @Override
    public String shareName() {
        return "facebook";
    }

    @Override
    public void delayInitSDK() {

    }

    @Override
    public boolean isSupportMethod(String method) {
        // Every method name is reported as supported.
        return true;
    }

}
