/*
 * Turns every response into either a validated body or an AppException. After the call proceeds,
 * the body is read fully as text, wrapped into the common envelope when the request targets the
 * file endpoint, parsed as DataResponse, and checked for the string code "200". Reading the text
 * consumes the original body, so a new body is built from the same text and content type and
 * attached to the returned response.
 */
package com.ralnoria.common.data.remote.interceptor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralnoria.common.R;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.exception.AppException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 响应拦截器
 */

public class ResponseInterceptor implements Interceptor {

    private Context mContext;

    public ResponseInterceptor(Context context) {
        this.mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // 拦截无法处理的请求
        if (chain == null) {
            throw new AppException(AppException.CODE_REQUEST_UNKNOWN_ERROR, mContext.getString(R.string.request_exception));
        }

        Request request = chain.request();
        Response response = chain.proceed(request);
        int code = response.code();
        // A missing body or content type cannot be parsed, so any body is closed and the HTTP
        // status code is reported with the generic message.
        if (response.body() == null || response.body().contentType() == null) {
            if (response.body() != null) {
                response.body().close();
            }
            throw new AppException(String.valueOf(code), mContext.getString(R.string.request_exception));
        }
        MediaType contentType = response.body().contentType();
        String content = response.body().string();
        // 文件接口返回的是原始数据，需包装成统一的响应格式
        if (request.url().toString().contains("foundation/api/file")) {
            // Example: raw content [1,2] becomes {"code":200,"msg":"","data":[1,2]}, so it passes
            // the code check below.
            content = "{\"code\":" + 200 + ",\"msg\":\"" + "" + "\",\"data\":" + content + "}";
        }
        Log.e("Ok", "content:" + content);
        ResponseBody body = ResponseBody.create(contentType, content);
        DataResponse dataResponse = null;
        try {
            Gson gson = new GsonBuilder().create();
            TypeAdapter<DataResponse> adapter = gson.getAdapter(TypeToken.get(DataResponse.class));
            dataResponse = adapter.fromJson(content);
        } catch (Exception e) {
            // On a parse failure the raw text itself becomes the exception message, so whatever
            // the server sent stays readable to the caller.
            if (!TextUtils.isEmpty(content)) {
                throw new AppException(String.valueOf(code), content);
            } else {
                throw new AppException(String.valueOf(code), mContext.getString(R.string.request_exception));
            }
        }

        if (dataResponse == null) {
            throw new AppException(String.valueOf(code), mContext.getString(R.string.request_exception));
        }
        // The code is compared as a string, so a missing code also fails the check and its message
        // is passed on as it is.
        if (!"200".equals(dataResponse.code)) {
            throw new AppException(dataResponse.code, dataResponse.message);
        }
        return response.newBuilder().body(body).build();
    }
}
