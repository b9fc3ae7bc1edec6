/*
 * Shows a short-lived banner at the top of the SDK's current activity that greets the logged-in
 * user. Each call to show inflates a new banner, and setContent fills it from the current user's
 * login type. setListener wires the switch-account icon and an upward swipe. show then schedules
 * slideOut two seconds later, sizes and pads the banner for the orientation, and adds it to the
 * activity's content view. The same call ends the loading dialog and clears the SDK's fragment
 * list; no banner is kept between calls.
 */
package com.lordatra.view.widget;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordatra.common.ActionReportTools;
import com.lordatra.common.LoadingDialogUtils;
import com.lordatra.common.ResUtils;
import com.lordatra.common.Utils;
import com.lordatra.common.device.DeviceUtils;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.model.OverSeaUserModel;

/**
 * @Description: 登录成功,顶条横幅
 */
public class LoginSuccessTips {
    /**
     * The holder class loads only on the first getInstance, so the instance is created lazily with
     * class-loading thread safety.
     */
    private static class SingletonHolder {
        private static final LoginSuccessTips instance = new LoginSuccessTips();
    }

    public static LoginSuccessTips getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Must run on the UI thread: it changes views and creates a Handler bound to the calling
     * thread's Looper.
     */
    public void show(){
        //显示之前,再次初始化语言
        DeviceUtils.getInstance().updateDeviceLanguageWithLastCode(SdkManager.getInstance().getApplication());
        DeviceUtils.getInstance().invokeResource(SdkManager.getInstance().getActivity());
        final ViewGroup viewGroup = SdkManager.getInstance().getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // With the parent given but attachToRoot false, the view gets that parent's layout params
        // and joins the tree only at addView below.
        final View view = SdkManager.getInstance().getActivity().getLayoutInflater().inflate(ResUtils.getLayoutId(SdkManager.getInstance().getActivity(), "layout_over_sea_login_success_tips"), viewGroup, false);
        ImageView loginTypeIv = view.findViewById(ResUtils.getId(SdkManager.getInstance().getActivity(),"login_type_iv"));
        TextView accountTv = view.findViewById(ResUtils.getId(SdkManager.getInstance().getActivity(),"account_tv"));
        setListener(viewGroup,view);
        Animation animation = AnimationUtils.loadAnimation(SdkManager.getInstance().getActivity(), ResUtils.getAnimId(SdkManager.getInstance().getActivity(), "over_sea_popup_anim_fade_in"));
        // setAnimation only attaches the fade-in; it plays on the first draw after the view is
        // added.
        view.setAnimation(animation);
        setContent(accountTv,loginTypeIv);

        Handler handler = new Handler();
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                slideOut(viewGroup,view);
            }
        };

        // Scheduled even if a swipe or the switch icon removes the banner first.
        handler.postDelayed(task,2000L);

        //横屏时横幅宽度为屏幕宽度的一半
        int width = Utils.getScreenWidth(SdkManager.getInstance().getActivity());
        RelativeLayout mRelativeLayout = view.findViewById(ResUtils.getId(SdkManager.getInstance().getActivity(), "over_sea_login_success_tips_relativelayout"));
        if(DeviceUtils.getInstance().isLandscape()){
            ViewGroup.LayoutParams params = mRelativeLayout.getLayoutParams();
            // Example: on a 2400 px wide landscape screen the banner body becomes 1200 px wide; in
            // portrait the layout's own width stands.
            params.width = (int)(width*0.5);
            mRelativeLayout.setLayoutParams(params);
            //添加顶部间距
            view.setPadding(0,80,0,0);
        }else{
            view.setPadding(0,150,0,0);
        }
        viewGroup.addView(view);
        dismissLoading();//消失Loading
        SdkManager.getInstance().getFragmentList().clear();
    }

    private void setListener(final ViewGroup viewGroup, final View view){
        ImageView switchAccountIv = view.findViewById(ResUtils.getId(SdkManager.getInstance().getActivity(),"swithc_account_iv"));
        //根据配置，判断是否显示右侧切换账号按钮
        if(SdkManager.getInstance().getConfig().isShowSwitchButton()){
            switchAccountIv.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the icon's space, so the banner's layout is the same with or without
            // the button.
            switchAccountIv.setVisibility(View.INVISIBLE);
        }
        switchAccountIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewGroup.removeView(view);
                ActionReportTools.getInstance().action("account", "event_login_account_switch_click",
                        "0","进入游戏后顶部横幅切换账号按钮点击");
                SdkManager.getInstance().switchAccount();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            private float mCurPosY;
            private float mPosY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Example: a down at y 100 and a last move at y 60 give dY -40, an upward drag
                // over 25 px, so the banner slides out; a plain tap gives dY 0. Returning true
                // keeps every touch from reaching the views beneath.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        mPosY = event.getY();
                        mCurPosY = mPosY;

                        break;

                    case MotionEvent.ACTION_MOVE:

                        mCurPosY = event.getY();

                        break;

                    case MotionEvent.ACTION_UP:

                        float dY = mCurPosY - mPosY;

                        if (dY < 0 && Math.abs(dY) > 25) {

                            slideOut(viewGroup,view);
                        }

                        break;
                }
                return true;
            }
        });
    }
    private void  setContent(TextView accountTv,ImageView loginTypeIv){
        OverSeaUserModel mOverSeaUserModel = UserManager.getInstance().getCurrentUser();
        // The banner is still shown, with the layout's default text and icon.
        if(mOverSeaUserModel == null )
            return;
        // These defaults stand for any login type not matched below.
        String account = ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_welcome_login_success");
        String loginTypeIvIconStr = "over_sea_login_guest";
        // When parsing gives no object or an empty name, the masked user id is used instead.
        OverSeaUserModel.CurrentThirdUser currentThirdUser = JSON.parseObject(mOverSeaUserModel.getCurrent_third_user(), OverSeaUserModel.CurrentThirdUser.class);
        String ThirdAccount = "";
        if(currentThirdUser != null)
            ThirdAccount = currentThirdUser.getName();
        if(TextUtils.isEmpty(ThirdAccount))
            ThirdAccount = Utils.hideUserID(mOverSeaUserModel.getUser_id());
        // A null login type throws NullPointerException, because a switch on a String calls its
        // hashCode.
        switch (mOverSeaUserModel.getLogin_type()){
            case "yk":
                account = ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_welcome_guest");
                loginTypeIvIconStr = "over_sea_login_guest";
                break;
            case "gp":
                account = ThirdAccount;
                loginTypeIvIconStr = "over_sea_login_google";
                break;
            case "fc":
                account = ThirdAccount;
                loginTypeIvIconStr = "over_sea_login_facebook";
                break;
            case "tw":
                account = ThirdAccount;
                loginTypeIvIconStr = "over_sea_login_twitter";
                break;
            case "ln":
                account = ThirdAccount;
                loginTypeIvIconStr = "over_sea_login_line";
                break;
            case "pgs":
                account = ThirdAccount;
                loginTypeIvIconStr = "over_sea_login_pgs";
                break;
            case "ap":
                // Unlike the third-party types, this shows the account passed through
                // Utils.hideEmailInfo.
                account = Utils.hideEmailInfo(mOverSeaUserModel.getAccount());
                loginTypeIvIconStr = "over_sea_login_mailbox";
                break;
            case "code":
                account = Utils.hideUserID(mOverSeaUserModel.getUser_id());
                loginTypeIvIconStr = "over_sea_logintype_follow_code";
                break;
        }
        accountTv.setText(account);
        Drawable loginTypeIvIcon = SdkManager.getInstance().getActivity().getDrawable(ResUtils.getDrawableId(SdkManager.getInstance().getActivity(),loginTypeIvIconStr));
        loginTypeIv.setImageDrawable(loginTypeIvIcon);
    }
    /**
     * 消失loading
     */
    public void dismissLoading(){
        LoadingDialogUtils.getInstance().endLoading();
    }
    private void slideOut(final ViewGroup group , final View view){
        // Moves the view's top to y -500 px in its parent over 500 ms; the view is removed only
        // when the animation ends.
        view.animate()
                .y(-500f)
                .setDuration(500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        group.removeView(view);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }
}
