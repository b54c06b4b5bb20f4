// Stand-in for the EaseIMKit (EaseUI) library: the kit's notifier (com.hyphenate.easeui.manager.EaseNotifier),
// which posts a system notification for a new message and vibrates / plays the default
// notification tone, both subject to the app's EaseSettingsProvider.
package com.hyphenate.easeui.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseSettingsProvider;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseNotifier {
    public static final String CHANNEL_ID = "ease_message_notification";
    private static final int NOTIFY_ID = 341;
    private static final long[] VIBRATION_PATTERN = new long[]{0, 180, 80, 120};

    protected final Context appContext;
    protected final NotificationManager notificationManager;
    protected final AudioManager audioManager;
    protected final Vibrator vibrator;
    protected long lastNotifyTime;
    protected Ringtone ringtone;

    public EaseNotifier(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Messages",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /** Posts (or replaces) the new-message notification, unless the settings forbid it. */
    public synchronized void notify(EMMessage message) {
        // Unlike the library's notifier, which posts only while the app runs in the background,
        // this stub posts the notification even when the app is in the foreground.
        EaseSettingsProvider settings = EaseIM.getInstance().getSettingsProvider();
        if (settings != null && !settings.isMsgNotifyAllowed(message)) {
            return;
        }
        if (notificationManager == null) {
            return;
        }
        ApplicationInfo info = appContext.getApplicationInfo();
        CharSequence appName = appContext.getPackageManager().getApplicationLabel(info);
        int icon = info.icon != 0 ? info.icon : android.R.drawable.stat_notify_chat;

        String sender = message.getFrom();
        EaseUserProfileProvider provider = EaseIM.getInstance().getUserProvider();
        if (provider != null && sender != null) {
            EaseUser user = provider.getUser(sender);
            if (user != null) {
                sender = user.getNickname();
            }
        }
        String text = sender + ": " + EaseCommonUtils.getMessageDigest(message);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(appName)
                .setContentText(text)
                .setTicker(text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }

    /**
     * Vibrates and plays the default notification tone for a new message, at most once a second
     * and never while the ringer is silent.
     */
    public synchronized void vibrateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        if (now - lastNotifyTime < 1000) {
            return;
        }
        lastNotifyTime = now;
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        EaseSettingsProvider settings = EaseIM.getInstance().getSettingsProvider();
        if ((settings == null || settings.isMsgVibrateAllowed(message)) && vibrator != null) {
            vibrator.vibrate(VibrationEffect.createWaveform(VIBRATION_PATTERN, -1));
        }
        if (settings == null || settings.isMsgSoundAllowed(message)) {
            if (ringtone == null) {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                ringtone = uri == null ? null : RingtoneManager.getRingtone(appContext, uri);
            }
            if (ringtone != null && !ringtone.isPlaying()) {
                ringtone.play();
            }
        }
    }
}
