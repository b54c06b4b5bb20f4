/*
 * Drives A's talker bar through three rounds: ChatFlow signs A in and sends B's voice clips,
 * AppDriver taps the bar, and BaseAgoraManager's local-play flag stands for A talking. The helpers
 * read the bar's list and AGApplication's static queue of ConsumptionTask entries, whose starTime
 * values are the rtcBegin stamps B sent. Local play has to be set before each send so the clips
 * queue instead of playing at once.
 */
package com.ixvalin.ultraslope;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoria.common.base.BaseAgoraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import io.agora.openacall.AGApplication;
import io.agora.openacall.util.ConsumptionTask;

import static org.junit.Assert.assertEquals;

/**
 * B's voice messages queue on A's Chats screen with the talker bar; skip drops the head, close
 * clears the bar; once A is not talking the queue plays out in order. Close between two clips drops the one
 * already taken up next.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkerBarJobTest {
    @Test
    public void incomingVoiceQueuesWithSkipAndClose() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0)); // the tone between clips plays
        ChatFlow flow = new ChatFlow();
        AppDriver app = flow.loginA();
        BaseAgoraManager.getInstance().setLocalPlay(true); // A is talking: incoming voice waits
        long t = System.currentTimeMillis();
        // Each clip is stamped t + i, so the queue identifies clips by stamp: with t = 1000 it
        // reads 1001, 1002, 1003.
        for (int i = 1; i <= 3; i++) {
            String url = flow.uploadB(new byte[3200]);
            flow.sendB("VOICE", Map.of("url", url, "fileName", "clip.amr", "length", 1), Map.of("rtcBegin", t + i));
        }
        waitBar(app, 3);
        assertEquals(List.of(t + 1, t + 2, t + 3), queued());
        // Skip drops only the head, t + 1, and leaves the rest in order.
        app.tap("tv_skip");
        waitBar(app, 2);
        assertEquals(List.of(t + 2, t + 3), queued());
        app.tap("iv_close");
        waitBar(app, 0);
        assertEquals(List.of(), queued());

        BaseAgoraManager.getInstance().setLocalPlay(false);
        flow.sendB("VOICE", Map.of("url", flow.uploadB(new byte[3200]), "fileName", "clip.amr", "length", 1),
                Map.of("rtcBegin", t + 4));
        // The played clip is expected as "<stamp>.pcm" in the voice path; the loop idles up to 300
        // times 100 ms until that file exists and the queue, mUids and isQueueSpeak are all clear.
        java.io.File clip = new java.io.File(com.hyphenate.util.PathUtil.getInstance().getVoicePath(), (t + 4) + ".pcm");
        for (int i = 0; i < 300 && (!clip.isFile() || !AGApplication.mlinkedQueue.isEmpty() || !AGApplication.mUids.isEmpty()
                || AGApplication.isQueueSpeak); i++) app.idle(100);
        assertEquals(true, clip.isFile());
        waitBar(app, 0);

        BaseAgoraManager.getInstance().setLocalPlay(true);
        byte[] second = new byte[3200];
        // Filling the second clip with 7s means any 7 written to an AudioTrack shows that the
        // second clip played.
        Arrays.fill(second, (byte) 7);
        flow.sendB("VOICE", Map.of("url", flow.uploadB(new byte[3200]), "fileName", "clip.amr", "length", 1), Map.of("rtcBegin", t + 5));
        flow.sendB("VOICE", Map.of("url", flow.uploadB(second), "fileName", "clip.amr", "length", 1), Map.of("rtcBegin", t + 6));
        waitBar(app, 2);
        AtomicBoolean secondPlayed = new AtomicBoolean();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            for (byte b : data) if (b == 7) secondPlayed.set(true);
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        BaseAgoraManager.getInstance().setLocalPlay(false);
        // the first clip played, the second taken up for the next pass: A talks again, and then closes the bar
        long end = System.currentTimeMillis() + 10000;
        while (!AGApplication.mlinkedQueue.isEmpty() && System.currentTimeMillis() < end) Thread.yield();
        // The spin uses Thread.yield, not idling, so the main looper stays still while the queue
        // drains and A starts talking again.
        BaseAgoraManager.getInstance().setLocalPlay(true);
        waitBar(app, 1);
        app.tap("iv_close");
        waitBar(app, 0);
        BaseAgoraManager.getInstance().setLocalPlay(false);
        // Waits until queued speech stops, so any playback of the second clip has been written
        // before the listener goes.
        for (int i = 0; i < 300 && AGApplication.isQueueSpeak; i++) app.idle(100);
        ShadowAudioTrack.removeAudioDataListener(listener);
        assertEquals(false, secondPlayed.get());
    }

    /**
     * Stamps of the queued tasks in queue order.
     */
    private static List<Long> queued() {
        List<Long> times = new ArrayList<>();
        for (Object o : AGApplication.mlinkedQueue) times.add(((ConsumptionTask) o).starTime);
        return times;
    }

    /**
     * Polls up to 300 times at 100 ms, about 30 seconds, then asserts, so a timeout reports the
     * count actually shown.
     */
    private static void waitBar(AppDriver app, int talkers) {
        for (int i = 0; i < 300 && count(app) != talkers; i++) app.idle(100);
        assertEquals(talkers, count(app));
    }

    private static int count(AppDriver app) {
        // A hidden bar counts as zero even if its adapter still holds items.
        if (app.find("layout_voice").getVisibility() != View.VISIBLE) return 0;
        return ((RecyclerView) app.find("rv_voice")).getAdapter().getItemCount();
    }
}
