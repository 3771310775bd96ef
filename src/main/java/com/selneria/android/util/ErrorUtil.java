/*
 * Maps a server error code string to localized text. Public constants name the codes.
 * getErrorMessage parses the string to an int, switches over those constants to choose a string
 * resource from the given Context, and for an int it does not list appends the code to the
 * unknown-error text. If parsing fails, it returns the input unchanged. Several codes share one
 * resource, and some constants, such as ERROR_BO_API (8000), have no case and so reach the
 * unknown-error branch.
 */
package com.selneria.android.util;

import android.content.Context;

import com.selneria.android.app.R;

/**
 * class name: ErrorUtil <BR>
 * class description: 错误码 <BR>
 * 
 */
public class ErrorUtil {

    /** 成功 **/
    public static final int ERROR_SUCCESS = 0;

    /** 参数为空 **/
    public static final int ERROR_PARAM_NULL = 1;

    /** 参数错误 **/
    public static final int ERROR_PARAM_INVALID = 2;

    /** 非法的参数名列表 **/
    public static final int ERROR_PARAMNAMELIST_INVALID = 3;

    /** 无效的登录会话 **/
    public static final int ERROR_USER_TOKEN = 11;

    /** TOKEN待激活 **/
    public static final int ERROR_TOKEN_ACTIVATE = 13;

    /** Token重置密码 **/
    public static final int ERROR_TOKEN_PASSWORD_RESET = 14;

    /** 非法的PIN码短信接收家长密码 **/
    public static final int ERROR_PARENTALPASSWORD_INVALID = 16;

    /** 非法的订单号 **/
    public static final int ERROR_TRANSACTIONID_INVALID = 17;

    /** 设备待资源分配 **/
    public static final int ERROR_DEVICE_PROVISIONING = 18;

    /** (平台MS)非法的设备绑定短信码 **/
    public static final int ERROR_PINCODE_INVALID = 19;

    /** 请求服务不可用 **/
    public static final int ERROR_REQUEST_SERVER_INVALID = 20;

    /** 非法用户信息 **/
    public static final int ERROR_USER_INVALID = 100;

    /** 用户已存在 **/
    public static final int ERROR_USER_EXIST = 101;

    /** 用户不存在 **/
    public static final int ERROR_USER_NOT_EXIST = 102;

    /** 用户名或密码错误 (user or password incorrect) **/
    public static final int ERROR_USER_OR_PWD_ERROR = 103;

    /** Token不存在 **/
    public static final int ERROR_TOKEN_NOT_EXIST = 104;

    /** 用户登陆完毕失效(长时间未操作) **/
    public static final int ERROR_LOGIN_TIMEOUT = 105;

    /** 用户未登录 **/
    public static final int ERROR_USER_NOT_LOGIN = 106;

    /** 余额不足 **/
    public static final int ERROR_BALANCE_NOT_ENOUGH = 107;

    /** 注册失败 **/
    public static final int ERROR_REGISTER_FAILURE = 108;

    /** 校验码错误 **/
    public static final int ERROR_VERIFICATION_CODE_ERROR = 109;

    /** (后台用户)手机号码错误 */
    public static final int ERROR_MOBILE_ERROR = 110;

    /** 密码不符合规则 **/
    public static final int ERROR_PWD_NOT_IN_RULE = 111;

    /** 邮箱格式错误 **/
    public static final int ERROR_EMAIL_ERROR = 112;

    /** 用户金额不足 */
    public static final int ERROR_PERMISSION_INSUFFICIENT_BALANCE = 113;

    /** 消息重复 **/
    public static final int ERROR_PERMISSION_DUPLICATE = 114;

    /** 用户密码不正确 **/
    public static final int ERROR_PASSWORD = 115;

    /** 设备配额不足 */
    public static final int ERROR_DEVICES_QUOTA = 116;

    /** 设备添加频率限制 */
    public static final int ERROR_UNBIND_DEVICE_INTERVAL = 117;

    /** 非法的币种 */
    public static final int ERROR_USER_PAYMENT_CURRENCY = 118;

    /** 非法的计费方式 */
    public static final int ERROR_USER_PAYMENT = 119;

    /** (平台MS)用户被冻结 */
    public static final int ERROR_USER_FREEZED = 120;

    /** 后台用户未登录 */
    public static final int ERROR_BO_API = 8000;

    /** 无权限查看储值记录 */
    public static final int ERROR_NO_PERMISSION = 140;

    /** 订单号重复 */
    public static final int ERROR_TRADENO_DUPLICATE = 141;

    /** (平台MS) 包年续费 */
    public static final int PERMISSION_SVOD_RENEW = 144;

    /** (平台MS) 包月续费 */
    public static final int PERMISSION_SIMPLE_RENEW = 145;

    /** 业务ID无效 **/
    public static final int ERROR_RESOURCE_INVALID = 150;

    /** 非法的优惠码 **/
    public static final int ERROR_VOUCHER_INVALID = 160;

    /** 优惠码已使用 **/
    public static final int ERROR_VOUCHER_USED = 161;

    /** 优惠码未开始 **/
    public static final int ERROR_VOUCHER_NOT_START = 162;

    /** 优惠码过期 **/
    public static final int ERROR_VOUCHER_EXPIRATION = 163;

    /** 优惠码不存在 **/
    public static final int ERROR_VOUCHER_NOT_EXIST = 164;

    /** 非法的IP地址 **/
    public static final int ERROR_IP_ILLEGAL = 165;

    /** (平台MS)Ovp资源分配失败 */
    public static final int ERROR_OVP_RESOURCE_INVALID = 166;

    /** 设备分组没落权限 **/
    public static final int ERROR_PERMISSION_DEVICE_GROUP = 167;

    /** 权限与计费模块接口错误 */
    public static final int ERROR_PERMISSION_INTEGRATION_FAIL = 168;

    /** (平台MS)国外 */
    public static final int ERROR_REGION_INVALID = 170;

    /** (平台MS)初始密码为空 */
    public static final int ERROR_INITIAL_PASSWORD_NULL = 171;

    /** (平台MS) ovp接口调用失败 */
    public static final int ERROR_OVP_INVOKE_FAIL = 172;

    /** (平台MS) 非法的费率 */
    public static final int ERROR_RATE_INVALID = 173;

    /** 一个用户绑定设备上限 */
    public static final int ERROR_BIND_TOO_MUCH = 175;

    /** 频道不存在 **/
    public static final int ERROR_CHANNELNOTEXIST = 201;

    /** 产品单元不存在 **/
    public static final int ERROR_PRODUCTNOEXIST = 202;

    /** 视频不存在 **/
    public static final int ERROR_VIDEONOTEXIST = 203;

    /** 产品未购买 **/
    public static final int ERROR_PRODUCTNOTPURCHASE = 204;

    /** 日志已经存在 **/
    public static final int ERROR_LOGEXIST = 205;

    /** 点播点击对象不存在 **/
    public static final int ERROR_DIANKANOTEXIST = 206;

    /** JSON语法异常 **/
    public static final int ERROR_JSONYUFAERROR = 207;

    /** 点播点控详细信息未定义 **/
    public static final int ERROR_RATEDETAILPOINNOTDEFINDE = 208;

    /** 设备不存在 **/
    public static final int ERROR_DEVICENOTEXIST = 209;

    /** 验证码过期 **/
    public static final int ERROR_YANZHENGMAGUOQI = 210;

    /** (平台MS)OVP服务调用失败 */
    public static final int ERROR_RESOURCE_ONT_EXIST = 211;

    /** 优惠码被使用 */
    public static final int ERROR_VOUCHER_CODE_USED = 212;

    /** 优惠码过期 */
    public static final int ERROR_VOUCHER_CODE_EXPIRIED = 213;

    /** 优惠码被取消 */
    public static final int ERROR_VOUCH_CODE_CANCALED = 214;

    /**  合作方不存在 */
    public static final int ERROR_PARTNER_NOT_EXIST = 215;

    /** VIP不存在 */
    public static final int ERROR_VIP_NOT_EXIST = 216;

    /** 用户VIP不存在 */
    public static final int ERROR_USER_VIP_NOT_EXIST = 217;

    /** VIP不过期 */
    public static final int ERROR_VIP_NOT_EXPIRY = 218;

    /** 邮箱被绑定 */
    public static final int ERROR_EMAIL_BINED = 219;

    /** Deal 不存在 */
    public static final int ERROR_DEAL_NOT_EXIST = 220;

    /** 批量码被使用  */
    public static final int ERROR_WITH_BATH_CODE_USED = 221;

    /** 计费 ：促销码不存在  */
    public static final int ERROR_PROMOTION_NOT_EXIST = 222;

    /** VIP产品不存在  */
    public static final int ERROR_VIP_PRO_NOT_EXIST = 224;

    /** 应用错误 **/
    public static final int ERROR_GENERAL = 1000;

    /** 未知错误 **/
    public static final int ERROR_UNKNOWN = 999;

    /** 手机号输入错误 **/
    public static final int ERROR_SHOUJISHURUERROR = 305;

    /** 校验码不对 **/
    public static final int ERROR_YANZHENGMAERROR = 307;

    /** 不支持的HTTP Request消息类型 **/
    public static final int ERROR_POST_REPIREDPOSTMETHOD = 998;

    /** 缺少必选参数 **/
    public static final int ERROR_MISSINGPARAMETER = 400;

    /** 参数非法 **/
    public static final int ERROR_ILLEAGALPAREMETER = 401;

    /** 资源不存在 **/
    public static final int ERROR_RESOURCE_NOTEXISTS = 404;

    /** 预支付错误 **/
    private static final int PREPARE_PAY_ERROR = 402;

    /**
     * Private like PREPARE_PAY_ERROR, so 600 is referenced only inside getErrorMessage; a code of
     * "600" still yields ft_sql_error.
     */
    private static final int SQL_ERROR = 600;

    /**
     * Returns display text for errorCode and uses context only for string lookups. A listed code
     * gives its resource string, any other integer gives the unknown-error text plus ":" and the
     * code, and a non-integer gives the input itself. For example, "102" gives ft_usernotexit,
     * "8000" gives the unknown text followed by ":8000", and "abc" gives "abc".
     */
    public static String getErrorMessage(String errorCode, Context context){
        // Every branch of the switch assigns this, but the assigned value is null when errorCode
        // is null, because the default branch copies the input.
        String errorMessage = null;
        // 无法解析的错误码保留为 5555，直接返回原始内容
        int code = 5555;
        // Integer.valueOf throws NumberFormatException for null, empty, space-padded, non-digit or
        // out-of-int-range input such as "abc", "" or "99999999999"; the empty catch swallows it
        // and code keeps 5555.
        try {
            // A literal "5555" also parses to 5555, so that input is treated like unparseable text
            // and comes back as "5555".
            code = Integer.valueOf(errorCode);
        } catch (Exception e) {

        }
        // Each case label is a compile-time constant, so the order of cases has no effect; two
        // constants with the same value in this switch would not compile, so a new code needs a
        // distinct value as well as its own case.
        switch (code) {
        
        // Code 0 still yields text, so a caller that shows this result on success gets the
        // ft_error_success message rather than null.
        case ERROR_SUCCESS:
            errorMessage = context.getString(R.string.ft_error_success);
            break;
        // Most resource names are ft_ followed by the lowercase constant name, as for 1 here; the
        // cases noted below are the exceptions.
        case ERROR_PARAM_NULL:
            errorMessage = context.getString(R.string.ft_error_param_null);
            break;
        case ERROR_PARAM_INVALID:
            errorMessage = context.getString(R.string.ft_error_param_invalid);
            break;
        case ERROR_PARAMNAMELIST_INVALID:
            errorMessage = context.getString(R.string.ft_error_paramnamelist_invalid);
            break;
        // Codes 11, 13 and 14 cover session tokens; 12 and 15 have no constant, so they reach the
        // default branch and give the unknown text with ":12" or ":15".
        case ERROR_USER_TOKEN:
            errorMessage = context.getString(R.string.ft_error_user_token);
            break;
        case ERROR_TOKEN_ACTIVATE:
            errorMessage = context.getString(R.string.ft_error_token_activate);
            break;
        case ERROR_TOKEN_PASSWORD_RESET:
            errorMessage = context.getString(R.string.ft_error_token_password_reset);
            break;
        // Codes 16 to 20 each have their own resource; no constant exists from 21 to 99, so any of
        // those values reaches the default branch.
        case ERROR_PARENTALPASSWORD_INVALID:
            errorMessage = context.getString(R.string.ft_error_parentalpassword_invalid);
            break;
        case ERROR_TRANSACTIONID_INVALID:
            errorMessage = context.getString(R.string.ft_error_transactionid_invalid);
            break;
        case ERROR_DEVICE_PROVISIONING:
            errorMessage = context.getString(R.string.ft_error_device_provisioning);
            break;
        case ERROR_PINCODE_INVALID:
            errorMessage = context.getString(R.string.ft_error_pincode_invalid);
            break;
        case ERROR_REQUEST_SERVER_INVALID:
            errorMessage = context.getString(R.string.ft_error_request_server_invalid);
            break;
        // User codes start at 100, and from here several resources no longer follow the ft_ plus
        // constant-name pattern, so check a resource name before reusing it.
        case ERROR_USER_INVALID:
            errorMessage = context.getString(R.string.ft_error_user_invalid);
            break;
        // 101 uses ft_userbe rather than a name built from the constant.
        case ERROR_USER_EXIST:
            errorMessage = context.getString(R.string.ft_userbe);

            break;
        case ERROR_USER_NOT_EXIST:
            errorMessage = context.getString(R.string.ft_usernotexit);
            break;
        // 103 maps to ft_error_user_mobile_exist, so editing that resource changes what is shown
        // for this code.
        case ERROR_USER_OR_PWD_ERROR:
            errorMessage = context.getString(R.string.ft_error_user_mobile_exist);
            break;
        case ERROR_TOKEN_NOT_EXIST:
            errorMessage = context.getString(R.string.ft_error_token_not_exist);
            break;
        // 105 uses ft_lonin_timeout and 106 uses ft_user_not_login, both outside the ft_error_
        // pattern.
        case ERROR_LOGIN_TIMEOUT:
            errorMessage = context.getString(R.string.ft_lonin_timeout);
            break;
        case ERROR_USER_NOT_LOGIN:
            errorMessage = context.getString(R.string.ft_user_not_login);
            break;
        // 107 and 113 both map to ft_error_permission_insufficient_balance, so one edit to that
        // resource changes both messages.
        case ERROR_BALANCE_NOT_ENOUGH:
            errorMessage = context.getString(R.string.ft_error_permission_insufficient_balance);
            break;
        case ERROR_REGISTER_FAILURE:
            errorMessage = context.getString(R.string.ft_register_failure);
            break;
        // 109 maps to the short resource ft_codewrong, outside the naming pattern.
        case ERROR_VERIFICATION_CODE_ERROR:
            errorMessage = context.getString(R.string.ft_codewrong);
            break;
        // 110 shares ft_error_shoujishuruerror with 305, so both codes show identical text.
        case ERROR_MOBILE_ERROR:
            errorMessage = context.getString(R.string.ft_error_shoujishuruerror);
            break;
        case ERROR_PWD_NOT_IN_RULE:
            errorMessage = context.getString(R.string.ft_pwd_not_in_rule);
            break;
        // 112 uses ft_emailwrong, another short name outside the pattern.
        case ERROR_EMAIL_ERROR:
            errorMessage = context.getString(R.string.ft_emailwrong);
            break;
        case ERROR_PERMISSION_INSUFFICIENT_BALANCE:
            errorMessage = context.getString(R.string.ft_error_permission_insufficient_balance);
            break;
        case ERROR_PERMISSION_DUPLICATE:
            errorMessage = context.getString(R.string.ft_error_permission_duplicate);
            break;
        case ERROR_PASSWORD:
            errorMessage = context.getString(R.string.ft_error_password);
            break;
        case ERROR_DEVICES_QUOTA:
            errorMessage = context.getString(R.string.ft_error_devices_quota);
            break;
        case ERROR_UNBIND_DEVICE_INTERVAL:
            errorMessage = context.getString(R.string.ft_error_unbind_device_interval);
            break;
        case ERROR_USER_PAYMENT_CURRENCY:
            errorMessage = context.getString(R.string.ft_error_user_payment_currency);
            break;
        case ERROR_USER_PAYMENT:
            errorMessage = context.getString(R.string.ft_error_user_payment);
            break;
        case ERROR_USER_FREEZED:
            errorMessage = context.getString(R.string.ft_error_user_freezed);
            break;
        // The listed codes jump from 120 to 140, so values from 121 to 139 have no case and reach
        // the default branch.
        case ERROR_NO_PERMISSION:
            errorMessage = context.getString(R.string.ft_error_no_permission);
            break;
        case ERROR_TRADENO_DUPLICATE:
            errorMessage = context.getString(R.string.ft_error_tradeno_duplicate);
            break;
        // 144 and 145 are PERMISSION_ constants without the ERROR_ prefix, and their resources
        // drop the error_ part as well.
        case PERMISSION_SVOD_RENEW:
            errorMessage = context.getString(R.string.ft_permission_svod_renew);
            break;
        case PERMISSION_SIMPLE_RENEW:
            errorMessage = context.getString(R.string.ft_permission_simple_renew);
            break;
        case ERROR_RESOURCE_INVALID:
            errorMessage = context.getString(R.string.ft_error_resource_invalid);
            break;
        case ERROR_VOUCHER_INVALID:
            errorMessage = context.getString(R.string.ft_error_voucher_invalid);
            break;
        case ERROR_VOUCHER_USED:
            errorMessage = context.getString(R.string.ft_error_voucher_used);
            break;
        case ERROR_VOUCHER_NOT_START:
            errorMessage = context.getString(R.string.ft_error_voucher_not_start);
            break;
        case ERROR_VOUCHER_EXPIRATION:
            errorMessage = context.getString(R.string.ft_error_voucher_expiration);
            break;
        case ERROR_VOUCHER_NOT_EXIST:
            errorMessage = context.getString(R.string.ft_error_voucher_not_exist);
            break;
        case ERROR_IP_ILLEGAL:
            errorMessage = context.getString(R.string.ft_error_ip_illegal);
            break;
        // 166 shares ft_error_ovp_resource_invalid with 211, ERROR_RESOURCE_ONT_EXIST.
        case ERROR_OVP_RESOURCE_INVALID:
            errorMessage = context.getString(R.string.ft_error_ovp_resource_invalid);
            break;
        case ERROR_PERMISSION_DEVICE_GROUP:
            errorMessage = context.getString(R.string.ft_error_permission_device_group);
            break;
        case ERROR_PERMISSION_INTEGRATION_FAIL:
            errorMessage = context.getString(R.string.ft_error_permission_integration_fail);
            break;
        // Codes 170 to 173 follow the naming pattern again; 169 and 174 have no constant.
        case ERROR_REGION_INVALID:
            errorMessage = context.getString(R.string.ft_error_region_invalid);
            break;
        case ERROR_INITIAL_PASSWORD_NULL:
            errorMessage = context.getString(R.string.ft_error_initial_password_null);
            break;
        case ERROR_OVP_INVOKE_FAIL:
            errorMessage = context.getString(R.string.ft_error_ovp_invoke_fail);
            break;
        case ERROR_RATE_INVALID:
            errorMessage = context.getString(R.string.ft_error_rate_invalid);
            break;
        // 175 is the last listed 1xx code; any gap in this range defaults to the unknown text with
        // the code appended.
        case ERROR_BIND_TOO_MUCH:
            errorMessage = context.getString(R.string.ft_error_bind_too_much);
            break;
        // The 2xx codes run from 201 to 224; 223 has no constant and therefore takes the default
        // branch.
        case ERROR_CHANNELNOTEXIST:
            errorMessage = context.getString(R.string.ft_error_channelnotexist);
            break;
        case ERROR_PRODUCTNOEXIST:
            errorMessage = context.getString(R.string.ft_error_productnoexist);
            break;
        case ERROR_VIDEONOTEXIST:
            errorMessage = context.getString(R.string.ft_error_videonotexist);
            break;
        case ERROR_PRODUCTNOTPURCHASE:
            errorMessage = context.getString(R.string.ft_error_productnotpurchase);
            break;
        // BindBean counts 205 as a bound device and does not call this method for it.
        case ERROR_LOGEXIST:
            errorMessage = context.getString(R.string.ft_error_logexist);
            break;
        case ERROR_DIANKANOTEXIST:
            errorMessage = context.getString(R.string.ft_error_diankanotexist);
            break;
        case ERROR_JSONYUFAERROR:
            errorMessage = context.getString(R.string.ft_error_jsonyufaerror);
            break;
        case ERROR_RATEDETAILPOINNOTDEFINDE:
            errorMessage = context.getString(R.string.ft_error_ratedetailpoinnotdefinde);
            break;
        case ERROR_DEVICENOTEXIST:
            errorMessage = context.getString(R.string.ft_error_devicenotexist);
            break;
        case ERROR_YANZHENGMAGUOQI:
            errorMessage = context.getString(R.string.ft_error_yanzhengmaguoqi);
            break;
        // 211 reuses the 166 resource ft_error_ovp_resource_invalid instead of having one of its
        // own.
        case ERROR_RESOURCE_ONT_EXIST:
            errorMessage = context.getString(R.string.ft_error_ovp_resource_invalid);
            break;
        // 212 to 214 use ft_voucher_code_used, ft_error_chongzhicarddue and
        // ft_voucher_code_cancled, which are separate from the voucher resources for 161 and 163.
        case ERROR_VOUCHER_CODE_USED:
            errorMessage = context.getString(R.string.ft_voucher_code_used);
            break;
        case ERROR_VOUCHER_CODE_EXPIRIED:
            errorMessage = context.getString(R.string.ft_error_chongzhicarddue);
            break;
        case ERROR_VOUCH_CODE_CANCALED:
            errorMessage = context.getString(R.string.ft_voucher_code_cancled);
            break;
        case ERROR_PARTNER_NOT_EXIST:
            errorMessage = context.getString(R.string.ft_partner_not_exist);
            break;
        // 216 to 218 drop error_ from their resource names.
        case ERROR_VIP_NOT_EXIST:
            errorMessage = context.getString(R.string.ft_vip_not_exist);
            break;
        case ERROR_USER_VIP_NOT_EXIST:
            errorMessage = context.getString(R.string.ft_user_vip_not_exist);
            break;
        case ERROR_VIP_NOT_EXPIRY:
            errorMessage = context.getString(R.string.ft_vip_not_expiry);
            break;
        // 219 and 220 use ft_email_bined and ft_deal_not_exist, also without error_.
        case ERROR_EMAIL_BINED:
            errorMessage = context.getString(R.string.ft_email_bined);
            break;
        case ERROR_DEAL_NOT_EXIST:
            errorMessage = context.getString(R.string.ft_deal_not_exist);
            break;
        case ERROR_WITH_BATH_CODE_USED:
            errorMessage = context.getString(R.string.ft_with_bath_code_used);
            break;
        // 222 uses ft_promotion_code_not_exist, whose name includes an extra "code" compared with
        // the constant.
        case ERROR_PROMOTION_NOT_EXIST:
            errorMessage = context.getString(R.string.ft_promotion_code_not_exist);
            break;
        case ERROR_VIP_PRO_NOT_EXIST:
            errorMessage = context.getString(R.string.ft_vip_pro_not_exist);
            break;
        // 1000 and 999 are matched exactly; 999 returns ft_error_unknow with no suffix, while the
        // default branch uses the same resource but appends ":" and the code.
        case ERROR_GENERAL:
            errorMessage = context.getString(R.string.ft_error_general);
            break;
        case ERROR_UNKNOWN:
            errorMessage = context.getString(R.string.ft_error_unknow);
            break;
        // 305 and 307 are listed after the 9xx codes, which has no effect because matching is by
        // value; 305 shows the same text as 110.
        case ERROR_SHOUJISHURUERROR:
            errorMessage = context.getString(R.string.ft_error_shoujishuruerror);
            break;
        case ERROR_YANZHENGMAERROR:
            errorMessage = context.getString(R.string.ft_error_yanzhengmaerror);
            break;
        case ERROR_POST_REPIREDPOSTMETHOD:
            errorMessage = context.getString(R.string.ft_error_post_repiredpostmethod);
            break;
        // 401 is listed before 400; both are matched by value.
        case ERROR_ILLEAGALPAREMETER:
            errorMessage = context.getString(R.string.ft_error_illeagalparemeter);
            break;
        case ERROR_MISSINGPARAMETER:
            errorMessage = context.getString(R.string.ft_error_missingparameter);
            break;
        case ERROR_RESOURCE_NOTEXISTS:
            errorMessage = context.getString(R.string.ft_error_resource_notexists);
            break;
        // 402 is private, so other classes cannot name it but still get ft_prepare_pay_error for
        // "402".
        case PREPARE_PAY_ERROR:
            errorMessage = context.getString(R.string.ft_prepare_pay_error);
            break;
        case SQL_ERROR:
            errorMessage = context.getString(R.string.ft_sql_error);
            break;

        // Reached for any int without a case, including negatives and ERROR_BO_API, and for the
        // 5555 marker left by a failed parse.
        default:
            // 5555 means parsing failed, or the input was "5555" itself, so the original string is
            // returned as is: null for null input and "" for empty input.
            if (code == 5555) {
                errorMessage = errorCode;
            } else {
                // Example: "-1" parses but matches no case, giving the ft_error_unknow text
                // followed by ":-1".
                errorMessage = context.getString(R.string.ft_error_unknow) + ":" + errorCode;
            }
            break;
        }
        
        // The result is null only when errorCode is null; every other path returns a string.
        return errorMessage;
    }

}
