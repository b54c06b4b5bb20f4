// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.modules.chat.presenter.EaseHandleMessagePresenterImpl,
// sends messages through EMClient's chat manager; the view hears the outcome on the main thread.
package com.hyphenate.easeui.modules.chat.presenter;

import android.net.Uri;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;

public class EaseHandleMessagePresenterImpl extends EaseHandleMessagePresenter {

    @Override
    public void sendVoiceMessage(Uri filePath, int length) {
        String path = filePath == null ? null : filePath.getPath();
        if (path == null || !new File(path).isFile()) {
            final String error = "voice file does not exist: " + path;
            runOnUI(() -> {
                if (isActive()) {
                    mView.sendMessageFail(error);
                }
            });
            return;
        }
        EMMessage message = EMMessage.createVoiceSendMessage(Uri.fromFile(new File(path)), length, toChatUsername);
        sendMessage(message);
    }

    /** Sends a text message to the current chat. */
    public void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    /** Sends an image (a local file or content Uri) to the current chat. */
    public void sendImageMessage(Uri imageUri) {
        sendMessage(EMMessage.createImageSendMessage(imageUri, false, toChatUsername));
    }

    /**
     * Sets the chat type, lets the view add attributes, then sends. The status callback reports
     * success or failure to the view on the main thread.
     */
    protected void sendMessage(final EMMessage message) {
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        if (isActive()) {
            mView.addMsgAttrBeforeSend(message);
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUI(() -> {
                    if (isActive()) {
                        mView.sendMessageFinish(message);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUI(() -> {
                    if (isActive()) {
                        mView.sendMessageFail(code + ": " + error);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
