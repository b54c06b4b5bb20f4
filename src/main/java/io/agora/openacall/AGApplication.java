/*
 * Plays received voice clips one after another on a background loop, and keeps shared static state
 * that other screens read and change. queueVoice saves each clip on a single worker thread, then
 * appends the sender to mUids and a ConsumptionTask to mlinkedQueue. The loop started from
 * onCreate takes tasks and streams each file through one shared AudioPlayer. After each clip it
 * drops the oldest uid, may play an interval tone, and takes the following task early to decide
 * whether the player can be kept. nextAudio and clearAudio change the same queue, list and flags
 * from other threads, so they rely on the volatile flags and on locking mUids.
 */
package io.agora.openacall;

import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.CollectionUtils;
import com.ixvalin.ultraslope.MApplication;
import com.ixvalin.ultraslope.biz.AgoraManager;
import com.ixvalin.ultraslope.biz.SettingManager;
import com.hyphenate.easeim.DemoApplication;
import com.hyphenate.util.PathUtil;
import com.ralnoria.common.base.BaseAgoraManager;
import com.ralnoria.common.data.event.AgoraUserResponseEvent;

import io.agora.openacall.customaudio.AudioPlayer;
import io.agora.openacall.model.WorkerThread2;
import io.agora.openacall.util.ConsumptionTask;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class AGApplication extends DemoApplication {

    /**
     * Created on first use under the instance lock, which initWorkerThread2 and getWorkerThread2
     * share.
     */
    private WorkerThread2 mWorkerThread2;
    // 全局静态变量
    public static AGApplication mContext;
    public static Map<Integer, ConsumptionTask> taskMap = new HashMap<>();
    // 播放队列
    public static LinkedBlockingQueue mlinkedQueue = new LinkedBlockingQueue();
    //用户列表所需的uid
    public static List<String> mUids= Collections.synchronizedList(new ArrayList<String>());
   /**
    * Task taken from the queue right after a clip ends. The next pass plays it before polling
    * again, so order is kept. clearAudio sets it to null.
    */
   private volatile ConsumptionTask nextConsumptionTask;
    /**
     * One player serves a run of clips. It is replaced only when the channel or sample rate
     * changes, or when the queue runs dry.
     */
    public static volatile AudioPlayer mAudioPlayer = null;
    /**
     * True from the first clip until a pass finds nothing to play. nextAudio uses it to choose
     * between stopping the current clip and dropping the head of the queue.
     */
    public static volatile boolean isQueueSpeak = false;
    String TAG = "AGApplication";

    /**
     * waitForReady blocks the caller until the new thread is ready, so callers never get a thread
     * that is not yet running.
     */
    public  synchronized  void initWorkerThread2() {
        if (mWorkerThread2 == null) {
            mWorkerThread2 = new WorkerThread2(getApplicationContext());
            mWorkerThread2.start();
            mWorkerThread2.waitForReady();
        }
    }

    public synchronized WorkerThread2 getWorkerThread2() {
        initWorkerThread2();
        return mWorkerThread2;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //全局上下文
        mContext = this;
        initData();
    }

    /**
     * With one worker, messages are saved and queued in call order, and a slow download holds back
     * every later message.
     */
    private static final java.util.concurrent.ExecutorService voiceFetcher =
            java.util.concurrent.Executors.newSingleThreadExecutor();

    /**
     * Queues a received voice message for initData's loop, in arrival order: its clip is fetched to
     * <voicePath>/<rtcBegin>.pcm (16-bit mono PCM, 8000 Hz) and its sender shown on the talker bar.
     */
    public static void queueVoice(com.hyphenate.chat.EMMessage message, String channelId) {
        voiceFetcher.execute(() -> {
            try {
                ConsumptionTask task = new ConsumptionTask();
                task.channelId = channelId;
                // A sender id that is not numeric throws here. The outer catch then drops the
                // whole message, so nothing is queued or listed.
                task.uId = Integer.parseInt(message.getFrom());
                // The value falls back to the message time when the attribute is absent. It also
                // names the saved file, and the loop finds the file by this value.
                task.starTime = message.getLongAttribute("rtcBegin", message.getMsgTime());
                task.sampleRateInHz = 8000;
                task.channelConfig = 1;
                java.io.File file = new java.io.File(PathUtil.getInstance().getVoicePath(), task.starTime + AgoraManager.EXTENSION);
                com.hyphenate.chat.EMVoiceMessageBody body = (com.hyphenate.chat.EMVoiceMessageBody) message.getBody();
                java.io.File local = body.getLocalUrl() == null ? null : new java.io.File(body.getLocalUrl());
                // Uses the local file when the path points to a regular file, and otherwise
                // streams the remote URL.
                try (java.io.InputStream in = local != null && local.isFile() ? new FileInputStream(local)
                        : new java.net.URL(body.getRemoteUrl()).openStream()) {
                    java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                // The uid and task are added only after the copy finishes, so the loop never opens
                // a file that is still being written.
                mUids.add(message.getFrom());
                mlinkedQueue.add(task);
                EventBus.getDefault().post(new AgoraUserResponseEvent(true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void initData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs for the life of the process. Every pass ends with the one-second sleep,
                // even between back-to-back clips.
                while (true) {//队列中有数据就播放
                    try {
                        Log.d(TAG, "播放声网");
                        // While local playback is active the pass does nothing but sleep, and
                        // queued clips wait.
                        if (!BaseAgoraManager.getInstance().isLocalPlay()) {
                            ConsumptionTask consumptionTask;
                            if (nextConsumptionTask != null) {
                                consumptionTask = nextConsumptionTask;
                                nextConsumptionTask = null;
                            } else {
                                consumptionTask = (ConsumptionTask) mlinkedQueue.poll();
                            }
                            if (consumptionTask != null) {
                                // Focus is taken for each clip and released only when an empty
                                // pass follows a run of clips.
                                MApplication.INSTANCE.getFocus();
                                isQueueSpeak = true;
                                // setData and cleanData bracket each clip.
                                BaseAgoraManager.getInstance().setData(consumptionTask.channelId);
                                Log.d(TAG, "开始队列播放"+consumptionTask.channelId);
                                // A player is created here only for the first clip, or after the
                                // previous pass stopped the old one without making a new one.
                                if (mAudioPlayer == null) {
                                    mAudioPlayer = new AudioPlayer(AudioManager.STREAM_MUSIC, consumptionTask.sampleRateInHz, consumptionTask.channelConfig, 2);
                                    Log.d(TAG, "//////bytesPerSample---" + consumptionTask.sampleRateInHz + "///////channels---" + consumptionTask.channelConfig);
                                    mAudioPlayer.startPlayer();
                                }
                                String file = PathUtil.getInstance().getVoicePath() + "/" + consumptionTask.starTime + ".pcm";
                                FileInputStream is = new FileInputStream(file);
                                try {
                                // For the 8000 Hz, 16-bit mono clips that queueVoice saves, 1920
                                // bytes is 960 samples, or 120 ms of sound.
                                byte[] buffer = new byte[1920];
                                int length;
                                // The stop flag is checked before each chunk, so nextAudio ends a
                                // clip within about one chunk; the rest of the pass still runs.
                                while (isLoop) {
                                    if ((length = is.read(buffer)) == -1)
                                        break;
                                    // 播放行为
                                    mAudioPlayer.play(buffer, 0, length);
                                }

                                Log.d(TAG, "结束播放队列"+consumptionTask.channelId);
                                } finally {
                                is.close();
                                // The lock makes the empty check and remove(0) one step against
                                // the same block in nextAudio. queueVoice appends uid and task
                                // together, so index 0 is the oldest clip not yet finished.
                                synchronized (mUids) {
                                    if (!CollectionUtils.isEmpty(mUids) ) {//移除已播放的uid
                                        mUids.remove(0);
                                    }
                                }
                                }
                                BaseAgoraManager.getInstance().cleanData();
                                // Resetting the flag makes a skip end only the clip it
                                // interrupted.
                                isLoop = true;
//                                播放间隔音
                                if (!SettingManager.getInstance().isMuteInterTalkTone(mContext)){
                                    SettingManager.getInstance().playRingV2("3");
                                }
                                // Taken now so the player decision below can be made; the next
                                // pass plays this task first.
                                nextConsumptionTask = (ConsumptionTask) mlinkedQueue.poll();
                                // The player is kept only if a next task exists with the same
                                // channel and sample rate; channelConfig is not compared. For
                                // example, two 8000 Hz clips from channel "A" share one player,
                                // while a clip from "B" stops it and starts a new one.
                                if (nextConsumptionTask == null || !TextUtils.equals(consumptionTask.channelId,nextConsumptionTask.channelId)
                                        || consumptionTask.sampleRateInHz != nextConsumptionTask.sampleRateInHz) {
                                    if (mAudioPlayer != null) {
                                        mAudioPlayer.stopPlayer();
                                        mAudioPlayer = null;
                                    }
                                    if (nextConsumptionTask != null) {
                                        mAudioPlayer = new AudioPlayer(AudioManager.STREAM_MUSIC, nextConsumptionTask.sampleRateInHz , nextConsumptionTask.channelConfig, 2);
                                        mAudioPlayer.startPlayer();
                                    }
                                }


                            } else {
                                // This branch runs on every idle pass, once a second. Focus is
                                // released once per run, but the event and removeAllCustomVoiceMsg
                                // repeat each second.
                                if (isQueueSpeak){
                                    MApplication.releaseFocus();
                                }
                                isQueueSpeak = false;
                                // cleanData runs here only when uids are still listed without a
                                // task to play.
                                if (!CollectionUtils.isEmpty(mUids)) {
                                    mUids.clear();
                                    BaseAgoraManager.getInstance().cleanData();
                                }
//                               阻塞队列播放完成通知UI更新播放条为非播放
                                EventBus.getDefault().post(new AgoraUserResponseEvent(true));
                                AgoraManager.getInstance().removeAllCustomVoiceMsg();
                            }
                        }
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    //用于停止上一级Audio音频
    private static volatile boolean isLoop = true;
    //下一个播放音频
    public static void nextAudio(){

        // While a run is playing, only the stop flag is raised and the loop removes the uid
        // itself. When idle, the head task and its uid are dropped here and the UI is told.
        if (isQueueSpeak){
            isLoop = false;
        }
        else {
            mlinkedQueue.poll();
            synchronized (mUids) {
                if (!CollectionUtils.isEmpty(mUids)) {//移除已播放的uid
                    mUids.remove(0);
                }
            }
            EventBus.getDefault().post(new AgoraUserResponseEvent());

        }
    }

    public static void clearAudio(){
        // drainTo empties the queue into a throwaway list, and the task already taken for the next
        // pass is dropped too. A file already playing keeps playing.
        mlinkedQueue.drainTo(new ArrayList<ConsumptionTask>());
        mContext.nextConsumptionTask = null;
        // A clip still playing then finds the list empty in its finally block and removes nothing.
        mUids.clear();
        EventBus.getDefault().post(new AgoraUserResponseEvent());
    }
}
