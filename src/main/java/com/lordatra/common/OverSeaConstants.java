package com.lordatra.common;

public class OverSeaConstants {
    public static final String SDK_VERSION = "2.0.0";

    /** Preferences of the account SDK; the help centre reads the login history from them too. */
    public static final String SP_NAME = "PLAYBEST-SDK";
    public static final String OVERSEA_CONFIG = "playbest_login_config";
    public static final String OVERSEA_LOGIN_HISTORY_SP_KEY = "playbest_login_history";

    /** Result codes sent through SdkManager.onResult. */
    public static final int LOGIN_SUCCESS = 1000;
    public static final int TICKET_SUCCESS = 1003;
    public static final int TICKET_FAILED = 1004;
    public static final int PLAY_PASS_LICENSED = 1005;
    public static final int PLAY_PASS_NOT_LICENSED = 1006;
    public static final int EVENT_REPORT = 1100;
    public static final int LOGOUT_SUCCESS = 6000;
    public static final int LOGOUT_CANCEL = 6002;
    public static final int EXIT_CANCEL = 5001;
    public static final int ACCOUNT_INFO = 7000;
    public static final int ACCOUNT_INFO_FAILED = 7001;

    /** Server codes: the login must pass a captcha first (slider, click-word). */
    public static final int VERIFY_BLOCK_PUZZLE = 1030;
    public static final int VERIFY_CLICK_WORD = 1031;

    public static final int ERROR_CODE_LINE_SERVER_ERROR = -11;
    public static final int ERROR_CODE_LINE_CANCEL = -12;
    public static final int ERROR_CODE_LINE_NETWORK_ERROR = -13;
    public static final int ERROR_CODE_LINE_AUTHENTICATION_AGENT_ERROR = -14;
    public static final int ERROR_CODE_LINE_INTERNAL_ERROR = -15;
}
