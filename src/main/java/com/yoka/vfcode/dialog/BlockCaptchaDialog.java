/*
 * Shows a sliding-block puzzle in a centred dialog, fetches the puzzle from the server and shows
 * failures. onCreate inflates the layout, takes the shared CaptchaHttpClient, wires the refresh
 * and delete buttons, fills the drag view with a placeholder and calls loadCaptcha, whose reply
 * goes to BlockQueryCallback. Network callbacks and UI updates meet on captchaHandler, a handler
 * on the main looper. dismiss clears and nulls that handler, so code that posts through it checks
 * it for null first. The public pointKey, token and trackKey fields are read by BlockPointListener
 * when the answer is sent.
 */
package com.yoka.vfcode.dialog;

import captchanet.CaptchaHttpClient;
import app.message.UserProfile;
import captchautil.BitmapUtils;
import captchautil.CodecUtils;
import captchautil.ContextHolder;
import captchautil.DisplayUtils;

public final class BlockCaptchaDialog extends android.app.Dialog {
    /**
     * pointKey and token start as empty strings; trackKey has no initializer, so it stays null
     * until something assigns it.
     */
    public java.lang.String pointKey = "";
    public java.lang.String token = "";
    public java.lang.String trackKey;
    public android.graphics.Bitmap dragBitmap;
    public android.graphics.Bitmap shadowBitmap;
    public android.graphics.Bitmap tileBitmap;
    public java.lang.String bgUrl;
    public java.lang.String sliceUrl;
    public java.lang.String blockUrl;
    /**
     * Keeps the caller's own context, while the constructor puts the application context into the
     * static ContextHolder.
     */
    public final android.content.Context context;

    public com.yoka.vfcode.widget.VFDragImageView dragView;
    public android.widget.ProgressBar loadingBar;
    public android.widget.ImageView refreshButton;
    public android.widget.ImageView deleteButton;

    public CaptchaHttpClient httpClient;

    /**
     * Created in the constructor and set to null by dismiss; a null value means the dialog is gone
     * and no more messages should be sent.
     */
    public BlockCaptchaHandler captchaHandler = null;
    public com.yoka.vfcode.dialog.VFIResultsListener resultsListener = null;

    public BlockCaptchaDialog(android.content.Context context) {
        super(context, com.yoka.vfcode.R.style.vfbaseDialog);
        // Binding to the main looper means messages sent from network callback threads are handled
        // on the UI thread.
        captchaHandler = new BlockCaptchaHandler(this, android.os.Looper.getMainLooper());
        // showToast builds its toast from this static context rather than from the dialog.
        ContextHolder.context = context.getApplicationContext();
        this.context = context;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Passing null to removeCallbacksAndMessages drops every pending message and runnable,
        // including the delayed message 10 from showError. Nulling the field afterwards makes
        // later null checks skip posting.
        if (captchaHandler != null) {
            captchaHandler.removeCallbacksAndMessages(null);
            captchaHandler = null;
        }
    }

    @Override
    public final void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.yoka.vfcode.R.layout.vfdialog_block);

        // Both dialog types use CaptchaHttpClient.instance; whichever is created first makes it.
        if (CaptchaHttpClient.instance == null) {
            CaptchaHttpClient.instance = new CaptchaHttpClient();
        }
        httpClient = CaptchaHttpClient.instance;

        refreshButton = (android.widget.ImageView) findViewById(com.yoka.vfcode.R.id.iv_refresh);
        deleteButton = (android.widget.ImageView) findViewById(com.yoka.vfcode.R.id.iv_delete);
        dragView = (com.yoka.vfcode.widget.VFDragImageView) findViewById(com.yoka.vfcode.R.id.dragView);
        loadingBar = (android.widget.ProgressBar) findViewById(com.yoka.vfcode.R.id.rl_pb);

        deleteButton.setOnClickListener(new BlockDeleteListener(this));
        refreshButton.setOnClickListener(new BlockRefreshListener(this));

        // The same placeholder bitmap fills all three image slots until a real puzzle arrives.
        android.graphics.Bitmap defaultBg = BitmapUtils.decodeResource(getContext(), com.yoka.vfcode.R.drawable.vfbg_default);
        dragView.setImages(defaultBg, defaultBg, defaultBg);
        dragView.setSBUnMove(false);

        // The spinner stays visible while the request is pending.
        loadingBar.setVisibility(android.view.View.VISIBLE);
        loadCaptcha();
    }

    public final void loadCaptcha() {
        // Builds a UserProfile request with type blockPuzzle and the current time in milliseconds
        // as a string, then serializes it to bytes. Called from onCreate and from
        // BlockRefreshListener.
        byte[] requestBytes = UserProfile.DEFAULT_INSTANCE.toBuilder()
                .setCaptchaType("blockPuzzle")
                .setTimestamp(String.valueOf(System.currentTimeMillis()))
                .prepare()
                .build().toByteArray();

        // The request goes out as CodecUtils-encoded text to the get endpoint, and
        // BlockQueryCallback receives the reply.
        String encoded = CodecUtils.encode(requestBytes);
        httpClient.request(encoded, "/captcha/v2_1/get", new BlockQueryCallback(this));
    }

    /**
     * Restores the drag view and hides the spinner, then shows the network-error text in a short
     * toast.
     */
    public final void showToast() {
        dragView.setSBUnMove(false);
        dragView.setVisibility(android.view.View.VISIBLE);
        loadingBar.setVisibility(android.view.View.GONE);
        int resId = com.yoka.vfcode.R.string.vfnet_error;
        // Any exception while building or showing the toast is swallowed, so the restored drag
        // view and hidden spinner still stand.
        try {
            android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(ContextHolder.context);
            android.view.View toastView = layoutInflater.inflate(com.yoka.vfcode.R.layout.vfcustom_toast, null);
            android.widget.TextView message = (android.widget.TextView) toastView.findViewById(com.yoka.vfcode.R.id.message);
            message.setText(resId);
            android.widget.Toast toast = new android.widget.Toast(ContextHolder.context);
            android.view.WindowManager windowManager = (android.view.WindowManager) ContextHolder.context.getSystemService(android.content.Context.WINDOW_SERVICE);
            android.view.Display display = windowManager.getDefaultDisplay();
            // Offsetting from the top by half the display height puts the toast near mid-screen:
            // on a 1920-pixel display the offset is 960.
            toast.setGravity(android.view.Gravity.TOP, 0, display.getHeight() / 2);
            toast.setDuration(android.widget.Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.show();
        } catch (java.lang.Exception ignored) {
        }
    }

    /**
     * Marks the drag view as failed: it shows the status row, the red tip text and the error
     * overlays, disables the seek bar and swaps the thumb and progress drawables. It then
     * schedules the view's own reset and a delayed message 10 to the dialog handler.
     */
    public final void showError() {
        dragView.statusLayout.setVisibility(android.view.View.VISIBLE);
        dragView.statusIcon.setImageResource(com.yoka.vfcode.R.drawable.vfdrag_error);
        dragView.statusText.setText(com.yoka.vfcode.R.string.vfblock_failed);
        dragView.statusText.setTextColor(dragView.getContext().getResources().getColor(com.yoka.vfcode.R.color.vffa5e59));

        android.content.Context ctx = dragView.getContext();
        java.lang.String errorTip = ctx.getString(com.yoka.vfcode.R.string.vf_drag_tv_tip);
        int errorColor = ctx.getResources().getColor(com.yoka.vfcode.R.color.vffa5e59);
        // highlightText and highlightColor are assigned before setText, so the new tip text is set
        // after both values are in place.
        dragView.tipText.highlightText = errorTip;
        dragView.tipText.highlightColor = errorColor;
        dragView.tipText.setText(com.yoka.vfcode.R.string.vf_pintu_error_tip);

        dragView.errorMask.setVisibility(android.view.View.VISIBLE);
        dragView.errorCover.setVisibility(android.view.View.VISIBLE);
        // dragView.resetRunnable runs after dragView.resetDelay on the view's handler, separately
        // from the 1200 ms message below.
        dragView.getHandler().postDelayed(dragView.resetRunnable, dragView.resetDelay);
        // Disabling the seek bar stops a second drag while the error state is shown.
        dragView.seekBar.setEnabled(false);

        dragView.setSbThumb(com.yoka.vfcode.R.drawable.vfdrag_btn_error);
        android.graphics.drawable.Drawable failDrawable = dragView.getContext().getResources().getDrawable(com.yoka.vfcode.R.drawable.vfdrag_seek_progress_fail);
        dragView.seekBar.setProgressDrawable(failDrawable);

        // The handler is null once dismiss has run, so no message is queued for a closed dialog.
        if (captchaHandler != null) {
            android.os.Message msg = captchaHandler.obtainMessage();
            msg.what = 10;
            captchaHandler.sendMessageDelayed(msg, 1200L);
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
