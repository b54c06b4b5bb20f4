/*
 * Wraps one result with its status so observers can branch on it. The factories fix the
 * combinations: success carries data with code 0 and no message, error carries a code and message
 * with data optional, and loading may carry partial data.
 */
package com.hyphenate.easeim.common.net;

import com.hyphenate.easeim.common.enums.Status;

/**
 * Result of a repository call as the view models publish it: a status, the data, and on error a
 * code and message.
 */
public class Resource<T> {
    public Status status;
    public T data;
    /**
     * Stays 0 unless the Resource was built as an error or through the public constructor.
     */
    public int errorCode;
    public String message;

    public Resource(Status status, T data, int errorCode, String message) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, 0, null);
    }

    public static <T> Resource<T> error(int code, String message) {
        return new Resource<>(Status.ERROR, null, code, message);
    }

    /**
     * Keeps data next to the error, so an observer can still show what it already had while
     * reporting the failure.
     */
    public static <T> Resource<T> error(int code, String message, T data) {
        return new Resource<>(Status.ERROR, data, code, message);
    }

    /**
     * Data may be null; BaseActivity.parseResource hands whatever is here to onLoading.
     */
    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, 0, null);
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
