// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.modules.chat.presenter.EaseHandleMessagePresenter,
// the presenter that builds and sends messages for one chat (set with setupWithToUser) and reports
// the outcome to an attached IHandleMessageView.
package com.hyphenate.easeui.modules.chat.presenter;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public abstract class EaseHandleMessagePresenter {
    protected IHandleMessageView mView;
    /** 1 single chat, 2 group chat, 3 chat room. */
    protected int chatType;
    protected String toChatUsername;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void attachView(IHandleMessageView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void setupWithToUser(int chatType, String toChatUsername) {
        this.chatType = chatType;
        this.toChatUsername = toChatUsername;
    }

    /** Whether a view is attached to report to. */
    public boolean isActive() {
        return mView != null;
    }

    /** Runs on the main thread (now when already there, else posted). */
    protected void runOnUI(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Sends a voice message to the current chat.
     *
     * @param filePath the clip, a plain file path parsed as a Uri
     * @param length   the clip length in seconds
     */
    public abstract void sendVoiceMessage(Uri filePath, int length);
}
