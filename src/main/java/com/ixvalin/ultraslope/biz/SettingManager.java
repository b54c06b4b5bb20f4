/*
 * Keeps the current user's settings and plays app sounds, all through one process-wide instance.
 * saveSettingResponse caches a SettingResponse in memory and writes it as Gson JSON to
 * preferences, under a key built from the logged-in user's id. getSettingResponse serves that
 * cache and reloads from preferences whenever the user id behind the key changes.
 * isMuteInterTalkTone reads one flag through it. playRing plays the default notification ringtone
 * and playRingV2 plays one of three bundled clips, each player created on first use and kept.
 */
package com.ixvalin.ultraslope.biz;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.data.response.SettingResponse;
import com.google.gson.Gson;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.widget.PreferencesHelper;

public class SettingManager {
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final SettingManager ourInstance = new SettingManager();

    public static SettingManager getInstance() {
        return ourInstance;
    }

    private SettingManager() {

    }

    /**
     * Each player below is built lazily on first use and then reused for the life of the process.
     */
    private Ringtone ringtone = null;
    private MediaPlayer mediaPlayerMessage = null;
    private MediaPlayer mediaPlayerOn = null;
    private MediaPlayer mediaPlayerOff = null;

    /**
     * settingKey records which user's key the cached settingResponse was loaded or saved under, so
     * the cache can tell a user switch apart from a cache hit.
     */
    private SettingResponse settingResponse;
    private String settingKey;

    private String getKey(Context context) {
        // For a user whose id is "42" this gives "setting_42", so each account on the device keeps
        // its own stored settings; a user must be available here, since getId() is called on the
        // result directly.
        return "setting_" + UserManager.getInstance().getUserResponse(context).getId();
    }

    public void saveSettingResponse(Context context, SettingResponse response) {
        // The cache and its key are set before the write, so later reads for the same user skip
        // preferences entirely.
        settingResponse = response;
        settingKey = getKey(context);
        String settingJson = new Gson().toJson(settingResponse);
        PreferencesHelper.getInstance().setString(context, settingKey, settingJson);
    }

    public SettingResponse getSettingResponse(Context context) {
        // Preferences are read only while nothing is cached for the current user. If nothing is
        // stored, Gson yields null and the next call reads again.
        String key = getKey(context);
        if (settingResponse == null || !TextUtils.equals(key, settingKey)) {
            String settingJson = PreferencesHelper.getInstance().getString(context, key);
            settingResponse = new Gson().fromJson(settingJson, SettingResponse.class);
            settingKey = key;
        }
        return settingResponse;
    }

    public boolean isMuteInterTalkTone(Context context) {
        SettingResponse response = getSettingResponse(context);
        if (response == null) return false;

        String yes = response.getNoInterTalkTone();
        // Only the exact string "YES" mutes; "yes", "NO", empty or a missing value all return
        // false, as does having no stored settings.
        if (!TextUtils.isEmpty(yes) && TextUtils.equals("YES", yes)) {
            return true;
        }

        return false;
    }

    /**
     * 播放系统默认通知提示音
     */
    public void playRing() {
        try {
            // ring
            if (ringtone == null) {
                Uri rt = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                ringtone = RingtoneManager.getRingtone(BaseApplication.getAppContext(), rt);
                if (ringtone == null) {
                    Log.e("SettingManager", "cant find ringtone at:" + rt.getPath());
                    return;
                }
            }
            // A ringtone that is still sounding is left alone, so repeated calls during playback
            // neither restart nor stack it.
            if (!ringtone.isPlaying()) {
                String ringName = Build.MANUFACTURER;
                ringtone.play();

                // 如果是三星机器则特殊处理，延迟3秒自动停止
                if (ringName != null && ringName.toLowerCase().contains("samsung")) {
                    // The wait runs on a separate thread so the caller is not blocked for 3000 ms;
                    // it stops the same shared ringtone instance, and any exception there is
                    // discarded.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(3000);
                                if (ringtone.isPlaying()) {
                                    ringtone.stop();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }.start();
                }
            }
        } catch (Exception e) {
            // Any failure while finding or playing the ringtone is only printed, never passed to
            // the caller.
            e.printStackTrace();
        }
    }

    /**
     * "1" plays the message clip, "2" the on clip and "3" the off clip; any other value, including
     * null, plays nothing.
     */
    public void playRingV2(String type) {
        if (TextUtils.equals("1", type)) {
            if (mediaPlayerMessage == null) {
                mediaPlayerMessage = MediaPlayer.create(BaseApplication.getAppContext(), R.raw.message);
            }
            mediaPlayerMessage.start();
        } else if (TextUtils.equals("2", type)) {
            if (mediaPlayerOn == null) {
                mediaPlayerOn = MediaPlayer.create(BaseApplication.getAppContext(), R.raw.on);
            }
            mediaPlayerOn.start();
        } else if (TextUtils.equals("3", type)) {
            if (mediaPlayerOff == null) {
                mediaPlayerOff = MediaPlayer.create(BaseApplication.getAppContext(), R.raw.off);
            }
            mediaPlayerOff.start();
        }
    }

}
