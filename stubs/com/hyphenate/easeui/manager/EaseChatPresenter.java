// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.manager.EaseChatPresenter,
// the app-wide message handler. It registers itself with the chat manager as an
// EMMessageListener when built; subclasses override the callbacks.
package com.hyphenate.easeui.manager;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;

import java.util.List;

public class EaseChatPresenter implements EMMessageListener {
    /** The application context; set from EaseIM when available, or by attachApp. */
    protected Context context;

    public EaseChatPresenter() {
        context = EaseIM.getInstance().getContext();
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    public void attachApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public EaseNotifier getNotifier() {
        return EaseIM.getInstance().getNotifier();
    }

    /** Records group messages that mention the current user. */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        EaseAtMessageHelper.get().parseMessages(messages);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }
}
