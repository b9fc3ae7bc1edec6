/*
 * Shows a click-word captcha in a centred, fixed-width dialog. Its flow matches the block dialog:
 * onCreate wires the views and the shared CaptchaHttpClient, then calls loadCaptcha. loadCaptcha
 * puts the result bar in a grey loading state and sends a clickWord request answered by
 * WordQueryCallback. Results come back as messages to captchaHandler on the main looper. dismiss
 * clears and nulls captchaHandler, and showError only queues its message while the handler is
 * still set.
 */
package com.yoka.vfcode.dialog;

import captchanet.CaptchaHttpClient;
import app.message.UserProfile;
import captchautil.BitmapUtils;
import captchautil.CodecUtils;
import captchautil.DisplayUtils;
import captchawidget.ResetRunnable;

public final class WordCaptchaDialog extends android.app.Dialog {
    /**
     * lastToken, lastId and pointKey start as empty strings; this code never assigns them again.
     */
    public java.lang.String lastToken = "";
    public java.lang.String lastId = "";
    public android.graphics.Bitmap captchaBitmap;
    public java.lang.String imageUrl;
    public java.lang.String wordUrl;
    public java.lang.String pointKey = "";
    public final android.content.Context context;

    public com.yoka.vfcode.widget.VFWordImageView wordView;
    public android.widget.ProgressBar loadingBar;
    public android.widget.ImageView refreshIcon;
    public android.widget.ImageView deleteIcon;
    public android.widget.LinearLayout resultLayout;
    public android.widget.TextView resultText;
    public android.widget.ImageView resultIcon;

    public CaptchaHttpClient httpClient;

    public WordCaptchaHandler captchaHandler = null;
    public com.yoka.vfcode.dialog.VFIResultsListener resultsListener = null;

    public WordCaptchaDialog(android.content.Context context) {
        super(context, com.yoka.vfcode.R.style.vfbaseDialog);
        // Messages posted from network threads are handled on the UI thread because the handler
        // uses the main looper.
        captchaHandler = new WordCaptchaHandler(this, android.os.Looper.getMainLooper());
        captchautil.ContextHolder.context = context.getApplicationContext();
        this.context = context;
    }

    @Override
    public final void dismiss() {
        // Removing all callbacks drops a pending message 7 from showError. Nulling the field makes
        // later null checks skip posting.
        super.dismiss();
        if (captchaHandler != null) {
            captchaHandler.removeCallbacksAndMessages(null);
            captchaHandler = null;
        }
    }

    @Override
    public final void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.yoka.vfcode.R.layout.vfdialog_word_captcha);

        // This instance is shared with BlockCaptchaDialog and is created here if no dialog has
        // made it yet.
        if (CaptchaHttpClient.instance == null) {
            CaptchaHttpClient.instance = new CaptchaHttpClient();
        }
        httpClient = CaptchaHttpClient.instance;

        refreshIcon = (android.widget.ImageView) findViewById(com.yoka.vfcode.R.id.iv_refresh);
        deleteIcon = (android.widget.ImageView) findViewById(com.yoka.vfcode.R.id.iv_delete);
        wordView = (com.yoka.vfcode.widget.VFWordImageView) findViewById(com.yoka.vfcode.R.id.wordView);
        resultLayout = (android.widget.LinearLayout) findViewById(com.yoka.vfcode.R.id.ll_result);
        resultText = (android.widget.TextView) findViewById(com.yoka.vfcode.R.id.tv_result);
        resultIcon = (android.widget.ImageView) findViewById(com.yoka.vfcode.R.id.iv_result);
        loadingBar = (android.widget.ProgressBar) findViewById(com.yoka.vfcode.R.id.rl_pb_word);

        deleteIcon.setOnClickListener(new WordDeleteListener(this));
        refreshIcon.setOnClickListener(new WordRefreshListener(this));

        android.graphics.Bitmap defaultBg = BitmapUtils.decodeResource(getContext(), com.yoka.vfcode.R.drawable.vfbg_default);
        // The view starts with the placeholder background until a captcha image arrives.
        wordView.setUp(defaultBg);

        loadCaptcha();
    }

    public final void loadCaptcha() {
        // Each load, including one started by WordRefreshListener, first resets the result bar to
        // grey with the loading text and no icon, and shows the spinner.
        resultLayout.setBackgroundResource(com.yoka.vfcode.R.drawable.vfgrey_14);
        resultIcon.setVisibility(android.view.View.GONE);
        resultText.setText(com.yoka.vfcode.R.string.vf_loading);
        resultText.setTextColor(getContext().getResources().getColor(com.yoka.vfcode.R.color.vf3B4147));
        wordView.setVisibility(android.view.View.VISIBLE);
        loadingBar.setVisibility(android.view.View.VISIBLE);

        // Same request shape as the block dialog, but with captcha type clickWord.
        byte[] requestBytes = UserProfile.DEFAULT_INSTANCE.toBuilder()
                .setCaptchaType("clickWord")
                .setTimestamp(String.valueOf(System.currentTimeMillis()))
                .prepare()
                .build().toByteArray();

        String encoded = CodecUtils.encode(requestBytes);
        // WordQueryCallback handles the reply.
        httpClient.request(encoded, "/captcha/v2_1/get", new WordQueryCallback(this));
    }

    /**
     * Turns the result bar red with the error icon and text. It resets the word view after 1000 ms
     * and sends message 7 after 1500 ms, so the reset runs about 500 ms before the handler sees
     * the message.
     */
    public final void showError() {
        resultLayout.setBackgroundResource(com.yoka.vfcode.R.drawable.vfred_14);
        resultIcon.setVisibility(android.view.View.VISIBLE);
        resultIcon.setImageResource(com.yoka.vfcode.R.drawable.vfword_res_error);
        resultText.setText(com.yoka.vfcode.R.string.vf_error);
        resultText.setTextColor(android.graphics.Color.WHITE);
        wordView.getHandler().postDelayed(new ResetRunnable(wordView), 1000L);

        // Skipped once dismiss has nulled the handler.
        if (captchaHandler != null) {
            android.os.Message msg = captchaHandler.obtainMessage();
            msg.what = 7;
            captchaHandler.sendMessageDelayed(msg, 1500L);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The MATCH_PARENT width is then replaced by a fixed 342 dp.
        getWindow().setGravity(android.view.Gravity.CENTER);
        getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DisplayUtils.dpToPx(342.0f);
        getWindow().setAttributes(lp);
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }
}
