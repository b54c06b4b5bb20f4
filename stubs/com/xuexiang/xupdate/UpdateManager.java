// Stand-in for the XUpdate library (com.xuexiang.xupdate): shows the update prompt for an UpdateEntity and downloads
// the APK through the IUpdateHttpService set on XUpdate into the app's cache dir. Installing the APK is left to the
// host; this stand-in only reports the downloaded file.
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;

/**
 * Shows an update prompt and downloads the APK for an UpdateEntity that the caller supplies.
 * XUpdate's default prompt can offer to ignore a version, but this stub never reads isIgnorable.
 */
public class UpdateManager {
    private final Context context;
    private final boolean supportBackgroundUpdate;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UpdateManager(Builder builder) {
        context = builder.context;
        supportBackgroundUpdate = builder.supportBackgroundUpdate;
    }

    /**
     * Shows "立即更新" and, unless the update is forced, "以后再说". A forced prompt cannot be dismissed.
     */
    public void update(UpdateEntity entity) {
        XUpdate xUpdate = XUpdate.get();
        if (entity == null || !entity.isHasUpdate()) {
            xUpdate.log("no update");
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            xUpdate.onFailure(new UpdateError(UpdateError.PROMPT_FAILED, "activity is finishing"));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (entity.getVersionName() == null ? "" : entity.getVersionName()))
                .setMessage(entity.getUpdateContent())
                .setCancelable(!entity.isForce())
                .setPositiveButton("立即更新", (dialog, which) -> download(entity));
        if (!entity.isForce()) {
            builder.setNegativeButton("以后再说", (dialog, which) -> dialog.dismiss());
        }
        builder.show();
    }

    private void download(UpdateEntity entity) {
        XUpdate xUpdate = XUpdate.get();
        IUpdateHttpService service = xUpdate.httpService;
        if (service == null) {
            xUpdate.onFailure(new UpdateError(UpdateError.NO_HTTP_SERVICE, "no IUpdateHttpService set"));
            return;
        }
        String url = entity.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            xUpdate.onFailure(new UpdateError(UpdateError.DOWNLOAD_FAILED, "empty download url"));
            return;
        }
        String fileName = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "update_" + entity.getVersionName() + ".apk";
        }
        String dir = new File(context.getCacheDir(), "xupdate").getAbsolutePath();

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMax(100);
        // With background update the dialog may be closed while the download goes on.
        progressDialog.setCancelable(supportBackgroundUpdate && !entity.isForce());
        progressDialog.show();

        service.download(url, dir, fileName, new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                xUpdate.log("download start " + url);
            }

            @Override
            public void onProgress(float progress, long total) {
                main.post(() -> progressDialog.setProgress((int) (progress * 100)));
            }

            @Override
            public void onSuccess(File file) {
                main.post(() -> {
                    progressDialog.dismiss();
                    Log.i(XUpdate.TAG, "downloaded " + file.getAbsolutePath());
                    Toast.makeText(context, "已下载 " + file.getName(), Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onError(Throwable throwable) {
                main.post(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
                    xUpdate.onFailure(new UpdateError(UpdateError.DOWNLOAD_FAILED, "download failed: " + url, throwable));
                });
            }
        });
    }

    public static class Builder {
        private final Context context;
        private boolean supportBackgroundUpdate;

        Builder(Context context) {
            this.context = context;
        }

        public Builder supportBackgroundUpdate(boolean supportBackgroundUpdate) {
            this.supportBackgroundUpdate = supportBackgroundUpdate;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }
}
