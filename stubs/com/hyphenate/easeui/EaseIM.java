// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.EaseIM, the kit's singleton
// holding the application context, the app's user and settings providers, the chat presenter and
// the notifier.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.easeui.manager.EaseChatPresenter;
import com.hyphenate.easeui.manager.EaseNotifier;
import com.hyphenate.easeui.provider.EaseSettingsProvider;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;

public class EaseIM {
    private static EaseIM instance;

    private Context context;
    private boolean initialized;
    private EaseUserProfileProvider userProvider;
    private EaseSettingsProvider settingsProvider;
    private EaseChatPresenter chatPresenter;
    private EaseNotifier notifier;

    private EaseIM() {
    }

    public static synchronized EaseIM getInstance() {
        if (instance == null) {
            instance = new EaseIM();
        }
        return instance;
    }

    /**
     * Keeps the application context and creates the notifier. The SDK itself (EMClient) is
     * initialised by the app. Calling it again does nothing.
     */
    public synchronized boolean init(Context context) {
        if (initialized) {
            return true;
        }
        this.context = context.getApplicationContext();
        notifier = new EaseNotifier(this.context);
        if (chatPresenter != null) {
            chatPresenter.attachApp(this.context);
        }
        initialized = true;
        return true;
    }

    public boolean isInit() {
        return initialized;
    }

    public Context getContext() {
        return context;
    }

    public EaseIM setUserProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
        return this;
    }

    /** @return the app's profile provider, or null when none was set */
    public EaseUserProfileProvider getUserProvider() {
        return userProvider;
    }

    public EaseIM setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
        return this;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    /** Makes the presenter the kit's message handler and hands it the application context. */
    public EaseIM addChatPresenter(EaseChatPresenter presenter) {
        this.chatPresenter = presenter;
        if (context != null) {
            presenter.attachApp(context);
        }
        return this;
    }

    public EaseChatPresenter getChatPresenter() {
        return chatPresenter;
    }

    /** Created on first use once the context is known. */
    public synchronized EaseNotifier getNotifier() {
        if (notifier == null && context != null) {
            notifier = new EaseNotifier(context);
        }
        return notifier;
    }
}
