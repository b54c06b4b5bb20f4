package com.ralnoria.common.data.remote;

import android.content.Context;

import com.ralnoria.common.BuildConfig;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.remote.interceptor.RequestInterceptor;
import com.ralnoria.common.data.remote.interceptor.ResponseInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit instance of the app API. The host is the system property "api.host"
 * when it is set, else BuildConfig.API_HOST. The instance is built on first use, so it is there
 * even if init was not called (e.g. after the process was restored).
 */
public class ApiClient {

    private static final ApiClient ourInstance = new ApiClient();

    private Context mContext;
    private Retrofit mRetrofit;

    public static ApiClient getInstance() {
        return ourInstance;
    }

    private ApiClient() {
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        getRetrofit();
    }

    public synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            Context context = mContext != null ? mContext : BaseApplication.getAppContext();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new RequestInterceptor(context))
                    .addInterceptor(new ResponseInterceptor(context))
                    .connectTimeout(Constant.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(Constant.READ_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(Constant.WRITE_TIME_OUT, TimeUnit.SECONDS)
                    .build();
            // Synchronous call adapter: the interceptors throw AppException, which then reaches
            // the subscriber's onError. subscribeOn(io) comes from RxUtils.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(getHost() + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }

    private static String getHost() {
        String host = System.getProperty("api.host");
        if (host == null || host.isEmpty()) host = BuildConfig.API_HOST;
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }
}
