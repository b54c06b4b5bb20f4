/*
 * Unchecked exception carrying a string error code next to its message, so network failures and
 * server error codes travel through the same type; the fixed codes mark the offline,
 * unhandled-request and disabled-account cases.
 */
package com.ralnoria.common.exception;

/**
 * 封装的异常
 */
public class AppException extends RuntimeException {

    /**
     * 无网络错误码
     */
    public static final String CODE_NONE_NETWORK = "88001";
    /**
     * 请求出现不可处理的异常时的错误码
     */

    public static final String CODE_REQUEST_UNKNOWN_ERROR = "88002";
    /**
     * code    401禁用
     */
    public static final String CODE_BAN = "401";

    private String mCode;
    private String msg;

    public AppException(String code, String msg) {
        super(msg);
        mCode = code;
        this.msg = msg;
    }

    /**
     * 得到异常的code
     */
    public String getCode() {
        return mCode;
    }

    public String getMsg() {
        return msg;
    }
}
