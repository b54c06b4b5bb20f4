/*
 * Downloads a URL to a file with a blocking Retrofit call over an OkHttp client, and reports
 * failures through a DownloadProgressListener. downloadByGet builds a fresh client each time,
 * stores the pending Call in a static field and streams the body straight into the file.
 * cancelDownload, run from another thread, sets isCanceled and cancels that stored Call. Only one
 * download is tracked, since each new download overwrites the stored Call.
 */
package com.ralnoria.common.util.download;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 *  下载文件
 */
public class DownloadUtil {
  /**
   * This is volatile because downloadByGet sets it while cancelDownload reads and clears it from
   * another thread.
   */
  private static volatile Call<ResponseBody> call;
  private static int mProgress;
  private static int mDownload;
  /**
   * Reset to false at the start of each download and set true by cancelDownload.
   */
  public static volatile boolean isCanceled;

  /**
   * 下载方式
   */
  public static void downloadByGet(String url, final File file, final DownloadProgressListener listener) {
    // The request runs synchronously through execute(), so this method blocks the caller and must
    // not run on Android's main thread.
    isCanceled = false;
    OkHttpClient client = new OkHttpClient.Builder()
            //添加自定义拦截器，返回进度的回调
            .addInterceptor(
                    new DownloadInterceptor(listener))
            .addInterceptor(new Interceptor() {
              @Override
              public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                request = request.newBuilder()
                        .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36")
                        .build();
                return chain.proceed(request);
              }
            })
            .connectTimeout(10, TimeUnit.SECONDS)//设置超时
            .build();
    // Retrofit requires a base URL, but when an absolute URL is passed, IService's @Url argument
    // replaces it.
    Retrofit retrofit = new Retrofit.Builder()
            //可以使用其他 Converter
            .baseUrl("https://api.app.example/")
            .client(client)
            .build();
    IService service = retrofit.create(IService.class);
     Call<ResponseBody> currentCall = service.downloadByGet(url);
     // The call is published before execute() so that cancelDownload can reach it while it is in
     // flight.
     call = currentCall;
    retrofit2.Response<ResponseBody> response = null;
    try {
      response = currentCall.execute();
      if (response.isSuccessful()) {
        BufferedSink sink = null;
        try {
          // The body is written to the file as it streams in, so the download is not held whole in
          // memory. An existing file is overwritten.
          sink = Okio.buffer(Okio.sink(file));
          sink.writeAll(response.body().source());
          sink.flush();
        } catch (Exception e) {
          // Any failure while writing ends up here, including a call cancelled mid-stream or a
          // missing body.
          listener.onError();
        } finally {
          // The sink and the body are closed whether or not writing succeeded.
          if (sink != null) {
            try {
              sink.close();
            } catch (Exception ignored) {
            }
          }
          if (response.body() != null) {
            response.body().close();
          }
        }
      } else {
        // A non-2xx status is reported as an error and nothing is written to the file.
        listener.onError();
      }
    } catch (IOException e) {
      // Network failures and cancellation during execute() land here.
      listener.onError();
    }
  }

  /**
   * 下载时调用，用于取消下载
   */
  public static void cancelDownload() {
    isCanceled = true;
    // This is skipped when no download is stored or it was already cancelled. Cancelling makes the
    // blocking call in downloadByGet throw, which reaches listener.onError.
    if(call!=null && !call.isCanceled()){
      call.cancel();
    }
    call = null;
  }

  /**
   * 文件下载接口
   */
  interface IService {
    /**
     * 文件下载
     */
    @Streaming  //大文件需要加入这个判断，防止下载过程中写入到内存中
    @GET
    Call<ResponseBody> downloadByGet(@Url String url);

  }
}
