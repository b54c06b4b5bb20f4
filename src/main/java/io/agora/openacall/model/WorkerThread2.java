/*
 * Runs the RTC engine on one dedicated looper thread. Calls from other threads are turned into
 * messages for a handler on that looper, so joining, leaving and quitting always run on the worker
 * itself. run() prepares the looper, builds the handler, creates the engine and then sets mReady;
 * callers must start the thread and wait in waitForReady() before posting, because the handler
 * only exists once run() has built it. Each join destroys and recreates the engine, and each leave
 * destroys it again. The engine config and event handler outlive those engines.
 */
package io.agora.openacall.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvalin.ultraslope.R;
import com.ralnoria.common.util.LogUtils;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.RtcEngine;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkerThread2 extends Thread {
    private static final Logger log = LoggerFactory.getLogger(WorkerThread2.class);
    String TAG = "WorkerThread2";

    private final Context mContext;
    /**
     * Holds the uid read from preferences and the channel name of the last join. leaveChannel()
     * resets it, and the event handler gets the same instance.
     */
    private EngineConfig mEngineConfig;

    /**
     * Built once, and its mRtcEventHandler is passed to every RtcEngine.create(). Listeners added
     * to it therefore keep receiving callbacks across engine recreation.
     */
    private final MyEngineEventHandler mEngineEventHandler;

    /**
     * Null between a leave and the next join, or after a failed create. Every public audio helper
     * checks it first.
     */
    private RtcEngine mRtcEngine;

    private WorkerThreadHandler mWorkerHandler;

    /**
     * Becomes true only at the end of run(), even if engine creation failed. exit() clears it.
     */
    private boolean mReady;

    private static final int ACTION_WORKER_THREAD_QUIT = 0X1010; // quit this thread
    /**
     * Message codes unpacked by WorkerThreadHandler.handleMessage().
     */
    private static final int ACTION_WORKER_JOIN_CHANNEL = 0X2010;
    private static final int ACTION_WORKER_LEAVE_CHANNEL = 0X2011;

    /**
     * Recording frame format for setRecordingAudioFrameParameters. 4410 samples per call is one
     * tenth of the 44100 Hz rate.
     */
    private static final Integer SAMPLE_RATE = 44100;
    private static final Integer SAMPLES_PER_CALL = 4410;
    private static final Integer SAMPLE_NUM_OF_CHANNEL = 2;


    public WorkerThread2(Context context) {
        mContext = context;

        mEngineConfig = new EngineConfig();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored uid, or 0 when no value has been saved.
        mEngineConfig.mUid = pref.getInt("pOCXx_uid", 0);
        mEngineEventHandler = new MyEngineEventHandler(context, mEngineConfig);
    }

    /**
     * Polls every 20 ms until run() sets mReady. An interrupt is only printed and the wait goes
     * on, so if the thread was never started this never returns.
     */
    public final void waitForReady() {
        while (!mReady) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            log.debug("wait for " + WorkerThread2.class.getSimpleName());
            Log.d(TAG, "wait for " + WorkerThread2.class.getSimpleName());
        }
    }

    @Override
    public void run() {
        log.trace("start to run");
        Log.d(TAG, "start to run");

        // Must come before the handler is built, because a Handler made with no looper argument
        // binds to the current thread's looper and fails when there is none.
        Looper.prepare();

        mWorkerHandler = new WorkerThreadHandler(this);

        // Creates the first engine on the worker thread. A null result is tolerated here, since
        // joinChannel() builds its own engine anyway.
        ensureRtcEngineReadyLock();

        // Set before loop(), because loop() blocks until exit() quits the looper.
        mReady = true;

        // enter thread looper, waiting for messages
        Looper.loop();
    }

    public final void joinChannel(final String channelName, int uid, String token) {
        if (Thread.currentThread() != this) {
            // Called off the worker thread: the name and token go into obj as a two-element array
            // in that order, and the uid goes into arg1. handleMessage() reads them back the same
            // way and calls this method again on the worker.
            log.warn("joinChannel() - worker thread asynchronously " + channelName + " " + uid);
            Log.d(TAG, "joinChannel() - worker thread asynchronously " + channelName + " " + uid);
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_JOIN_CHANNEL;
            envelop.obj = new String[]{channelName, token};
            envelop.arg1 = uid;
            mWorkerHandler.sendMessage(envelop);
            return;
        }

        // recreate the engine for every join
        RtcEngine.destroy();
        // Clearing the field makes ensureRtcEngineReadyLock() build a new engine instead of
        // returning the destroyed one.
        mRtcEngine = null;
        // If creation failed, the join is dropped with only a log line, and mEngineConfig.mChannel
        // keeps its old value.
        if (ensureRtcEngineReadyLock() == null) {
            Log.d(TAG, "joinChannel " + channelName + " skipped, no engine");
            return;
        }

        // Broadcaster role, so this client may publish audio once capture is turned on.
        mRtcEngine.setClientRole(io.agora.rtc2.Constants.CLIENT_ROLE_BROADCASTER);

        ChannelMediaOptions channelMediaOptions = new ChannelMediaOptions();
        channelMediaOptions.autoSubscribeVideo = false;

        // A JSON engine parameter. It has to be applied on every join because the engine is new
        // each time.
        mRtcEngine.setParameters("{\"che.audio.force.bluetooth.a2dp\":1}");

        // The join result arrives later through mEngineEventHandler. Local capture is turned off
        // right after, and startAudio() turns it back on.
        mRtcEngine.joinChannel(token, channelName, uid, channelMediaOptions);
        mRtcEngine.enableLocalAudio(false);

        mEngineConfig.mChannel = channelName;
        log.debug("joinChannel " + channelName + " " + uid);
        Log.d(TAG, "joinChannel " + channelName + " " + uid);
    }

    public final void leaveChannel(String channelName) {
        if (Thread.currentThread() != this) {
            // Same hand-off as joinChannel(). The name is only carried for logging.
            log.warn("leaveChannel() - worker thread asynchronously " + channelName);
            Log.d(TAG, "leaveChannel() - worker thread asynchronously " + channelName);

            Message envelop = new Message();
            envelop.what = ACTION_WORKER_LEAVE_CHANNEL;
            envelop.obj = channelName;
            mWorkerHandler.sendMessage(envelop);
            return;
        }

        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
        // Reset even when no engine exists, so the config never keeps a stale channel.
        mEngineConfig.reset();

        log.debug("leaveChannel " + channelName);
        Log.d(TAG, "leaveChannel " + channelName);
        // The engine is destroyed on every leave, so the next join always starts from a fresh
        // create.
        RtcEngine.destroy();
        mRtcEngine = null;
    }

    /**
     * Does the same teardown as leaveChannel(String), but directly on the calling thread, with no
     * message hop and no logging.
     */
    public void leaveChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
        mEngineConfig.reset();
        RtcEngine.destroy();
        mRtcEngine = null;
    }

    public final EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    /**
     * Creates the engine only when none exists and returns it, or null if create threw. The
     * exception is logged, not rethrown. A new engine gets fixed channel and audio profiles, the
     * recording format from the constants above, and a playback signal volume of 400.
     */
    private RtcEngine ensureRtcEngineReadyLock() {

        if (mRtcEngine == null) {
            String appId = mContext.getString(R.string.private_app_id);
            try {
                LogUtils.F(TAG, "RtcEngine.create()");
                mRtcEngine = RtcEngine.create(mContext, appId, mEngineEventHandler.mRtcEventHandler);
            } catch (Exception e) {
                LogUtils.F(TAG, "RtcEngine.create()异常：" + Log.getStackTraceString(e));
            }
            if (mRtcEngine != null) {
                mRtcEngine.setChannelProfile(1);
                mRtcEngine.setAudioProfile(4, 3);
                mRtcEngine.setRecordingAudioFrameParameters(SAMPLE_RATE, SAMPLE_NUM_OF_CHANNEL, 0, SAMPLES_PER_CALL);

                mRtcEngine.adjustPlaybackSignalVolume(400);
            }
        }

        return mRtcEngine;
    }

    /**
     * The shared callback hub that activities add themselves to and remove themselves from.
     */
    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    /**
     * May return null; see mRtcEngine.
     */
    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    /**
     * Off the worker thread, this only posts the quit code. On the worker it clears mReady, quits
     * this thread's looper, and releases the handler so any message delivered later is ignored.
     */
    public final void exit() {
        if (Thread.currentThread() != this) {
            log.warn("exit() - exit app thread asynchronously");
            Log.d(TAG, "exit() - exit app thread asynchronously");
            mWorkerHandler.sendEmptyMessage(ACTION_WORKER_THREAD_QUIT);
            return;
        }

        mReady = false;

        log.debug("exit() > start");
        Log.d(TAG, "exit() > start");

        Looper.myLooper().quit();

        mWorkerHandler.release();
        log.debug("exit() > end");
        Log.d(TAG, "exit() > end");
    }


    /**
     * Does nothing when no engine exists, as do the other audio helpers below.
     */
    public void enableLocalAudio(boolean enable) {
        if (mRtcEngine != null) {
            mRtcEngine.enableLocalAudio(enable);
        }
    }

    public void muteLocalAudioStream(boolean mute) {
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(mute);
        }

    }

    /**
     * Reverses the enableLocalAudio(false) applied after each join: capture is turned on and the
     * stream is unmuted.
     */
    public void startAudio() {
        enableLocalAudio(true);
        muteLocalAudioStream(false);
    }

    public void setEnableSpeakerphone(boolean b) {
        if (mRtcEngine != null) {
            mRtcEngine.setEnableSpeakerphone(b);
        }
    }

    // Handler on the worker thread's looper, runs queued actions on this thread
    private static final class WorkerThreadHandler extends Handler {

        /**
         * Back reference to the worker. release() nulls it, which turns handleMessage() into a
         * no-op.
         */
        private WorkerThread2 mWorkerThread;

        WorkerThreadHandler(WorkerThread2 thread) {
            this.mWorkerThread = thread;
        }

        public void release() {
            mWorkerThread = null;
        }

        @Override
        public void handleMessage(Message msg) {

            // After exit() has run, messages are logged and dropped rather than dispatched to a
            // finished worker.
            if (this.mWorkerThread == null) {
                log.warn("handler is already released! " + msg.what);
                Log.d(WorkerThread2.class.getSimpleName(), "handler is already released! " + msg.what);
                return;
            }

            Log.d(WorkerThread2.class.getSimpleName(), "handleMessage: " + msg.what);
            // Each call below runs on the worker thread, so the thread check inside the target
            // method passes and the work is done directly. Unknown codes fall through untouched.
            switch (msg.what) {
                case ACTION_WORKER_THREAD_QUIT: {
                    mWorkerThread.exit();
                    break;
                }
                case ACTION_WORKER_JOIN_CHANNEL: {
                    String[] data = (String[]) msg.obj;
                    mWorkerThread.joinChannel(data[0], msg.arg1, data[1]);
                    break;
                }
                case ACTION_WORKER_LEAVE_CHANNEL: {
                    String channelName = (String) msg.obj;
                    mWorkerThread.leaveChannel(channelName);
                    break;
                }
            }
        }
    }
}
