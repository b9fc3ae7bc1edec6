package com.yoka.vfcode.dialog;

/**
 * What a captcha dialog tells its caller: the passed captcha's id with the server's answer, or that
 * the player closed it.
 */
public interface VFIResultsListener {
    void onResultsClick(String captchaId, String answer);

    void onUserCancel();
}
