package com.hyphenate.easeim;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMContactManager;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMPushManager;
import com.hyphenate.easeim.common.db.DemoDbHelper;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.common.model.DemoModel;
import com.hyphenate.easeim.common.repositories.EMContactManagerRepository;
import com.hyphenate.easeim.section.chat.ChatPresenter;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.biz.CacheUserManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.provider.EaseSettingsProvider;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point to the IM SDK for the app: sets up EMClient and EaseIM once, installs the profile
 * provider, the settings provider and the global ChatPresenter, and gives the SDK managers and the
 * app's IM data.
 */
public class DemoHelper {
    private static DemoHelper instance;

    private Context context;
    private DemoModel demoModel;
    private boolean sdkInited;
    private final EaseAvatarOptions avatarOptions = new EaseAvatarOptions(1);
    /** Profiles of non-contacts fetched for the provider, by IM username. */
    private final Map<String, EaseUser> userInfoCache = new ConcurrentHashMap<>();
    private final Set<String> fetchingUsers = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * Sets up the IM SDK and EaseIM; later calls do nothing.
     */
    public synchronized void init(Context context) {
        if (sdkInited) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        getModel();

        EMOptions options = new EMOptions();
        options.setAutoLogin(true);
        EMClient.getInstance().init(this.context, options);

        EaseIM.getInstance().init(this.context);
        EaseIM.getInstance().setUserProvider(this::getUserOrPlaceholder);
        EaseIM.getInstance().setSettingsProvider(new EaseSettingsProvider() {
            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                return getModel().getSettingMsgNotification();
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                return getModel().getSettingMsgSound();
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                return getModel().getSettingMsgNotification();
            }

            @Override
            public boolean isSpeakerOpened() {
                return true;
            }
        });
        // The presenter registers the global connection, group, contact, conversation and message
        // listeners when it is built.
        EaseIM.getInstance().addChatPresenter(ChatPresenter.getInstance());
        sdkInited = true;
    }

    public boolean isSDKInit() {
        return sdkInited;
    }

    public Context getContext() {
        if (context == null && DemoApplication.getInstance() != null) {
            context = DemoApplication.getInstance().getApplicationContext();
        }
        return context;
    }

    public EMClient getEMClient() {
        return EMClient.getInstance();
    }

    public EMChatManager getChatManager() {
        return getEMClient().chatManager();
    }

    public EMGroupManager getGroupManager() {
        return getEMClient().groupManager();
    }

    public EMContactManager getContactManager() {
        return getEMClient().contactManager();
    }

    public EMPushManager getPushManager() {
        return getEMClient().pushManager();
    }

    public synchronized DemoModel getModel() {
        if (demoModel == null) {
            demoModel = new DemoModel(getContext());
        }
        return demoModel;
    }

    public boolean isLoggedIn() {
        return getEMClient().isLoggedInBefore();
    }

    public String getCurrentUser() {
        return getEMClient().getCurrentUser();
    }

    /**
     * True until the conversations have been fetched from the server once.
     */
    public boolean isFirstInstall() {
        return getModel().isFirstInstall();
    }

    /**
     * Re-reads the friend list and black list from the server into the local contact table.
     */
    public void updateContactList() {
        if (!isLoggedIn()) {
            return;
        }
        EMContactManagerRepository repository = new EMContactManagerRepository();
        repository.getContactList(null);
        repository.getBlackContactList(null);
    }

    /**
     * The stored contact, or else a profile fetched earlier; null when neither is known.
     */
    public EaseUser getUserInfo(String username) {
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        EaseUser user = getModel().getContactList().get(username);
        EaseUser fetched = userInfoCache.get(username);
        if (user == null) {
            return fetched;
        }
        // contact rows synced from the server carry no profile until one is fetched
        return TextUtils.isEmpty(user.getAvatar()) && fetched != null ? fetched : user;
    }

    /**
     * For the EaseIM profile provider: never null. An unknown user is answered with a bare
     * EaseUser (nickname = username) while the profile is fetched for later calls.
     */
    private EaseUser getUserOrPlaceholder(String username) {
        if (username == null) {
            return null;
        }
        EaseUser user = getUserInfo(username);
        if (user == null || (TextUtils.isEmpty(user.getAvatar()) && !userInfoCache.containsKey(username))) {
            fetchUserInfo(username);
        }
        return user != null ? user : new EaseUser(username);
    }

    private void fetchUserInfo(String username) {
        if (!isLoggedIn() || !fetchingUsers.add(username)) {
            return;
        }
        CacheUserManager.getInstance().fetchUserInfoByUserId(Collections.singletonList(username), new CacheUserManager.CallBack() {
            @Override
            public void doSuc(List<EaseUser> easeUsers) {
                fetchingUsers.remove(username);
                if (easeUsers != null && !easeUsers.isEmpty() && easeUsers.get(0) != null) {
                    userInfoCache.put(username, easeUsers.get(0));
                    // screens that showed the bare id redraw with the profile
                    LiveDataBus.get().with("contact_update").postValue(EaseEvent.create("contact_update", EaseEvent.TYPE.CONTACT));
                }
            }

            @Override
            public void doFail(int error, String errorMsg) {
                fetchingUsers.remove(username);
            }
        });
    }

    public EaseAvatarOptions getEaseAvatarOptions() {
        return avatarOptions;
    }

    /**
     * Logs out of the IM server. unbindToken also unbinds the device from push. On success auto
     * login is turned off and the local tables of the user are closed.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        getEMClient().logout(unbindToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                getModel().setAutoLogin(false);
                DemoDbHelper.getInstance(getContext()).closeDb();
                userInfoCache.clear();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * How avatars are drawn: the shape passed to EaseImageView.setShapeType (0 none, 1 circle,
     * 2 rounded rectangle).
     */
    public static class EaseAvatarOptions {
        private final int avatarShape;

        public EaseAvatarOptions(int avatarShape) {
            this.avatarShape = avatarShape;
        }

        public int getAvatarShape() {
            return avatarShape;
        }
    }
}
