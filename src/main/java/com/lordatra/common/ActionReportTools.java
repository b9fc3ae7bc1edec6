/*
 * Builds analytics event records as JSON and hands them to SdkManager under
 * OverSeaConstants.EVENT_REPORT. Callers pick an event type (base, account, pay or ticket), an
 * event name and description from the constants, and a status string, then call action on the
 * singleton. action writes the event fields and SDK version into one JSONObject. packUserInfo then
 * adds the current user's fields for every type except base, and packPayInfo adds SKU, order and
 * currency fields only for pay and ticket. The finished object is logged and passed on as a JSON
 * string.
 */
package com.lordatra.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordatra.google.pay.GooglePayCommon;
import com.lordatra.google.pay.PayHelper;
import com.lordatra.google.pay.tools.PayTools;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.model.SkuModel;

import java.util.Map;

/**
 * @Description: 数据上报的工具类
 */
public class ActionReportTools {
    /**********************************************事件类型****************************************************/
    /*----------------------------------------------general----------------------------------------------------*/
    public static final String EVENT_BASE = "base";
    //流水/门票
    public static final String EVENT_TICKET = "ticket";
    /**
     * Event-type values are compared ignoring case by the helpers below; an account event gets
     * user fields but no payment fields.
     */
    public static final String EVENT_ACCOUNT = "account";
    /**
     * pay, like ticket, makes packPayInfo run, so an event of this type carries both user and
     * order fields.
     */
    public static final String EVENT_PAY = "pay";

    /************************************************事件状态**************************************************/

    public static final String EVENT_STATUS_SUCCESS = "0";
    /**
     * Statuses are strings rather than booleans or ints; action stores whatever string it is given
     * under $event_status without checking it against these two.
     */
    public static final String EVENT_STATUS_FAILED = "1";

    /********
     * 对所有事件的具体流程进行细分*
     **********/

    //PBSDK初始化
    //PBSDK初始化结果
    public static final String EVENT_INIT_PBSDK = "event_init_pbsdk";
    /**
     * Each *_DESC constant is a separate readable label beside an event name; action takes any
     * Object as eventMessage, so nothing in this class ties a label to its name.
     */
    public static final String EVENT_INIT_PBSDK_DESC = "PBSDK初始化结果";
    public static final String EVENT_INIT_PBSDK_CONFIGURE_GET = "event_init_pbsdk_configure_get";
    public static final String EVENT_INIT_PBSDK_CONFIGURE_GET_DESC = "获取PBSDK初始化配置";
    public static final String EVENT_INIT_PBSDK_CONEID_GET_DESC = "获取coneid";
    //PBSDK初始化接口被调用
    public static final String EVENT_INIT_PBSDK_API_CALL = "event_init_pbsdk_api_call";
    public static final String EVENT_INIT_PBSDK_API_CALL_DESC = "PBSDK初始化接口被调用";

    //PBSDK登录接口被调用
    public static final String EVENT_LOGIN_PBAPI_CALLED = "event_login_pbapi_called";
    public static final String EVENT_LOGIN_PBAPI_CALLED_DESC = "PBSDK登录接口被调用";
    /**
     * This login-success name has no label constant beside it; any description must come from the
     * caller.
     */
    public static final String EVENT_LOGIN_PBSDK_SUCCESS = "event_login_pbsdk_success";

    //自动登录
    //自动登录结果
    public static final String EVENT_LOGIN_AUTO_RESULT = "event_login_auto_result";
    public static final String EVENT_LOGIN_AUTO_RESULT_DESC = "自动登录结果";
    //自动登录接口被调用
    public static final String EVENT_LOGIN_AUTO_DESC = "自动登录接口被调用";

    //登录弹窗拉起
    public static final String EVENT_LOGIN_WINDOW_SHOW = "event_login_window_show";
    public static final String EVENT_LOGIN_WINDOW_SHOW_DESC = "登录弹窗拉起";

    //历史登录弹窗拉起
    public static final String EVENT_LOGIN_HISTORY_WINDOW_SHOW = "event_login_history_window_show";
    public static final String EVENT_LOGIN_HISTORY_WINDOW_SHOW_DESC = "历史登录弹窗拉起";
    //历史登录弹窗关闭
    public static final String EVENT_LOGIN_HISTORY_WINDOW_SHUT = "event_login_history_window_shut";
    public static final String EVENT_LOGIN_HISTORY_WINDOW_SHUT_DESC = "历史登录弹窗关闭";


    //账号密码登录弹窗拉起
    public static final String EVENT_LOGIN_ACCOUNT_WINDOW_SHOW = "event_login_account_window_show";
    public static final String EVENT_LOGIN_ACCOUNT_WINDOW_SHOW_DESC = "账号密码登录弹窗拉起";
    //账号密码登录弹窗关闭
    public static final String EVENT_LOGIN_ACCOUNT_WINDOW_SHUT_DESC = "账号密码登录弹窗关闭";


    //注册后直接登录结果
    public static final String EVENT_REGIST_WINDOW_LOGIN_RESULT = "event_regist_window_login_result";
    public static final String EVENT_REGIST_WINDOW_LOGIN_RESULT_DESC = "注册后直接登录结果返回";

    //引继码登录弹窗拉起
    public static final String EVENT_LOGIN_LEADCODE_WINDOW_SHOW = "event_login_leadcode_window_show";
    public static final String EVENT_LOGIN_LEADCODE_WINDOW_SHOW_DESC = "引继码登录弹窗拉起";
    //引继码登录弹窗关闭
    public static final String EVENT_LOGIN_LEADCODE_WINDOW_SHUT_DESC = "引继码登录弹窗关闭";

    //游客登录结果
    public static final String EVENT_LOGIN_GUEST = "event_login_guest";
    public static final String EVENT_LOGIN_GUEST_DESC = "游客登录结果";
    //绑定接口调用
    public static final String EVENT_BIND_API_CALL = "event_bind_api_call";
    public static final String EVENT_BIND_API_CALL_DESC = "绑定接口调用";
    //绑定弹窗拉起
    public static final String EVENT_BIND_WINDOW_SHOW = "event_bind_window_show";
    public static final String EVENT_BIND_WINDOW_SHOW_DESC = "绑定弹窗拉起";
    //绑定弹窗关闭
    public static final String EVENT_BIND_WINDOW_SHUT_DESC = "绑定弹窗关闭";
    //游客登录点击
    public static final String EVENT_LOGIN_GUEST_CLICK = "event_login_guest_click";
    public static final String EVENT_LOGIN_GUEST_CLICK_DESC = "游客登录按钮点击";
    //引继码登录结果
    public static final String EVENT_LOGIN_LEADCODE = "event_login_leadcode";
    public static final String EVENT_LOGIN_LEADCODE_DESC = "引继码登录结果";
    //引继码登录点击
    public static final String EVENT_LOGIN_LEADCODE_CLICK = "event_login_leadcode_click";
    public static final String EVENT_LOGIN_LEADCODE_CLICK_DESC = "引继码登录按钮点击";

    //引继码登录弹窗登录按钮点击
    public static final String EVENT_LOGIN_LEADCODE_WINDOW_LOGIN_CLICK = "event_login_leadcode_window_login_click";
    public static final String EVENT_LOGIN_LEADCODE_WINDOW_LOGIN_CLICK_DESC = "引继码登录弹窗登录按钮点击";


    //账号密码登录结果
    public static final String EVENT_LOGIN_ACCOUNT_RESULT = "event_login_account_result";
    public static final String EVENT_LOGIN_ACCOUNT_RESULT_DESC = "密码登录结果";

    //账密登录弹窗登录按钮点击
    public static final String EVENT_LOGIN_ACCOUNT_WINDOW_CLICK = "event_login_account_window_click";
    public static final String EVENT_LOGIN_ACCOUNT_WINDOW_CLICK_DESC = "密码登录中登录按钮点击";

    //忘记密码按钮点击
    public static final String EVENT_LOGIN_ACCOUNT_FORGOT_CLICK = "event_login_account_forgot_click";
    public static final String EVENT_LOGIN_ACCOUNT_FORGOT_CLICK_DESC = "忘记密码按钮点击";
    //账密登录点击
    public static final String EVENT_LOGIN_ACCOUNT_CLICK = "event_login_account_click";
    public static final String EVENT_LOGIN_ACCOUNT_CLICK_DESC = "账号密码登录按钮点击";
    //三方登录点击
    public static final String EVENT_LOGIN_THIRD_ACCOUNT_CLICK = "event_login_third_account_click";
    public static final String EVENT_LOGIN_THIRD_ACCOUNT_CLICK_DESC = "三方登录登录按钮点击";

    //三方登录结果
    public static final String EVENT_LOGIN_THIRD_ACCOUNT = "event_login_third_account";
    public static final String EVENT_LOGIN_THIRD_ACCOUNT_DESC = "三方登录结果";
    //三方登录
    public static final String EVENT_LOGIN_THIRD_ACCOUNT_API_CALL = "event_login_third_account_api_call";
    public static final String EVENT_LOGIN_THIRD_ACCOUNT_API_CALL_DESC = "三方登录接口被调用";
    //三方登录是否服务器校验
    public static final String EVENT_LOGIN_THIRD_ACCOUNT_CONFIRM_DESC = "三方登录服务器校验";
    //三方回调sdk
    public static final String EVENT_LOGIN_THIRD_ACCOUNT_CALLBACK = "event_login_third_account_callback";
    public static final String EVENT_LOGIN_THIRD_ACCOUNT_CALLBACK_DESC = "三方登录回调SDK";
    //邮箱登录点击
    public static final String EVENT_LOGIN_EMAIL_CLICK = "event_login_email_click";
    public static final String EVENT_LOGIN_EMAIL_CLICK_DESC = "使用邮箱验证码登录按钮点击";
    //历史登录结果
    public static final String EVENT_LOGIN_HISTORY_RESULT = "event_login_history_result";
    /**
     * This label sits beside EVENT_LOGIN_HISTORY_RESULT although its identifier says ACCOUNT; keep
     * that pairing in mind when renaming either one.
     */
    public static final String EVENT_LOGIN_HISTORY_ACCOUNT_DESC = "历史登录结果";
    //历史登录账号点击
    public static final String EVENT_LOGIN_HISTORY_ACCOUNT_CLICK = "event_login_history_account_click";
    public static final String EVENT_LOGIN_HISTORY_ACCOUNT_CLICK_DESC = "历史登录下拉列表其他历史账号点击";
    //历史登录下拉列表选择按钮点击
    public static final String EVENT_LOGIN_HISTORY_WINDOW_DROPMENU_CLICK = "event_login_history_window_dropmenu_click";
    public static final String EVENT_LOGIN_HISTORY_WINDOW_DROPMENU_CLICK_DESC = "历史登录下拉选择按钮点击";
    //历史登录账号删除按钮点击
    public static final String EVENT_LOGIN_HISTORY_ACCOUNT_DELETE_CLICK = "event_login_history_account_delete_click";
    public static final String EVENT_LOGIN_HISTORY_ACCOUNT_DELETE_CLICK_DESC = "历史登录账号删除按钮点击";
    //历史登录账号删除确认弹窗拉起
    public static final String EVENT_LOGIN_HISTORY_ACCOUNT_DELETE_WINDOW_SHOW = "event_login_history_account_delete_window_show";
    public static final String EVENT_LOGIN_HISTORY_ACCOUNT_DELETE_WINDOW_SHOW_DESC = "历史登录账号删除确认弹窗拉起";
    //历史登录账号删除确认弹窗取消按钮点击
    public static final String EVENT_LOGIN_HISTORY_ACCOUNT_DELETE_WINDOW_CANCEL_CLICK = "event_login_history_account_delete_window_cancel_click";
    public static final String EVENT_LOGIN_HISTORY_ACCOUNT_DELETE_WINDOW_CANCEL_CLICK_DESC = "历史登录账号删除确认弹窗取消按钮点击";
    //历史登录账号删除确认弹窗确认删除按钮点击
    public static final String EVENT_LOGIN_HISTORY_ACCOUNT_DELETE_WINDOW_CONFIRM_CLICK = "event_login_history_account_delete_window_confirm_click";
    public static final String EVENT_LOGIN_HISTORY_ACCOUNT_DELETE_WINDOW_CONFIRM_CLICK_DESC = "历史登录账号删除确认弹窗确认删除按钮点击";
    //历史登录登录按钮点击
    public static final String EVENT_LOGIN_HISTORY_WINDOW_INTOGAME_CLICK = "event_login_history_window_intogame_click";
    public static final String EVENT_LOGIN_HISTORY_WINDOW_INTOGAME_CLICK_DESC = "历史登录登录按钮点击";

    //历史登录其他登录方式按钮点击
    public static final String EVENT_LOGIN_HISTORY_WINDOW_OTHER_CLICK = "event_login_history_window_other_click";
    public static final String EVENT_LOGIN_HISTORY_WINDOW_OTHER_CLICK_DESC = "历史登录其他登录方式按钮点击";

    //注册协议二次确认弹窗弹出
    public static final String EVENT_REGIST_ACCOUNT_RECONFIRM_WINDOW_SHOW = "event_regist_account_reconfirm_window_show";
    public static final String EVENT_REGIST_ACCOUNT_RECONFIRM_WINDOW_SHOW_DESC = "注册协议弹窗二次确认弹窗弹出";
    //注册协议二次确认弹窗同意按钮点击
    public static final String EVENT_REGIST_ACCOUNT_RECONFIRM_WINDOW_AGREE_CLICK = "event_regist_account_reconfirm_window_agree_click";
    public static final String EVENT_REGIST_ACCOUNT_RECONFIRM_WINDOW_AGREE_CLICK_DESC = "注册协议二次确认弹窗同意按钮点击";
    //注册协议二次确认弹窗取消按钮点击
    public static final String EVENT_REGIST_ACCOUNT_RECONFIRM_WINDOW_DISAGREE_CLICK = "event_regist_account_reconfirm_window_disagree_click";
    public static final String EVENT_REGIST_ACCOUNT_RECONFIRM_WINDOW_DISAGREE_CLICK_DESC = "注册协议二次确认弹窗取消按钮点击";

    //账号密码登录弹窗注册按钮点击
    public static final String EVENT_REGIST_CLICK = "event_regist_click";
    public static final String EVENT_REGIST_CLICK_DESC = "账号密码登录立即注册按钮点击";
    //注册弹窗弹出
    public static final String EVENT_REGIST_WINDOW_SHOW = "event_regist_window_show";
    public static final String EVENT_REGIST_WINDOW_SHOW_DESC = "注册弹窗拉起";
    //注册弹窗关闭
    public static final String EVENT_REGIST_WINDOW_SHUT_DESC = "注册弹窗关闭";
    //注册弹窗协议点击
    public static final String EVENT_REGIST_ACCOUNT_WINDOW_PRIVACY_CLICK = "event_regist_account_window_privacy_click";
    public static final String EVENT_REGIST_ACCOUNT_WINDOW_PRIVACY_CLICK_DESC = "注册弹窗协议点击";

    //注册弹窗协议勾选
    public static final String EVENT_REGIST_ACCOUNT_WINDOW_PRIVACY_CHOOSE = "event_regist_account_window_privacy_choose";
    public static final String EVENT_REGIST_ACCOUNT_WINDOW_PRIVACY_CHOOSE_DESC = "注册弹窗协议勾选";

    //用户注册结果返回
    public static final String EVENT_REGIST_WINDOW_LOGIN = "event_regist_window_login";
    public static final String EVENT_REGIST_WINDOW_LOGIN_DESC = "注册结果返回";

    //用户注册弹窗返回
    public static final String EVENT_REGIST_WINDOW_RETURN_CLICK = "event_regist_window_return_click";
    public static final String EVENT_REGIST_WINDOW_RETURN_CLICK_DESC = "注册页面返回按钮点击";

    //用户注册弹窗注册按钮点击
    public static final String EVENT_REGIST_WINDOW_LOGIN_CLICK = "event_regist_window_login_click";
    public static final String EVENT_REGIST_WINDOW_LOGIN_CLICK_DESC = "注册并登录按钮点击";

    //账密绑定弹窗绑定按钮点击
    public static final String EVENT_BIND_ACCOUNT_WINDOW_CONFIRM_CLICK = "event_bind_account_window_confirm_click";
    public static final String EVENT_BIND_ACCOUNT_WINDOW_CONFIRM_CLICK_DESC = "账密绑定绑定按钮点击";

    //账密绑定弹窗拉起
    public static final String EVENT_BIND_ACCOUNT_WINDOW_SHOW = "event_bind_account_window_show";
    public static final String EVENT_BIND_ACCOUNT_WINDOW_SHOW_DESC = "账密绑定弹窗拉起";

    //账密绑定弹窗关闭
    public static final String EVENT_BIND_ACCOUNT_WINDOW_SHUT = "event_bind_account_window_shut";
    public static final String EVENT_BIND_ACCOUNT_WINDOW_SHUT_DESC = "账密绑定弹窗关闭";

    //账密绑定弹窗返回按钮点击
    public static final String EVENT_BIND_ACCOUNT_WINDOW_RETURN_CLICK = "event_bind_account_window_return_click";
    public static final String EVENT_BIND_ACCOUNT_WINDOW_RETURN_CLICK_DESC = "账密绑定返回按钮点击";

    //账密绑定按钮点击
    public static final String EVENT_BIND_ACCOUNT_API_CALL = "event_bind_account_api_call";
    public static final String EVENT_BIND_ACCOUNT_API_CALL_DESC = "账密绑定按钮点击";
    //账密绑定结果
    public static final String EVENT_BIND_ACCOUNT = "event_bind_account";
    public static final String EVENT_BIND_ACCOUNT_DESC = "账密绑定结果";

    //关闭绑定按钮点击
    public static final String EVENT_BIND_WINDOW_CLOSE_CLICK = "event_bind_window_close_click";
    public static final String EVENT_BIND_WINDOW_CLOSE_CLICK_DESC = "绑定弹窗关闭按钮点击";

    //绑定三方账号结果
    public static final String EVENT_BIND_THIRD_ACCOUNT = "event_bind_third_account";
    public static final String EVENT_BIND_THIRD_ACCOUNT_DESC = "三方账号绑定结果";
    //三方账号绑定按钮点击
    public static final String EVENT_BIND_THIRD_ACCOUNT_CLICK = "event_bind_third_account_click";
    public static final String EVENT_BIND_THIRD_ACCOUNT_CLICK_DESC = "三方账号绑定按钮点击";

    //切换账号按钮点击
    public static final String EVENT_LOGIN_ACCOUNT_SWITCH_CLICK = "event_login_account_switch_click";
    /**
     * Event names like this one are written verbatim into $event_name, so changing their spelling
     * or case changes what is reported.
     */
    public static final String EVENT_LOGIN_ACCOUNT_SWITCH_CLICK_DESC = "进入游戏后顶部横幅切换账号按钮点击";

    //支付接口调用-GSSDK下单接口调用
    public static final String EVENT_PAY_ORDER_GSCREATE_API_CALL_DESC = "GSSDK下单接口被调用";
    //支付接口调用-PBSDK创建接口调用
    public static final String EVENT_PAY_ORDER_PBCREATE_API_CALL = "event_pay_order_pbcreate_api_call";
    public static final String EVENT_PAY_ORDER_PBCREATE_API_CALL_DESC = "PBSDK创建订单接口调用";
    //支付接口调用-创建订单结果返回
    public static final String EVENT_PAY_ORDER_CREATE = "event_pay_order_create";
    public static final String EVENT_PAY_ORDER_CREATE_DESC = "创建订单结果返回";

    //支付拉起-支付平台拉起
    public static final String EVENT_PAY_PAYMENT_INIT = "event_pay_payment_init";
    public static final String EVENT_PAY_PAYMENT_INIT_DESC = "支付平台拉起";

    //支付拉起-支付平台商品校验
    public static final String EVENT_PAY_OBJECT_VERIFY = "event_pay_object_verify";
    public static final String EVENT_PAY_OBJECT_VERIFY_DESC = "支付平台商品校验";

    //支付拉起-支付平台支付状态
    public static final String EVENT_PAY_PAYMENT_TICKET = "event_pay_payment_ticket";
    public static final String EVENT_PAY_PAYMENT_TICKET_DESC = "支付平台支付状态结果";

    //支付拉起-支付平台返回票据后渠道验单结果
    public static final String EVENT_PAY_TICKET_VERIFY = "event_pay_ticket_verify";
    public static final String EVENT_PAY_TICKET_VERIFY_DESC = "支付平台返回票据后渠道验单结果";

    //支付接口被调用
    public static final String EVENT_PAY_API_CALLED = "event_pay_api_called";
    public static final String EVENT_PAY_API_CALLED_DESC = "支付接口被调用";

    //查询商品接口调用
    public static final String EVENT_PAY_CP_QUERY_CALL = "event_pay_cp_query_call";
    public static final String EVENT_PAY_CP_QUERY_CALL_DESC = "研发调用了查询商品接口";
    //查询历史记录接口调用
    public static final String EVENT_PAY_CP_QUERY_HISTORY_CALL = "event_pay_cp_query_history_call";
    public static final String EVENT_PAY_CP_QUERY_HISTORY_CALL_DESC = "研发调用了查询历史记录接口";
    //查询历史记录结果
    public static final String EVENT_PAY_CP_QUERY_HISTORY_RESULT = "event_pay_cp_query_history_result";
    public static final String EVENT_PAY_CP_QUERY_HISTORY_RESULT_DESC = "查询历史记录结果";

    //客户端发起查询掉单请求
    public static final String EVENT_PAY_CHECK_UNCONSUME_ORDER_START = "event_pay_missed_order_query_api_call";
    /**
     * The constant above reports as event_pay_missed_order_query_api_call, a value not derived
     * from its identifier; searches on reported data must use the string value.
     */
    public static final String EVENT_PAY_CHECK_UNCONSUME_ORDER_START_DESC = "客户端发起查询掉单请求";
    //客户端获悉查询掉单结果
    public static final String EVENT_PAY_CHECK_UNCONSUME_ORDER_RESULT = "event_pay_missed_order_query_callback";
    public static final String EVENT_PAY_CHECK_UNCONSUME_ORDER_RESULT_DESC = "客户端获悉查询掉单结果";

    //客户端发起服务端补发订单请求（无订单号）
    public static final String EVENT_PAY_RETRY_CONFIRM_ORDER_WITHOUT_ORDER_ID_START = "event_pay_missed_order_reissue_without_ID_request_start";
    /**
     * These reissue names end in without_ID_request_start and _end with capital letters, and they
     * go into the report exactly as written.
     */
    public static final String EVENT_PAY_RETRY_CONFIRM_ORDER_WITHOUT_ORDER_ID_START_DESC = "客户发起服务端补发订单请求（无订单号）";
    //客户端获悉服务端补发订单结果（无订单号）
    public static final String EVENT_PAY_RETRY_CONFIRM_ORDER_WITHOUT_ORDER_ID_RESULT = "event_pay_missed_order_reissue_without_ID_request_end";
    public static final String EVENT_PAY_RETRY_CONFIRM_ORDER_WITHOUT_ORDER_ID_RESULT_DESC = "客户获悉服务端补发订单结果（无订单号）";
    //客户端发起服务端补发订单请求（有订单号）
    public static final String EVENT_PAY_RETRY_CONFIRM_ORDER_START = "event_pay_ticket_veritify_request_start";
    /**
     * The retry-with-order-id constants report under ticket_veritify names rather than retry
     * names; consumers of the report see only these string values.
     */
    public static final String EVENT_PAY_RETRY_CONFIRM_ORDER_START_DESC = "客户发起服务端补发订单请求（有订单号）";
    //客户端获悉服务端补发订单结果（有订单号）
    public static final String EVENT_PAY_RETRY_CONFIRM_ORDER_RESULT = "event_pay_ticket_veritify_request_end";
    public static final String EVENT_PAY_RETRY_CONFIRM_ORDER_RESULT_DESC = "客户获悉服务端补发订单结果（有订单号）";

    //订单结果
    public static final String EVENT_PAY_ORDER_RESULT_DESC = "订单结果（失败原因，具体玩家支付行为）";

    /**
     * Holder class: the JVM initializes it once, on first use of getInstance, so concurrent first
     * calls receive the same instance without explicit locking.
     */
    private static class ActionReportToolsHolder {
        /**
         * The single shared instance; the class has no instance fields, so all state lives in the
         * JSONObject passed through each call.
         */
        private static final ActionReportTools INSTANCE = new ActionReportTools();
    }

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private ActionReportTools() {
    }

    /**
     * Loads the holder on first call, which creates INSTANCE; later calls return the same object.
     */
    public static ActionReportTools getInstance() {
        return ActionReportToolsHolder.INSTANCE;
    }

    /**
     * 数据报告
     *
     * @param eventType    数据事件的类型:base,pay,ticket,account
     * @param event_name   事件名称
     * @param event_status 事件状态
     * @param eventMessage 详细的事件描述
     * @param otherInfo    特殊数据
     */
    public void action(String eventType, String event_name, String event_status, Object eventMessage, JSONObject otherInfo) {
        // A null otherInfo becomes a fresh object; a non-null one is filled in place, so after the
        // call the caller's JSONObject holds every reported key.
        if (otherInfo == null) {
            otherInfo = new JSONObject();
        }
        // These puts replace any same-named keys the caller set, so the $event_* fields always
        // reflect the arguments.
        otherInfo.put("$event_type", eventType);
        otherInfo.put("$event_name", event_name);
        otherInfo.put("$event_status", event_status);
        otherInfo.put("$event_message", eventMessage);
        // The SDK version key is assembled by concatenation at runtime; its value is
        // OverSeaConstants.SDK_VERSION on every event.
        otherInfo.put("$".concat("p") + "l" + "a" + "y" + "_" + "b" + "e" + "s" + "t" + "_sdk_version", OverSeaConstants.SDK_VERSION);
        // eventType must be non-null: both helpers call equalsIgnoreCase on it, so null throws
        // NullPointerException after the $event_* fields are written and before anything is sent.
        // User and payment keys do not overlap, so the order of these two calls does not change
        // the result.
        packUserInfo(eventType, otherInfo);
        packPayInfo(eventType, otherInfo);
        // Serializing only after both helpers run makes the sent string include the user and
        // payment fields.
        String otherInfoStr = otherInfo.toJSONString();
        Logger.showLogD("over sea action info: " + otherInfoStr);
        // The same JSON string that was logged is delivered as the EVENT_REPORT result.
        SdkManager.getInstance().onResult(OverSeaConstants.EVENT_REPORT, otherInfoStr);

    }

    /**
     * 数据报告
     *
     * @param eventType    数据事件的类型:base,pay,ticket
     * @param event_name   事件名称
     * @param event_status 事件状态
     * @param eventMessage 详细的事件描述
     */
    public void action(String eventType, String event_name, String event_status, Object eventMessage) {
        // Always passes a new JSONObject, so this overload never modifies a caller's object.
        action(eventType, event_name, event_status, eventMessage, new JSONObject());
    }


    /**
     * 打包支付信息
     */
    private static void packPayInfo(String type, JSONObject otherInfo) {
        // Example: type "PAY" or "ticket" passes this check; "account" or "base" leaves otherInfo
        // unchanged.
        if (type.equalsIgnoreCase(EVENT_PAY) || type.equalsIgnoreCase(EVENT_TICKET)) {
            // Defaults are empty strings, so every payment key below is present even when no SKU
            // is selected.
            String payTime = "";
            String billNo = "";
            String orderTime = "";
            String skuid = "";//商品id 为空的时候上传空值
            String skuName = "";//商品名字 为空的时候上传空值
            String cost = "";//商品单价 为空的时候上传空值
            SkuModel skuDetails = GooglePayCommon.getInstance().getSkuDetails();
            // SKU fields are read only when a SKU is set; otherwise the empty defaults are sent.
            if (skuDetails != null) {
                skuName = GooglePayCommon.getInstance().getSkuDetails().getSkuName();
                skuid = GooglePayCommon.getInstance().getSkuDetails().getSkuId();
                cost = String.valueOf(GooglePayCommon.getInstance().getSkuDetails().getPrice());
                orderTime = GooglePayCommon.getInstance().getSkuDetails().getOrderCreateTime();
                payTime = GooglePayCommon.getInstance().getSkuDetails().getPayTime();
                billNo = GooglePayCommon.getInstance().getSkuDetails().getBillNo();
                //本次订单价格单位
                String productData = PayTools.getInstance().getProductData(GooglePayCommon.getInstance().getSkuDetails().getSkuId());

                // Null or empty product data skips the currency lookup; malformed JSON would make
                // fastjson throw, which escapes action and drops the report.
                if (!TextUtils.isEmpty(productData)) {
                    Map map = JSON.parseObject(productData, Map.class);
                    if (map != null && map.containsKey("price_currency_code")) {
                        // Written under plain currency with no $ prefix, and only when the key
                        // exists. Example: data {"price_currency_code":"JPY"} yields currency=JPY,
                        // while $currency below is still set to USD.
                        otherInfo.put("currency", map.get("price_currency_code"));
                    }

                }
            }
            // By default the object id is the SKU id, which is empty when no SKU is set.
            String objectId = skuid;
            // When PayHelper reports a product query, the object id becomes String.valueOf of
            // getProducts() instead of the single SKU id.
            if (PayHelper.getInstance().isQueryProducts()) {
                objectId = String.valueOf(PayHelper.getInstance().getProducts());
            }

            // $sdk_order_id comes from getDeveloperLoad whether or not a SKU is set.
            otherInfo.put("$sdk_order_id", GooglePayCommon.getInstance().getDeveloperLoad());
            // Pay type is fixed at "2", and amount at "1" below, for every pay or ticket event.
            otherInfo.put("$pay_type", "2");
            otherInfo.put("$object_name", skuName);
            otherInfo.put("$object_id", objectId);
            otherInfo.put("$object_amount", "1");
            otherInfo.put("$object_price", cost);
            otherInfo.put("$order_creat_time", orderTime);
            // $currency is always the literal USD; the store's own currency code, when found,
            // appears only in the separate currency key.
            otherInfo.put("$currency", "USD");
            otherInfo.put("$pay_time", payTime);
            otherInfo.put("$bill_no", billNo);

        }

    }

    /**
     * 打包用户信息，base 类型的事件不带用户信息
     */
    private static void packUserInfo(String type, JSONObject otherInfo) {
        // Every type except base, compared ignoring case, gets the four user keys; they stay empty
        // when nobody is logged in.
        if (!type.equalsIgnoreCase(EVENT_BASE)) {
            String userid = "";
            String guest_id = "";
            String username = "";
            String login_type = "";
            // getCurrentUser is read only after isLogin returns true.
            if (UserManager.getInstance().isLogin()) {
                userid = UserManager.getInstance().getCurrentUser().getUser_id();
                // guest_id repeats the user id only when the login type equals yk ignoring case.
                // Example: login_type "YK" and user_id "42" give $userid=42 and $guest_id=42; any
                // other login type leaves $guest_id empty while $userid is still filled.
                if ("yk".equalsIgnoreCase(UserManager.getInstance().getCurrentUser().getLogin_type())) {
                    guest_id = UserManager.getInstance().getCurrentUser().getUser_id();
                }
                username = UserManager.getInstance().getCurrentUser().getAccount();
                login_type = UserManager.getInstance().getCurrentUser().getLogin_type();
            }
            // Keys are written even when empty, so every non-base event carries all four.
            otherInfo.put("$userid", userid);
            otherInfo.put("$guest_id", guest_id);
            otherInfo.put("$user_name", username);
            otherInfo.put("$login_type", login_type);
        }

    }

}
