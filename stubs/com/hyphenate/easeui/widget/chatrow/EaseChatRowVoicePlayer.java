// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer,
// the one process-wide android.media.MediaPlayer that plays voice messages, so starting one clip
// stops the previous one.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

public class EaseChatRowVoicePlayer {
    private static EaseChatRowVoicePlayer instance = null;

    private final MediaPlayer mediaPlayer;
    private String playingId;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public static synchronized EaseChatRowVoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new EaseChatRowVoicePlayer(context.getApplicationContext());
        }
        return instance;
    }

    private EaseChatRowVoicePlayer(Context context) {
        mediaPlayer = new MediaPlayer();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /** Id of the message being played, or null. */
    public String getCurrentPlayingId() {
        return playingId;
    }

    /**
     * Plays the voice message from its local file, or from its remote url when there is no local
     * file. Playing the message that is already playing stops it instead.
     */
    public void play(final EMMessage msg, final MediaPlayer.OnCompletionListener listener) {
        if (!(msg.getBody() instanceof EMVoiceMessageBody)) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            boolean same = msg.getMsgId() != null && msg.getMsgId().equals(playingId);
            stop();
            if (same) {
                return;
            }
        }
        EMVoiceMessageBody body = (EMVoiceMessageBody) msg.getBody();
        String source = body.getLocalUrl();
        if (TextUtils.isEmpty(source) || !new File(source).isFile()) {
            source = body.getRemoteUrl();
        }
        if (TextUtils.isEmpty(source)) {
            return;
        }
        playingId = msg.getMsgId();
        onCompletionListener = listener;
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mediaPlayer.setDataSource(source);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(mp -> stop());
            mediaPlayer.start();
        } catch (Exception e) {
            playingId = null;
            onCompletionListener = null;
        }
    }

    /** Stops playback; the completion listener of the stopped clip is told, as if it had ended. */
    public void stop() {
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            // not started
        }
        mediaPlayer.reset();
        playingId = null;
        MediaPlayer.OnCompletionListener l = onCompletionListener;
        onCompletionListener = null;
        if (l != null) {
            l.onCompletion(mediaPlayer);
        }
    }
}
