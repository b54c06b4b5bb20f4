/*
 * Serves XUpdate's IUpdateHttpService over one shared OkHttpClient. asyncGet puts the params in
 * the query string and asyncPost sends them as a form; both pass through enqueue, which turns a
 * 2xx body into onSuccess and anything else into onError. download streams the file to disk with
 * progress and keeps its Call in mDownloads under the URL, so cancelDownload can stop it.
 * Callbacks after onStart run on OkHttp's threads, not on the caller's.
 */
package com.ixvalin.ultraslope.service;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Network layer of XUpdate on OkHttp: version checks (GET or form POST) and the APK download.
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {
    /**
     * One client serves every call, so connections are pooled. The 20 s limits apply to connecting
     * and to each read, not to a whole download.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    /**
     * In-flight downloads by URL. The map is concurrent because OkHttp threads remove entries
     * while cancelDownload may run on another thread.
     */
    private final Map<String, Call> mDownloads = new ConcurrentHashMap<>();

    public OKHttpUpdateHttpService() {
    }

    @Override
    public void asyncGet(String url, Map<String, Object> params, final IUpdateHttpService.Callback callBack) {
        // An unparsable URL is reported through the callback instead of being thrown.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callBack.onError(new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Values go through String.valueOf, so a null value becomes the text "null".
                builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, final IUpdateHttpService.Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                body.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private void enqueue(Request request, final IUpdateHttpService.Callback callBack) {
        mClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on both branches.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        callBack.onSuccess(body.string());
                    } else {
                        // A non-2xx reply, e.g. 404, becomes an IOException with the text "HTTP
                        // 404".
                        callBack.onError(new IOException("HTTP " + response.code()));
                    }
                }
            }
        });
    }

    @Override
    public void download(String url, String path, String fileName, final IUpdateHttpService.DownloadCallback callback) {
        final File file = new File(path, fileName);
        Call call = mClient.newCall(new Request.Builder().url(url).build());
        // Registered before enqueue so cancelDownload can find the call as soon as it exists.
        mDownloads.put(url, call);
        callback.onStart();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mDownloads.remove(url);
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                mDownloads.remove(url);
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    if (body != null) {
                        body.close();
                    }
                    callback.onError(new IOException("HTTP " + response.code()));
                    return;
                }
                File dir = file.getParentFile();
                // Creates any missing folders so FileOutputStream can open the file.
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                // This is -1 when the server sends no length, and then no progress is reported.
                long total = body.contentLength();
                long done = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // Progress is a fraction from 0 to 1: with total 16384 and two reads
                            // of 8192 bytes, it reports 0.5 and then 1.0.
                            callback.onProgress(done * 1f / total, total);
                        }
                    }
                } catch (IOException e) {
                    // A read or write error ends the download with onError, and onSuccess is not
                    // called.
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(file);
            }
        });
    }

    @Override
    public void cancelDownload(String url) {
        // Removing the entry first means a second cancel for the same URL, or a cancel for an
        // unknown URL, does nothing.
        Call call = mDownloads.remove(url);
        if (call != null) {
            call.cancel();
        }
    }
}
