// Stand-in for the OkHttpFinal library (cn.finalteam.okhttpfinal): asynchronous file download on OkHttp 3, one call
// per URL; callbacks go to the main thread.
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequest {
    private static final Map<String, Call> CALLS = new HashMap<>();

    /** Cancels the download of this URL; a cancelled download reports nothing more. */
    public static void cancel(String url) {
        Call call;
        synchronized (CALLS) {
            call = CALLS.remove(url);
        }
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Writes the body to target (parent folders are made). onStart comes first, then onProgress as the
     * percentage grows, then onDone, or onFailure on an error or a non-2xx status (the partial file is
     * deleted).
     */
    public static void download(String url, File target, FileDownloadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        final Call call;
        try {
            call = OkHttpFinal.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            main.post(callback::onFailure);
            return;
        }
        synchronized (CALLS) {
            CALLS.put(url, call);
        }
        main.post(callback::onStart);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(url, c, target, callback, main, false);
            }

            @Override
            public void onResponse(Call c, Response response) {
                boolean ok = false;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        write(body, target, callback, main);
                        ok = true;
                    }
                } catch (IOException e) {
                    // reported as a failure below
                }
                finish(url, c, target, callback, main, ok);
            }
        });
    }

    private static void write(ResponseBody body, File target, FileDownloadCallback callback, Handler main) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        long total = body.contentLength();
        long done = 0;
        int lastProgress = 0;
        long lastTime = SystemClock.elapsedRealtime();
        long lastDone = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress > lastProgress) {
                    long now = SystemClock.elapsedRealtime();
                    long elapsed = Math.max(1, now - lastTime);
                    long speed = (done - lastDone) * 1000 / elapsed;
                    lastProgress = progress;
                    lastTime = now;
                    lastDone = done;
                    final int p = progress;
                    main.post(() -> callback.onProgress(p, speed));
                }
            }
        }
        if (lastProgress < 100) {
            main.post(() -> callback.onProgress(100, 0));
        }
    }

    private static void finish(String url, Call call, File target, FileDownloadCallback callback, Handler main, boolean ok) {
        synchronized (CALLS) {
            if (CALLS.get(url) == call) {
                CALLS.remove(url);
            }
        }
        if (call.isCanceled()) {
            target.delete();
            return;
        }
        if (ok) {
            main.post(callback::onDone);
        } else {
            target.delete();
            main.post(callback::onFailure);
        }
    }
}
