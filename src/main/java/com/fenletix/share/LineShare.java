/*
 * Shares a link or an image into the LINE app through Android ACTION_SEND intents, and reports
 * tracking events and listener results to FENLETIX. share() tags the call as "api" and forwards
 * only when the share type is "line". shareLine stores the params in mShareParams, which the
 * activity and permission callbacks registered in the constructor read later. A content URL takes
 * precedence over an image path. An image share may first request read permissions and then resume
 * from onRequestPermissionResult.
 */
package com.fenletix.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.gs.sdk.ActivityCallbackAdapter;
import com.gs.sdk.FENLETIX;
import com.google.gson.JsonObject;
import com.gs.sdk.params.ShareParams;
import com.gs.sdk.plugin.api.IShare;
import com.gs.sdk.utils.GSActivityUtils;

import java.util.Objects;

public class LineShare implements IShare {
    private static final String EVENT_SHARE_API_CALL = "event_share_api_call";
    private static final String EVENT_SHARE_RESULT = "event_share_result";
    /**
     * The two request codes differ so the shared callback can tell a return from LINE apart from a
     * return from the permission dialog.
     */
    private static final int SHARE_LINE_REQUEST_CODE = 0x8236;
    private static final int SHARE_LINE_REQUEST_PERMISSION_CODE = 0x8235;
    /**
     * Last params passed to shareLine; overwritten on each call and read by the callbacks and
     * getCallBackData, so a later share replaces what an earlier pending result reports.
     */
    private ShareParams mShareParams;

    @Override
    public String shareName() {
        return "line";
    }

    public LineShare() {
        // Registers this instance's handler through FENLETIX.setActivityCallback, which is how
        // activity results and permission results reach this class.
        initCallBack();
    }

    private void initCallBack() {
        FENLETIX.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, final Intent data) {
                // Any result on the LINE request code is reported as success; resultCode and data
                // are not inspected.
                if (requestCode != SHARE_LINE_REQUEST_CODE) return;
                LineShareUtils.sendAction(mShareParams, "0", "line分享成功", EVENT_SHARE_RESULT);
                FENLETIX.getInstance().onSuccessListenerResult(12, "method_share", getCallBackData());
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionResult(requestCode, permissions, grantResults);
                if (SHARE_LINE_REQUEST_PERMISSION_CODE != requestCode) return;
                // Re-queries every required permission instead of reading grantResults, so a
                // partly granted set is treated as denied.
                if (!LineShareUtils.allPermissionsGranted(getActivity())) {
                    FENLETIX.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {}
                    });
                } else {
                    // Granted in the dialog: the image share that asked for it goes ahead.
                    shareLineImage(mShareParams);
                }

            }

        });
    }

    private Activity getActivity() {
        // Every check and launch uses whichever activity is on top at call time.
        return GSActivityUtils.getTopActivity();
    }

    public void shareLine(ShareParams shareParams) {
        this.mShareParams = shareParams;
        String contentUrl = this.mShareParams.getContentUrl();
        String imagePath = this.mShareParams.getImagePath();
        // The API-call event is sent before the install check, so it is logged even when the share
        // then fails with 1313.
        LineShareUtils.sendAction(mShareParams, "0", "", EVENT_SHARE_API_CALL);
        if (!LineShareUtils.isLineInstalled(getActivity())) {
            FENLETIX.getInstance().onFailListenerResult(1313, "method_share",getCallBackData());
            return;
        }
        // If both the content URL and the image path are empty, nothing is launched and no
        // listener result is sent.
        if (!TextUtils.isEmpty(contentUrl)) {
            shareLineLink(mShareParams);
        } else if (!TextUtils.isEmpty(imagePath)) {
            checkPermissionsAndShareLineImages(getActivity(), mShareParams);
        }
    }

    /**
     * 分享链接
     */
    private void shareLineLink(final ShareParams shareParams){
        shareLinkWithSystem(shareParams);
    }

    /**
     * 分享图片
     */
    private void shareLineImage(final ShareParams shareParams) {
        shareImageWithSystem(shareParams);
    }

    /**
     * 使用scheme分享链接 ，直接跳转到line的分享界面
     */
    private void shareLinkWithScheme(ShareParams shareParams) {
        String text = TextUtils.isEmpty(shareParams.getTitle()) ? "" : shareParams.getTitle() + "\t";
        String url = shareParams.getContentUrl();
        Uri uri = Uri.parse("https://line.me/R/share?text=" + text + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        getActivity().startActivityForResult(intent, SHARE_LINE_REQUEST_CODE);
    }

    /**
     * 直接打开系统的分享弹窗分享图片到line
     */
    public void shareImageWithSystem(ShareParams shareParams) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");

        // The URI form depends on the OS version; see LineShareUtils.getDifferentUri.
        Uri mediaUri = LineShareUtils.getDifferentUri(getActivity(), shareParams.getImagePath());
        intent.putExtra(Intent.EXTRA_STREAM, mediaUri);
        // setPackage sends the intent straight to the LINE package rather than letting the user
        // pick a target.
        intent.setPackage("jp.naver.line.android");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getActivity().startActivityForResult(intent, SHARE_LINE_REQUEST_CODE);

    }

    /**
     * 直接打开系统的分享弹窗分享链接到line
     */
    public void shareLinkWithSystem(ShareParams shareParams) {
        String text = TextUtils.isEmpty(shareParams.getTitle()) ? "" : shareParams.getTitle() + "\t";
        String url = shareParams.getContentUrl();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("jp.naver.line.android");
        // Same title-tab-URL text as the scheme variant.
        intent.putExtra(Intent.EXTRA_TEXT, text + url);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getActivity().startActivityForResult(intent, SHARE_LINE_REQUEST_CODE);
    }

    @Override
    public void share(ShareParams shareParams) {
        // The call type is set before the type check, so params for other share types are also
        // tagged "api".
        shareParams.setCallType("api");
        if (Objects.equals(shareParams.getShareType(), shareName())) {
            shareLine(shareParams);
        }
    }

    /**
     * 分享图片之前，检查并请求权限
     */
    private void checkPermissionsAndShareLineImages(Activity currentActivity, ShareParams shareParams) {
        // Before Android 6 runtime permissions do not exist, so the image is shared directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !LineShareUtils.allPermissionsGranted(currentActivity)) {
            // The share resumes asynchronously in onRequestPermissionResult under
            // SHARE_LINE_REQUEST_PERMISSION_CODE.
            LineShareUtils.callPermissions(getActivity(),SHARE_LINE_REQUEST_PERMISSION_CODE);
        } else {
            shareLineImage(shareParams);
        }
    }

    private String getCallBackData() {
        // With no stored params this yields "{}"; empty extension or share type become "" rather
        // than being omitted.
        JsonObject resultData = new JsonObject();
        if (this.mShareParams != null) {
            resultData.addProperty("extension", TextUtils.isEmpty(this.mShareParams.getExtension()) ? "" : this.mShareParams.getExtension());
            resultData.addProperty("shareType", TextUtils.isEmpty(this.mShareParams.getShareType()) ? "" : this.mShareParams.getShareType());
        }
        return resultData.toString();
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
