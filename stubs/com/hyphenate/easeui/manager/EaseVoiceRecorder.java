// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.manager.EaseVoiceRecorder,
// records AMR voice clips with android.media.MediaRecorder into PathUtil's voice directory and
// reports the input level (0..3) to a Handler as msg.what while recording.
package com.hyphenate.easeui.manager;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.IOException;

public class EaseVoiceRecorder {
    /** Returned by stopRecoding when no usable file was written. */
    public static final int FILE_INVALID = 401;
    private static final String EXTENSION = ".amr";
    private static final int LEVELS = 4;

    private final Handler handler;
    private MediaRecorder recorder;
    private boolean isRecording = false;
    private long startTime;
    private String voiceFilePath = null;
    private File file;

    public EaseVoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts a new clip, discarding any clip still in progress.
     *
     * @throws IOException when the recorder cannot be prepared
     */
    public void startRecording() throws IOException {
        file = null;
        try {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            File dir = PathUtil.getInstance().getVoicePath();
            dir.mkdirs();
            voiceFilePath = new File(dir, "voice" + System.currentTimeMillis() + EXTENSION).getAbsolutePath();
            file = new File(voiceFilePath);

            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(voiceFilePath);
            recorder.prepare();
            isRecording = true;
            recorder.start();
        } catch (IOException | RuntimeException e) {
            isRecording = false;
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            throw e;
        }
        startTime = SystemClock.elapsedRealtime();
        new Thread(() -> {
            try {
                while (isRecording) {
                    MediaRecorder r = recorder;
                    if (r == null) {
                        break;
                    }
                    int level = r.getMaxAmplitude() * LEVELS / 0x7FFF;
                    if (level >= LEVELS) {
                        level = LEVELS - 1;
                    }
                    if (handler != null) {
                        handler.sendEmptyMessage(Math.max(level, 0));
                    }
                    Thread.sleep(100);
                }
            } catch (InterruptedException | RuntimeException e) {
                // interrupted, or the recorder was released while being polled
            }
        }, "ease-voice-level").start();
    }

    /** Stops recording and deletes the clip. */
    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
        }
        isRecording = false;
        if (file != null && file.exists() && !file.isDirectory()) {
            file.delete();
        }
        file = null;
    }

    /**
     * Stops recording.
     *
     * @return the clip length in whole seconds (0 if under a second, the clip is then deleted),
     * or {@link #FILE_INVALID} when no file was written
     */
    public int stopRecoding() {
        if (recorder != null) {
            isRecording = false;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() right after start() fails; the file is checked below
            }
            recorder.release();
            recorder = null;

            if (file == null || !file.exists() || !file.isFile()) {
                return FILE_INVALID;
            }
            if (file.length() == 0) {
                file.delete();
                return FILE_INVALID;
            }
            int seconds = (int) (SystemClock.elapsedRealtime() - startTime) / 1000;
            if (seconds == 0) {
                file.delete();
            }
            return seconds;
        }
        return 0;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /** Absolute path of the current clip, without a scheme. */
    public String getVoiceFilePath() {
        return voiceFilePath;
    }

}
