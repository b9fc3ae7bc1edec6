package com.lordatra.common;

import android.app.Activity;
import android.app.Dialog;

import com.yoka.vfcode.dialog.VFIResultsListener;

import java.util.HashMap;
import java.util.Map;

import com.yoka.vfcode.dialog.BlockCaptchaDialog;
import com.yoka.vfcode.dialog.WordCaptchaDialog;

/**
 * The server's "verify first" answers: opens the captcha it asks for; once the captcha is passed,
 * its id and answer go with the next login or registration, which the server then takes.
 */
public class VerifyAuthTools {
    private final Map<String, Object> verifyParams = new HashMap<>();

    private static class Holder {
        private static final VerifyAuthTools INSTANCE = new VerifyAuthTools();
    }

    public static VerifyAuthTools getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isNeedShowVerifyDialog(int code, String msg) {
        return code == OverSeaConstants.VERIFY_BLOCK_PUZZLE || code == OverSeaConstants.VERIFY_CLICK_WORD;
    }

    public void showVerifyView(Activity activity, int code) {
        VFIResultsListener listener = new VFIResultsListener() {
            @Override
            public void onResultsClick(String captchaId, String answer) {
                Logger.showLogD("captcha passed: " + captchaId);
                verifyParams.put("captcha_id", captchaId);
                verifyParams.put("captcha_answer", answer);
            }

            @Override
            public void onUserCancel() {
                Logger.showLogD("captcha cancelled");
            }
        };
        Dialog dialog;
        if (code == OverSeaConstants.VERIFY_CLICK_WORD) {
            WordCaptchaDialog word = new WordCaptchaDialog(activity);
            word.resultsListener = listener;
            dialog = word;
        } else {
            BlockCaptchaDialog block = new BlockCaptchaDialog(activity);
            block.resultsListener = listener;
            dialog = block;
        }
        dialog.show();
    }

    /** Adds a passed captcha to the request once. */
    public void addVerifyParams(Map<String, Object> params) {
        if (!verifyParams.isEmpty()) {
            params.putAll(verifyParams);
            verifyParams.clear();
        }
    }
}
