/*
 * Shows a loading dialog that the back key cannot close and that dismisses itself after 16
 * seconds, in one of two modes. In plain mode the show listener starts countDownTimer; its
 * onFinish dismisses the dialog and may toast a hint. After showGSLoginLoadingMessage,
 * showLoadingMessageDownTimer runs instead: each tick messages handler, which lowers TIME and
 * writes it into the progress text, and its onFinish dismisses and toasts a network error. The
 * dismiss listener cancels both timers and resets TIME and isGSLogin, so the instance can be shown
 * again.
 */
package com.lordatra.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordatra.common.ResUtils;
import com.lordatra.common.ToastUtil;
import com.lordatra.common.device.DeviceUtils;
import com.lordatra.common.device.ScreenUtils;
import com.lordatra.manager.SdkManager;

public class LoadingDailog extends Dialog  {
    private Activity activity;
    private String message;
    private boolean isCancelable;
    private boolean isCancelOutside;
    private boolean isTransparent;//背景是否透明
    /**
     * Seconds left in the visible countdown; 16 matches both timers' 16 000 ms span.
     */
    private int TIME = 16;
    private TextView progresTextView;
    private boolean isGSLogin = false;
    //弱提醒
    private boolean isNeededToast =false;
    /**
     * The no-arg Handler binds to the constructing thread's Looper, so the dialog must be built on
     * a Looper thread. Once TIME goes below 0 (the dismiss listener sets it to 0), the message
     * timer is cancelled and dismiss is skipped if the window or activity is gone. The last tick
     * leaves it at 0, so the timeout stays with the timer's onFinish.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: after showGSLoginLoadingMessage sets 16, the first tick makes it 15 and the
            // text shows 15. Only values above 0 are shown, so 0 never appears.
            TIME--;
            if(TIME > 0 && progresTextView != null){
                progresTextView.setVisibility(View.VISIBLE);
                progresTextView.setText(String.format(ResUtils.getString(activity, "over_sea_loading"),TIME));
            }
            if(TIME<0){
                if(showLoadingMessageDownTimer != null){
                    showLoadingMessageDownTimer.cancel();
                }
                if(getWindow() == null || activity == null ||activity.isFinishing()){

                }else{
                    dismiss();
                }
            }
        }
    };


    public LoadingDailog(Activity activity) {
        super(activity, ResUtils.getStyleId(activity,"over_sea_loading_style"));
        this.activity = activity;
    }

    /**
     * Read only by countDownTimer.onFinish, so the bad-network toast can appear only in plain
     * mode.
     */
    public void setNeededToast(boolean neededToast) {
        isNeededToast = neededToast;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 计时器开始是16秒
     */
    CountDownTimer showLoadingMessageDownTimer = new CountDownTimer(16 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if(handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
        @Override
        public void onFinish() {
            // In this mode the timeout both dismisses the dialog and toasts the network error. The
            // activity check keeps the toast from using a null context.
            dismissWhileAttached();
            if(activity != null && isGSLogin){
                ToastUtil.show(activity,ResUtils.getString(activity,"over_sea_network_error"));
            }
        }
    };

    /** The window of a finished or destroyed activity is gone; dismiss would throw. */
    private void dismissWhileAttached() {
        if(activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            dismiss();
        }
    }

    /**
     * 16秒计时器,取消loading
     */
    CountDownTimer countDownTimer = new CountDownTimer(16 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            dismissWhileAttached();
            if(activity != null){
                if(isGSLogin){
                    ToastUtil.show(activity,ResUtils.getString(activity,"over_sea_network_error"));

                }
                if(isNeededToast){
                    ToastUtil.show(activity,ResUtils.getString(activity,"over_sea_network_is_bad"));                }
            }
        }
    };

    /**
     * Call this after show(), at once or later; the mode lasts until the dialog is dismissed.
     */
    public void showGSLoginLoadingMessage(){
        // Resetting TIME restarts the text from 15. Cancelling the plain timeout leaves the other
        // timer's onFinish as the only timeout.
        TIME = 16;
        isGSLogin = true;
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        //1.开始展示提示语
        if(showLoadingMessageDownTimer != null){
            showLoadingMessageDownTimer.start();
        }
    }

    /**
     * Set cancelable
     * @param cancelable
     */
    @Override
    public void setCancelable(boolean cancelable) {
        // Stores the flag only, without calling super. The call in onCreate therefore leaves
        // Dialog's own cancelable state unchanged; the key listener is what blocks back.
        this.isCancelable = cancelable;
    }

    /**
     * Set cancel outside
     * @param cancel
     */
    public void setCancelOutside(boolean cancel) {
        this.isCancelOutside = cancel;
    }

    /**
     * Set Transparent
     * @param trans
     */
    public void setTransparent(boolean trans) {
        // Read only in onCreate, which runs on the first show, so set it before then.
        this.isTransparent = trans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtils.getInstance().navigationBarStatusBar(true, SdkManager.getInstance().getActivity(), this);
        super.onCreate(savedInstanceState);
        ScreenUtils.getInstance().navigationBarStatusBar(true, null, this);
        ScreenUtils.getInstance().invokeResource(SdkManager.getInstance().getActivity());
        DeviceUtils.getInstance().updateDeviceLanguageWithLastCode(SdkManager.getInstance().getApplication());
        if(isTransparent) {
            getWindow().setDimAmount(0f);
        }
        setContentView(ResUtils.getLayoutId(activity, "layout_over_sea_dialog_loading"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        progresTextView = findViewById(ResUtils.getId(activity, "over_sea_progress_text_view"));
        // Runs on every show, after show() returns: it starts the 16 s timeout of plain mode,
        // unless showGSLoginLoadingMessage already ran for this show.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(isGSLogin){
                    return;
                }
                TIME = 16;
                // Hides countdown text left from an earlier GS-mode show.
                progresTextView.setVisibility(View.GONE);

                if(countDownTimer != null){
                    countDownTimer.start();
                }
                if(showLoadingMessageDownTimer != null){
                    showLoadingMessageDownTimer.cancel();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancelling both timers stops further ticks. A tick message still queued only
                // pushes TIME further below 0, so the text stays hidden, and the next show resets
                // TIME to 16.
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                if(showLoadingMessageDownTimer != null){
                    showLoadingMessageDownTimer.cancel();
                }
                isGSLogin = false;
                TIME = 0 ;
                handler.sendEmptyMessage(1);
            }
        });
    }

}
