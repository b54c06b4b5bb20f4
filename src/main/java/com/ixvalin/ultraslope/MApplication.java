/*
 * Acts as the process-wide hub for the app. On init it wires crash handling, foreground and
 * background tracking, the Bluetooth SPP connection, the HTTP clients, update checks and a
 * SoundPool built on a background thread. A main-looper Handler, created when the object is
 * constructed, receives SPP events. Key presses toggle audio focus and the keyDowning flag, then
 * reach AgoraService by Intent or the UI by EventBus, while connection changes update
 * BaseApplication.isConnectBlue and post events. The static INSTANCE, audioManager, thread pool
 * and recorder flag are shared with other code, and the play methods retry building the sound pool
 * until it is ready.
 */
package com.ixvalin.ultraslope;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.ixvalin.ultraslope.data.local.DevVersionEntity;
import com.ixvalin.ultraslope.service.AgoraService;
import com.ixvalin.ultraslope.service.OKHttpUpdateHttpService;
import com.ixvalin.ultraslope.util.CrashHandler;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.data.event.SppConnectEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.util.ClickUtil;
import com.ralnoria.common.util.LogUtils;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import io.agora.blue.wela.Events;
import io.agora.blue.wela.SppConnectHelper;
import io.agora.openacall.AGApplication;
import io.agora.openacall.util.FileLoggingTree;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MApplication extends AGApplication {

    private final String TAG = MApplication.class.getSimpleName();

    public static double lat;
    public static double lng;
    /**
     * Keeps 5 core threads and at most 10 in total, with a 10-slot queue; extra threads start only
     * once the queue is full, and with 10 threads busy and 10 tasks queued, execute throws
     * RejectedExecutionException under the default abort policy.
     */
    public static ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(5, 10, 30, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(10));

    /**
     * Assigned in onCreate, so it is null until the application object has gone through onCreate.
     */
    public static MApplication INSTANCE;
    private SppConnectHelper mSppConnectHelper;
    public static AudioManager audioManager;
    /**
     * Static and volatile so the value written by startRecorder or stopRecorder is seen by reads
     * on any thread.
     */
    public static volatile boolean isStartRecorder;
    /**
     * Written by the handler's key events on the main thread; volatile so isKeyDowning returns the
     * latest write from any thread.
     */
    private volatile boolean keyDowning = false;
    private Handler handler;
    /**
     * Kept current by the app status listener registered in init; the key-down case uses it to
     * choose between AgoraService and EventBus.
     */
    private boolean isBackground;
    /**
     * Its device version is reset to an empty string on every SPP disconnect event.
     */
    private DevVersionEntity devVersionEntity = new DevVersionEntity();
    public static String remoteAppVerionName;//远程软件版本 appVerionName

    public DevVersionEntity getDevVersionEntity() {
        return devVersionEntity;
    }

    /**
     * Maps fixed slots 1 to 4 (key down, key up, connected, disconnected) to the sound IDs
     * returned by SoundPool.load; it is filled on the pool thread before mMusicSoundPool is
     * published.
     */
    private HashMap<Integer, Integer> mSoundMap;
    /**
     * Built with voice-call attributes alongside the music pool, but no sounds are loaded into it
     * here.
     */
    private SoundPool mNotifySoundPool;
    /**
     * Volatile because it is written on a pool thread and read on the callers' threads; null means
     * the build has not finished.
     */
    private volatile SoundPool mMusicSoundPool;
    private volatile boolean mSoundPoolLoading;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        LogUtils.init(BuildConfig.VERSION_NAME);
    }

    @Override
    public void init() {
        super.init();
        CrashHandler.getInstance().init(this);
        // The listener keeps isBackground current and asks floatWindow to show the floating window
        // on background and close it on foreground; floatWindow ignores both unless uphill mode is
        // on.
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                isBackground = false;
                floatWindow("key_close_float");
            }

            @Override
            public void onBackground(Activity activity) {
                isBackground = true;
                floatWindow("key_show_float");
            }
        });
        // Fetched before initSpp, so focus calls from SPP key events find it set; getFocus and
        // releaseFocus also fetch it themselves if it is still null.
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The handler passed on here already exists, because the instance initializer runs at
        // construction, before init.
        initSpp();

        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        OkHttpFinal.getInstance().init(builder.build());


        // From here on, Timber output also goes through FileLoggingTree.
        Timber.plant(new FileLoggingTree(true, this));
        Log.d(TAG, "初始化成功");

        initOKHttpUtils();

        initUpdate();

        // Queued last and finished asynchronously, so early play calls can find no pool yet and
        // skip their sound.
        initSoundPool();
    }



    /**
     * The pools are built off the main thread, and mMusicSoundPool stays null until the task ends.
     * Meanwhile the play methods call this again and skip their sound, but only one build is
     * queued.
     */
    private void initSoundPool() {
        if (mSoundPoolLoading) {
            return;
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                SoundPool musicPool;
                // API 21 and up use SoundPool.Builder with AudioAttributes; older versions use the
                // stream-type constructor with the same two stream types.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.e("SoundPool", "onFalling: SDK_INT>=21");
                    SoundPool.Builder builder = new SoundPool.Builder();
                    //传入音频数量
                    builder.setMaxStreams(1);
                    //AudioAttributes是一个封装音频各种属性的方法
                    AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                    //设置音频流的合适的属性
                    attrBuilder.setLegacyStreamType(AudioManager.STREAM_VOICE_CALL);
                    //加载一个AudioAttributes
                    builder.setAudioAttributes(attrBuilder.build());
                    mNotifySoundPool = builder.build();

                    // The same builder is reused with only the legacy stream type changed, so the
                    // music pool is also limited to one active stream.
                    attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                    builder.setAudioAttributes(attrBuilder.build());
                    musicPool = builder.build();
                } else {
                    Log.e("SoundPool", "onFalling: SDK_INT<21");
                    /**
                     * int maxStreams：可以同时播放的流数
                     * int streamType：音频流的类型
                     * int srcQuality：采样率转换器的质量。做为保留，但没有使用。现在值一直为 0。
                     */
                    mNotifySoundPool = new SoundPool(1, AudioManager.STREAM_VOICE_CALL, 0);
                    musicPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

                }
                // load returns a sound ID at once while decoding continues asynchronously; the
                // play methods look these IDs up by slot number.
                HashMap<Integer, Integer> soundMap = new HashMap<>();
                //load(Context context, int resId, int priority)：通过上下文，音频资源id，优先级加载
                soundMap.put(1, musicPool.load(MApplication.this, R.raw.key_down, 1));
                soundMap.put(2, musicPool.load(MApplication.this, R.raw.key_up, 1));
                soundMap.put(3, musicPool.load(MApplication.this, R.raw.connected, 1));
                soundMap.put(4, musicPool.load(MApplication.this, R.raw.disconnected, 1));
                // The map is assigned before the volatile write of mMusicSoundPool, so any thread
                // that reads a non-null pool also sees the filled map.
                mSoundMap = soundMap;
                mMusicSoundPool = musicPool;
            }
        });
        mSoundPoolLoading = true;
    }

    /**
     * Plays slot 1 only while the SPP link is connected and ClickUtil.isFastDoubleClick() returns
     * false; if the pool is not ready it calls initSoundPool and drops this sound.
     */
    public void playKeyDown() {
        if (!SppConnectHelper.getInstance().isConnected()) {
            return;
        }
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (mMusicSoundPool == null) {
            initSoundPool();
            return;
        }
        // Unlike the other play methods, the sound is posted to the main-thread handler and plays
        // 600 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //第二个参数和第三个参数代表左右声道， 这是播放音频
                mMusicSoundPool.play(mSoundMap.get(1), 1, 1, 1, 0, 1);
            }
        },600);

    }

    /**
     * Uses the same guards as playKeyDown but plays slot 2 at once.
     */
    public void playKeyUp() {
        if (!SppConnectHelper.getInstance().isConnected()) {
            return;
        }
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (mMusicSoundPool == null) {
            initSoundPool();
            return;
        }
        // After the sound ID come both channel volumes at 1, priority 1, loop 0 so it plays once,
        // and rate 1 for normal speed.
        mMusicSoundPool.play(mSoundMap.get(2), 1, 1, 1, 0, 1);
    }

    /**
     * The connection sounds skip the link and double-click checks, so they play whenever the pool
     * is ready.
     */
    public void playConnected() {
        if (mMusicSoundPool == null) {
            initSoundPool();
            return;
        }
        mMusicSoundPool.play(mSoundMap.get(3), 1, 1, 1, 0, 1);
    }

    public void playDisconnected() {
        if (mMusicSoundPool == null) {
            initSoundPool();
            return;
        }
        mMusicSoundPool.play(mSoundMap.get(4), 1, 1, 1, 0, 1);
    }

    /**
     * Connect and read timeouts are each 20000 ms (20 s) for the client registered with
     * OkHttpUtils.
     */
    private void initOKHttpUtils() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .build();

        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Configures XUpdate once; every check request carries the app's version code and its package
     * name as appKey, and OKHttpUpdateHttpService makes the network calls.
     */
    private void initUpdate() {
        XUpdate.get()
                .debug(true)
                .isWifiOnly(true)                               //默认设置只在wifi下检查版本更新
                .isGet(true)                                    //默认设置使用get请求检查版本
                .isAutoMode(false)//有新版本时默认弹出自动更新提示框
                .param("versionCode", UpdateUtils.getVersionCode(this))//设置默认公共请求参数
                .param("appKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() { //设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                        error.getCode();
                    }
                })
                .supportSilentInstall(true)
                .setIUpdateHttpService(new OKHttpUpdateHttpService())           //这个必须设置！实现网络请求功能。
                .init(this);                                       //这个必须初始化

    }


    public boolean isBackground() {
        return isBackground;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "onLowMemory");
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d(TAG, "onTrimMemory" + level);
    }

    /**
     * These only set or clear isStartRecorder; they start or stop nothing themselves.
     */
    public static void startRecorder() {
        isStartRecorder = true;
    }

    public static void stopRecorder() {
        isStartRecorder = false;
    }

    /**
     * Requests transient focus on the music stream with no listener; the key-down and key-up
     * events pair it with releaseFocus.
     */
    public void getFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }

        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Static so it can be called without the instance; if audioManager was never fetched, it uses
     * the static mContext to get it.
     */
    public static void releaseFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.abandonAudioFocus(null);
    }


    /**
     * In uphill mode the floating talk button shows while the app is in the background and closes
     * when it comes back (AgoraService holds the window).
     */
    private void floatWindow(String event) {
        if (!Constant.isUpHillMode) {
            return;
        }
        Intent intent = new Intent(this, AgoraService.class);
        intent.putExtra("event", event);
        // From Android O the service is started with startForegroundService, which requires the
        // service to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Calls startConnect(false) only when the helper is not already connected, so a second init
     * does not restart a live link.
     */
    private void initSpp() {
        mSppConnectHelper = SppConnectHelper.getInstance();
        mSppConnectHelper.init(this, handler);
        if (!mSppConnectHelper.isConnected()) {
            mSppConnectHelper.startConnect(false);
        }
    }

    public SppConnectHelper getSppConnectHelper() {
        return mSppConnectHelper;
    }

    public boolean isKeyDowning() {
        return keyDowning;
    }

    public void setKeyDowning(boolean keyDowning) {
        this.keyDowning = keyDowning;
    }

    /**
     * The same main-looper handler that initSpp gives to SppConnectHelper.
     */
    public Handler getHandler() {
        return handler;
    }

    {
        // Bound to the main looper, so every case below runs on the UI thread; event codes not
        // listed in the switch are ignored.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Events.EVENT_ON_DEVICE_PPT_KEY_DOWN: {// 按键按下
                        Log.d(TAG, "MApplication KEY_DOWN");
                        // Focus is taken and keyDowning set before routing: in the background
                        // AgoraService gets a key_down intent, and in the foreground only an
                        // EventBus event is posted.
                        getFocus();
                        setKeyDowning(true);
                        if (isBackground) {
                            Intent intent = new Intent(MApplication.this, AgoraService.class);
                            intent.putExtra("event", "key_down");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }
                        } else {
                            EventBus.getDefault().post(new SppConnectEvent(msg.what));
                        }
                    }
                    break;
                    case Events.EVENT_ON_DEVICE_PPT_KEY_UP: {// 按键松开
                        Log.d(TAG, "MApplication KEY_UP");
                        // Key-up releases the focus taken at key-down and is sent to both
                        // AgoraService and EventBus, whatever the background state.
                        releaseFocus();
                        setKeyDowning(false);
                        Intent intent = new Intent(MApplication.this, AgoraService.class);
                        intent.putExtra("event", "key_up");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(intent);
                        } else {
                            startService(intent);
                        }
                        EventBus.getDefault().post(new SppConnectEvent(msg.what));//EB松开
                    }
                    break;
                    case Events.EVENT_CONNECTED: {// 连接成功
                        Log.d(TAG, "MApplication 已连接");
                        // The null check skips the helper update if mSppConnectHelper has not been
                        // set.
                        if (mSppConnectHelper != null) {
                            mSppConnectHelper.setSppConnected(true);
                        }
                        BaseApplication.isConnectBlue = true;
                        EventBus.getDefault().post(new SppConnectEvent(msg.what));//EB 已蓝牙连接
                    }
                    break;
                    // Connecting events are only logged.
                    case Events.EVENT_CONNECTING: {// 正在发起连接
                        Log.d(TAG, "MApplication 连接中");
                    }
                    break;
                    case Events.EVENT_DISCONNECTED: {// 连接断开
                        Log.d(TAG, "MApplication 已断开");
                        BaseApplication.isConnectBlue = false;
                        EventBus.getDefault().post(new SppConnectEvent(msg.what));//EB 蓝牙已断开
                        // After clearing isConnectBlue and posting the event, the stored device
                        // version is reset to an empty string.
                        getDevVersionEntity().setDevVersion("");
                    }
                    break;
                }
            }
        };
    }


}
