// Stand-in for the XUpdate library (com.xuexiang.xupdate): an update failure with a numeric code.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {
    public static final int PROMPT_FAILED = 3000;
    public static final int DOWNLOAD_FAILED = 4000;
    public static final int NO_HTTP_SERVICE = 5000;

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public UpdateError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
