/*
 * Generic response wrapper holding code, message (JSON "msg"), typed data and state.
 */
package com.ralnoria.common.data.entity;

import com.google.gson.annotations.SerializedName;

public class DataResponse<T> {
    public String code;

    @SerializedName("msg")
    public String message;

    public T data;

    public String state;
}
