// Stand-in for the Hyphenate (Easemob) IM SDK: error codes passed to onError/onDisconnected.
package com.hyphenate;

/**
 * Only a small subset of the SDK's error codes is defined here; the SDK's EMError class has many
 * more.
 */
public class EMError {
    public static final int EM_NO_ERROR = 0;
    public static final int GENERAL_ERROR = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int INVALID_USER_NAME = 101;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_NOT_FOUND = 204;
    public static final int INVALID_PARAM = 205;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
    public static final int USER_PERMISSION_DENIED = 210;
    public static final int CONTACT_ADD_FAILED = 212;
    public static final int USER_KICKED_BY_CHANGE_PASSWORD = 216;
    public static final int SERVER_UNKNOWN_ERROR = 303;
    public static final int FILE_NOT_FOUND = 401;
    public static final int FILE_UPLOAD_FAILED = 403;
    public static final int FILE_DOWNLOAD_FAILED = 404;
    public static final int MESSAGE_INVALID = 500;
    public static final int GROUP_INVALID_ID = 600;
    public static final int GROUP_NOT_JOINED = 602;
    public static final int GROUP_PERMISSION_DENIED = 603;
}
