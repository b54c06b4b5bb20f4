/*
 * Downloads a file from a URL into the external Downloads folder, showing progress in a
 * notification and through toasts. download checks the URL, posts an initial notification and a
 * "started" toast, then runs the transfer on a one-off background thread. The progress callback
 * updates the same notification ID with a progress bar and a percentage. On completion it
 * vibrates, removes the notification and shows a success toast; on error it removes the
 * notification and shows a failure toast. Every toast is posted through the application's handler.
 */
package com.ixvalin.ultraslope.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixvalin.ultraslope.MApplication;
import com.ixvalin.ultraslope.R;
import com.ralnoria.common.util.StringUtil;
import com.ralnoria.common.util.ToastUtil;
import com.ralnoria.common.util.download.DownloadProgressListener;
import com.ralnoria.common.util.download.DownloadUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownLoadNotifycation {

    /**
     * One fixed ID is used, so each progress update replaces the same notification and cancel
     * removes it.
     */
    private static final int NotificationID = 0x10000;


    public static void download(final String url){
        if(StringUtil.isEmpty(url) || !url.contains("http")){
            return;
        }
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS, fileName);

        final NotificationManager mNotificationManager = (NotificationManager) MApplication.INSTANCE.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = null;
        // Android O and later require a channel. Creating a channel with the same ID again on each
        // call is allowed and does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("my_channel_01", "ultraslope", NotificationManager.IMPORTANCE_LOW);
            Log.i("DownAPKService", mChannel.toString());
            mNotificationManager.createNotificationChannel(mChannel);
            // This builder is built without a channel ID; setChannelId below attaches it.
            builder = new NotificationCompat.Builder(MApplication.INSTANCE);
            builder.setSmallIcon(R.mipmap.ic_logo)
                    .setTicker(MApplication.INSTANCE.getString(R.string.download))
                    .setContentTitle(MApplication.INSTANCE.getString(R.string.app_name))
                    .setContentText(MApplication.INSTANCE.getString(R.string.downloading))
                    .setNumber(0)
                    .setChannelId("my_channel_01")
                    .setAutoCancel(true);
        } else {
            builder = new NotificationCompat.Builder(MApplication.INSTANCE);
            builder.setSmallIcon(R.mipmap.ic_logo)
                    .setTicker(MApplication.INSTANCE.getString(R.string.download))
                    .setContentTitle(MApplication.INSTANCE.getString(R.string.app_name))
                    .setContentText(MApplication.INSTANCE.getString(R.string.downloading))
                    .setNumber(0)
                    .setAutoCancel(true);
        }
        mNotificationManager.notify(NotificationID, builder.build());
        MApplication.INSTANCE.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showBottomToast(MApplication.INSTANCE.getString(R.string.download_start_background), MApplication.INSTANCE);
            }
        });
        // builder is assigned in two branches, so it is not effectively final; this final copy
        // lets the anonymous classes capture it.
        final NotificationCompat.Builder finalBuilder = builder;
        // Each call gets its own executor. shutdown() still lets the queued task finish, and the
        // thread ends when the task does. Concurrent downloads share the one notification ID.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadUtil.downloadByGet(url, file, new DownloadProgressListener() {
                    @Override
                    public void onProgress(long current, long total, boolean done) {

                        // The long to int narrowing wraps for sizes above Integer.MAX_VALUE bytes,
                        // about 2 GB.
                        int currentInt = Long.valueOf(current).intValue();
                        int totalInt = Long.valueOf(total).intValue();

                        // The false argument makes the progress bar determinate, with totalInt as
                        // its maximum.
                        finalBuilder.setProgress(totalInt, currentInt, false);
                        finalBuilder.setContentInfo(getPercent(currentInt, totalInt));
                        mNotificationManager.notify(NotificationID, finalBuilder.build());

                        Log.i("DownAPKService","current："+current+"，total："+total);
                        // The final progress update is posted first and then cancelled at once,
                        // after a 250 ms vibration.
                        if(done){
                            Vibrator vibrator = (Vibrator) MApplication.INSTANCE.getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(250);
                            mNotificationManager.cancel(NotificationID);

                            MApplication.INSTANCE.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showBottomToast(MApplication.INSTANCE.getString(R.string.download_success), MApplication.INSTANCE);
                                }
                            });

                        }
                    }

                    @Override
                    public void onError() {
                        mNotificationManager.cancel(NotificationID);

                        MApplication.INSTANCE.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showBottomToast(MApplication.INSTANCE.getString(R.string.download_failure), MApplication.INSTANCE);
                            }
                        });
                    }
                });
            }
        });
        executor.shutdown();
    }

    /**
     * 获取百分比
     */
    private static String getPercent(int cur, int total) {
        DecimalFormat format = new DecimalFormat("0.00%");
        return format.format(cur * 1.0 / total);
    }
}
