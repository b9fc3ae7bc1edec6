/*
 * Runs the word captcha dialog's UI on the given looper, switching on codes sent by the query and
 * answer callbacks, the decode task and this handler itself. Code 2 turns a query response into
 * either the error view or a prompt listing the words, then hands the encoded word URL to
 * DecodeTextTask on a one-off thread, which replies with code 9 to show the image. Code 4 checks
 * an answer: it shows success, schedules dismissal and reports to the results listener. Code 1
 * shows the load error, 3 the answer error, 5 dismisses, 6 delays the load error and 7 reloads.
 */
package com.yoka.vfcode.dialog;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.yoka.vfcode.R;
import com.yoka.vfcode.widget.VFWordImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import proto.CaptchaInfo;
import app.message.DataMessage;
import proto.ResponseMessage;
import ui.ViewUpdater;

public final class WordCaptchaHandler extends Handler {
    public final WordCaptchaDialog dialog;

    public WordCaptchaHandler(WordCaptchaDialog wordCaptchaDialog, Looper looper) {
        super(looper);
        this.dialog = wordCaptchaDialog;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Load error view: red background, error icon, refresh text, and wordView set to size
            // -1 and shown while the loading bar is hidden. Code 2 repeats this block for each
            // failed response.
            case 1:
                this.dialog.resultLayout.setBackgroundResource(R.drawable.vfred_14);
                this.dialog.resultIcon.setVisibility(View.VISIBLE);
                this.dialog.resultIcon.setImageResource(R.drawable.vfword_res_error);
                this.dialog.resultText.setText(R.string.vfload_error_refresh);
                this.dialog.resultText.setTextColor(Color.WHITE);
                this.dialog.wordView.setSize(-1);
                this.dialog.wordView.setVisibility(View.VISIBLE);
                this.dialog.loadingBar.setVisibility(View.GONE);
                return;
            case 2:
                ResponseMessage responseMessage = (ResponseMessage) message.obj;
                // Filled below with each expected word followed by a comma, to build the prompt
                // text.
                String joinedWords = "";
                try {
                    CaptchaInfo data;
                    // Only code "0000" takes data from the response; any other code falls through
                    // with null data to the error view below.
                    if ("0000".equals(responseMessage.getCode())) {
                        data = responseMessage.getData();
                        // A successful response without data is ignored
                        if (data == null) {
                            return;
                        }
                    } else {
                        data = null;
                    }
                    if (data == null) {
                        this.dialog.resultLayout.setBackgroundResource(R.drawable.vfred_14);
                        this.dialog.resultIcon.setVisibility(View.VISIBLE);
                        this.dialog.resultIcon.setImageResource(R.drawable.vfword_res_error);
                        this.dialog.resultText.setText(R.string.vfload_error_refresh);
                        this.dialog.resultText.setTextColor(Color.WHITE);
                        this.dialog.wordView.setSize(-1);
                        this.dialog.wordView.setVisibility(View.VISIBLE);
                        this.dialog.loadingBar.setVisibility(View.GONE);
                        return;
                    }
                    String wordUrl = data.getWordUrl();
                    // A response with no word URL gets the same error view as a failed code,
                    // because there is no image to load.
                    if (TextUtils.isEmpty(wordUrl)) {
                        this.dialog.resultLayout.setBackgroundResource(R.drawable.vfred_14);
                        this.dialog.resultIcon.setVisibility(View.VISIBLE);
                        this.dialog.resultIcon.setImageResource(R.drawable.vfword_res_error);
                        this.dialog.resultText.setText(R.string.vfload_error_refresh);
                        this.dialog.resultText.setTextColor(Color.WHITE);
                        this.dialog.wordView.setSize(-1);
                        this.dialog.wordView.setVisibility(View.VISIBLE);
                        this.dialog.loadingBar.setVisibility(View.GONE);
                        return;
                    }
                    // Captcha id, image URL and point key are saved on the dialog before the image
                    // loads; lastId is later passed to the results listener in code 4.
                    this.dialog.lastId = data.getCaptchaId();
                    this.dialog.imageUrl = data.getImageUrl();
                    this.dialog.pointKey = data.getPointKey();
                    // With no words, the prompt and view size are left unchanged but the image
                    // still loads. For words a and b the loop builds "a,b,", which goes between
                    // the vfplease_click_next and vfkuohao strings.
                    if (!(data.words == null || data.words.size() <= 0)) {
                        for (int i = 0; i < data.words.size(); i++) {
                            joinedWords = joinedWords + data.words.get(i) + ",";
                        }
                        // The view is sized to the word count, for example 2 in the case above.
                        this.dialog.wordView.setSize(data.words.size());
                        this.dialog.resultLayout.setBackgroundResource(R.drawable.vfgrey_14);
                        this.dialog.resultIcon.setVisibility(View.GONE);
                        this.dialog.resultText.setText(this.dialog.getContext().getString(R.string.vfplease_click_next) + joinedWords + this.dialog.getContext().getString(R.string.vfkuohao));
                        this.dialog.resultText.setTextColor(this.dialog.getContext().getResources().getColor(R.color.vf3B4147));
                    }
                    // Decoding runs on a new single-thread executor. Calling shutdown right after
                    // execute still lets the queued task finish, and the thread ends once it is
                    // done.
                    ExecutorService decoder = Executors.newSingleThreadExecutor();
                    decoder.execute(new DecodeTextTask(this.dialog, wordUrl));
                    decoder.shutdown();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 3:
                this.dialog.showError();
                return;
            case 4:
                DataMessage dataMessage = (DataMessage) message.obj;
                try {
                    // The answer is accepted only when the content equals "0000"; any other
                    // content shows the dialog's error.
                    if ("0000".equals(dataMessage.getContent())) {
                        this.dialog.resultLayout.setBackgroundResource(R.drawable.vfgreen_14);
                        this.dialog.resultIcon.setVisibility(View.VISIBLE);
                        this.dialog.resultIcon.setImageResource(R.drawable.vfword_res_success);
                        this.dialog.resultText.setText(R.string.vf_success);
                        this.dialog.resultText.setTextColor(Color.WHITE);
                        VFWordImageView wordImage = this.dialog.wordView;
                        // The ViewUpdater runs on the word view's own handler after one second,
                        // and code 5 dismisses the dialog one second after that, so success stays
                        // visible for two seconds.
                        wordImage.getHandler().postDelayed(new ViewUpdater(wordImage), 1000L);
                        if (this.dialog.captchaHandler != null) {
                            this.dialog.captchaHandler.sendMessageDelayed(this.dialog.captchaHandler.obtainMessage(5), 2000);
                        }
                        // The listener gets the saved lastId and the user name only when userName
                        // is set; otherwise success is shown but nothing is reported.
                        if (dataMessage.userName != null) {
                            this.dialog.resultsListener.onResultsClick(this.dialog.lastId, dataMessage.getUserName().getName());
                            return;
                        }
                        return;
                    }
                    this.dialog.showError();
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 5:
                this.dialog.dismiss();
                return;
            case 6:
                // Code 6 comes from a failed word query; it shows the load error (code 1) one
                // second later, through the dialog's current handler.
                if (this.dialog.captchaHandler != null) {
                    this.dialog.captchaHandler.sendMessageDelayed(this.dialog.captchaHandler.obtainMessage(1), 1000);
                    return;
                }
                return;
            case 7:
                this.dialog.loadCaptcha();
                return;
            // Code 9 arrives from DecodeTextTask once wordUrl is set; the view loads from it, gets
            // a WordResultListener, and takes the loading bar's place.
            case 9:
                this.dialog.wordView.setUp(this.dialog.wordUrl);
                this.dialog.wordView.setWordListenner(new WordResultListener(this.dialog));
                this.dialog.wordView.setVisibility(View.VISIBLE);
                this.dialog.loadingBar.setVisibility(View.GONE);
                return;
            // Any other code, including 8, is ignored by this handler.
            default:
                return;
        }
    }
}
