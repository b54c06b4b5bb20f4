// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.modules.chat.presenter.IHandleMessageView,
// the view side of EaseHandleMessagePresenter (called on the main thread).
package com.hyphenate.easeui.modules.chat.presenter;

import android.content.Context;

import com.hyphenate.chat.EMMessage;

public interface IHandleMessageView {
    /** Last chance to add attributes to a message before it is sent. */
    void addMsgAttrBeforeSend(EMMessage message);

    void sendMessageFail(String message);

    void sendMessageFinish(EMMessage message);

    void deleteLocalMessageSuccess(EMMessage message);

    void createThumbFileFail(String message);

    Context context();
}
