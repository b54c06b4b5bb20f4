/*
 * Adds common headers to every outgoing request before it reaches the network. It first fails fast
 * with an AppException when the device is offline, then copies the request with a JSON content
 * type, a device identifier and, when a non-empty token is stored, an Authorization header
 * carrying that token.
 */
package com.ralnoria.common.data.remote.interceptor;

import android.content.Context;

import com.blankj.utilcode.util.DeviceUtils;
import com.ralnoria.common.R;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.NetUtil;
import com.ralnoria.common.widget.PreferencesHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求拦截器
 */

public class RequestInterceptor implements Interceptor {

    private Context mContext;

    public RequestInterceptor(Context context) {
        this.mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // 拦截无网络的请求
        if (!NetUtil.isConnected(mContext)) {
            // The connectivity check runs before anything else, so offline calls never reach the
            // rest of the chain.
            throw new AppException(AppException.CODE_NONE_NETWORK, mContext.getString(R.string.please_check_your_network_connection));
        }

        // 拦截无法处理的请求
        if (chain == null) {
            throw new AppException(AppException.CODE_REQUEST_UNKNOWN_ERROR, mContext.getString(R.string.request_exception));
        }

        // 获得旧的请求
        Request request = chain.request();


        // 构建新的请求
        Request.Builder builder = request.newBuilder();
        builder.addHeader("Content-Type", "application/json; charset=UTF-8");
        builder.addHeader("Device-ID", DeviceUtils.getUniqueDeviceId());
        //判断是否需要携带header
        if (CommonUtils.isHaveToken(mContext)) {
            builder.addHeader("Authorization", PreferencesHelper.getInstance().getString(mContext, "token"));
        }

        // addHeader appends rather than replaces, so a header already on the original request
        // stays alongside the added one; the method and body are carried over unchanged.
        return chain.proceed(builder.method(request.method(), request.body()).build());
    }
}
