/*
 * Turns chat-SDK callbacks for messages, connection, contacts, conversations and groups into
 * app-side effects: it posts events on named LiveDataBus channels and the EventBus, saves local
 * notice messages, queues voice playback and plays notification sound or vibration. One shared
 * ChatPresenter is built on first use, and its constructor registers four inner listener objects
 * with the SDK managers, so all callbacks flow into this one object. The listeners share the
 * presenter's four sync flags and its LiveDataBus handle. UI code learns of changes by watching
 * channels such as "message_change", "group_change", "contact_add" and "account_change" rather
 * than by calling into this class.
 */
package com.hyphenate.easeim.section.chat;

import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.ixvalin.ultraslope.MApplication;
import com.ixvalin.ultraslope.biz.AgoraManager;
import com.ixvalin.ultraslope.biz.ChatManager;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.biz.NewFriendManager;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMConversationListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeim.DemoApplication;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.db.entity.EmUserEntity;
import com.hyphenate.easeim.common.interfaceOrImplement.ResultCallBack;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.common.repositories.EMContactManagerRepository;
import com.hyphenate.easeim.common.repositories.EMGroupManagerRepository;
import com.hyphenate.easeim.common.repositories.EMPushManagerRepository;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.group.GroupHelper;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.app.AllMuteTimeBean;
import com.hyphenate.easeui.biz.CacheUserManager;
import com.hyphenate.easeui.biz.MuteManager;
import com.hyphenate.easeui.biz.UpHillModelManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.interfaces.EaseGroupListener;
import com.hyphenate.easeui.manager.EaseAtMessageHelper;
import com.hyphenate.easeui.manager.EaseChatPresenter;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.util.EMLog;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.biz.CommentManager;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.FriendRequestAcceptedEvent;
import com.ralnoria.common.data.event.ModifyGroupEvent;
import com.ralnoria.common.data.event.ModifyNewFriendEvent;
import com.ralnoria.common.data.event.ModifyUnReadEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.DateTimeUtils;
import com.ralnoria.common.util.RxUtils;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends the base chat presenter, which supplies the context, getNotifier() and default message
 * handling that the overrides here call before or alongside their own work.
 */
public class ChatPresenter extends EaseChatPresenter {

    private static final String TAG = ChatPresenter.class.getSimpleName();
    /**
     * Single shared instance, created lazily in getInstance(); the listeners registered in the
     * constructor are attached only when it is first built.
     */
    private static ChatPresenter instance;
    /**
     * Each of these four flags starts false and is set true the first time onConnected starts the
     * matching fetch, so each fetch is issued at most once for the life of this instance. Nothing
     * shown resets them.
     */
    private boolean isGroupsSyncedWithServer;
    private boolean isContactsSyncedWithServer;
    private boolean isBlackListSyncedWithServer;
    private boolean isPushConfigsWithServer;
    /**
     * Shared handle to the LiveDataBus, used to post EaseEvents on channels keyed by name.
     */
    private LiveDataBus messageChangeLiveData;

    /**
     * Private so that instances come only from getInstance(); building one has the side effect of
     * registering listeners with the SDK.
     */
    private ChatPresenter() {
        isGroupsSyncedWithServer = false;
        isContactsSyncedWithServer = false;
        isBlackListSyncedWithServer = false;
        isPushConfigsWithServer = false;
        messageChangeLiveData = LiveDataBus.get();

        // Registers one listener each for connection, group, contact and conversation changes; the
        // contact listener is set rather than added.
        DemoHelper.getInstance().getEMClient().addConnectionListener(new ChatConnectionListener());
        DemoHelper.getInstance().getGroupManager().addGroupChangeListener(new ChatGroupListener());
        DemoHelper.getInstance().getContactManager().setContactListener(new ChatContactListener());
        DemoHelper.getInstance().getChatManager().addConversationListener(new ChatConversationListener());
    }

    /**
     * Has no body; the setup happens in the constructor, so calling getInstance() is enough to
     * start receiving callbacks.
     */
    public void init() {

    }

    /**
     * Double-checked lazy creation: the outer null test avoids locking on later calls, and the
     * inner test inside the class lock stops two racing threads from both building an instance and
     * registering the listeners twice.
     */
    public static ChatPresenter getInstance() {
        if (instance == null) {
            synchronized (ChatPresenter.class) {
                if (instance == null) {
                    instance = new ChatPresenter();
                }
            }
        }
        return instance;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // Lets the base presenter handle the batch first, then posts one "message_change" event
        // for the whole batch before the per-message work below.
        super.onMessageReceived(messages);
        EaseEvent event = EaseEvent.create("message_receive", EaseEvent.TYPE.MESSAGE);
        messageChangeLiveData.with("message_change").postValue(event);

        // Each message passes through, in order: a group rename check, voice handling, a no-push
        // group skip, a background notification, a quiet-hours check, a per-chat mute check, and
        // finally sound or vibration. A `continue` in a later step skips only the steps after it
        // for that message.
        for (EMMessage message : messages) {
            EMLog.d(TAG, "onMessageReceived id : " + message.getMsgId());
            EMLog.d(TAG, "onMessageReceived: " + message.getType());

            EMMessageBody emMessageBody = message.getBody();
            // A custom message whose event is "RENAME" is taken as a group rename; the group id is
            // the message's recipient, posted as a ModifyGroupEvent.
            if (emMessageBody instanceof EMCustomMessageBody) {
                EMCustomMessageBody emCustomMessageBody = (EMCustomMessageBody) emMessageBody;
                if ("RENAME".equals(emCustomMessageBody.event())) {
                    String groupId = message.getTo();
                    EventBus.getDefault().post(new ModifyGroupEvent(groupId));
                }
            }

            //语音消息：上坡模式频道或发送人未被静音时，更新消息并刷新未读数
            if (message.getType() == EMMessage.Type.VOICE) {
                String conversationId = message.conversationId();
                // The sender id must be a numeric string. Integer.parseInt throws on anything
                // else, and that exception would leave this method before the remaining messages
                // in the batch are handled.
                int senderId = Integer.parseInt(message.getFrom());
                String channnel = AgoraManager.getInstance().getChannnelByConversationId(context, conversationId);
                // The custom voice entry for this sender and channel is removed before the mute
                // test, so it happens whether or not the voice is then queued.
                AgoraManager.getInstance().delCustomVoiceMsg(senderId, channnel);
                // The voice is queued when either the channel plus the up-hill suffix equals the
                // current up-hill mode id, or the sender is not muted in that channel. Otherwise
                // the message gets no update, playback or unread refresh.
                if (TextUtils.equals(channnel + Constant.UP_HILL_MODE_SUFFIX, UpHillModelManager.getInstance().getUpHillModeId())
                        || !AgoraManager.getInstance().isMute(context, senderId, channnel)) {
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
                    AgoraManager.getInstance().updateMessage(message, conversation);
                    io.agora.openacall.AGApplication.queueVoice(message, channnel);
                    LiveDataBus.get().with("message_change")
                            .postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                    EventBus.getDefault().post(new ModifyUnReadEvent());
                }
            }

            // Runs after the voice handling, so a voice message in a no-push group is still queued
            // for playback; only the notification and tone steps below are skipped for it.
            List<String> noPushGroups = DemoHelper.getInstance().getPushManager().getNoPushGroups();
            if (noPushGroups != null && noPushGroups.contains(message.conversationId())) {
                continue;
            }

            // A system notification is shown only while the app is not in the foreground; in the
            // foreground the user sees the message directly and only the tone step below can
            // apply.
            if (DemoApplication.getInstance().getLifecycleCallbacks().isFront() == false) {
                getNotifier().notify(message);
            }
            //判断现在是否再静音
            boolean isAllMute = false;
            // Quiet hours apply only if a stored setting exists, is switched on, and has both a
            // start and an end hour; otherwise isAllMute stays false and sound may play.
            AllMuteTimeBean muteTimeBean = MuteManager.getInstance().getAllMuteTime(context, "msg_type");
            if (muteTimeBean != null && muteTimeBean.isOpen()) {
                String startTime = muteTimeBean.getStartHour();
                String endTime = muteTimeBean.getEndHour();
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    int startValue = CommonUtils.timeToInt(startTime);
                    int endValue = CommonUtils.timeToInt(endTime);
                    // The current hour is formatted as "HH" so it compares on the same hour scale
                    // as the stored start and end values.
                    int currValue = CommonUtils.timeToInt(DateTimeUtils.formatData(System.currentTimeMillis(), "HH"));
                    // A start greater than the end means the window crosses midnight. For example,
                    // with startValue 22 and endValue 7, a current value of 23 or 3 is muted and
                    // 12 is not.
                    if (startValue > endValue) {
                        if (currValue >= startValue || currValue < endValue) {
                            isAllMute = true;
                        }
                    } else {
                        // A same-day window is start-inclusive and end-exclusive. With startValue
                        // 9 and endValue 18, a current value of 9 or 17 is muted and 18 is not. If
                        // start equals end, nothing is ever muted.
                        if (currValue >= startValue && currValue < endValue) {
                            isAllMute = true;
                        }
                    }
                }
            }

            // Outside quiet hours, a muted chat still skips the tone, but only through the
            // `continue` statements below; a message that passes both checks reaches
            // vibrateAndPlayTone.
            if (!isAllMute) {
                //判断群消息是否被禁言
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    String groupId = message.getTo();
                    // Looks up the stored mute entries for this group; the presence of
                    // "fullgroupmute" in the group's list silences tones for every message to that
                    // group.
                    List<String> groundMutedList = (List<String>) MuteManager.getInstance().getGroupDatas(MApplication.INSTANCE).get(groupId);
                    if (!CommonUtils.isEmpty(groundMutedList) && groundMutedList.contains("fullgroupmute")) {
                        continue;
                    }
                } else if (message.getChatType() == EMMessage.ChatType.Chat) {
                    String from = message.getFrom();
                    String imUserId = CommonUtils.getAppIdByImId(from);
                    // For one-to-one chats, the sender's IM id is first mapped to an app user id,
                    // because the stored mute list holds app ids.
                    boolean isInMuteList = MuteManager.getInstance().getDatas(MApplication.INSTANCE).contains(imUserId);
                    if (isInMuteList) {
                        continue;
                    }
                }
                getNotifier().vibrateAndPlayTone(message); // handle vibrate and play tone
            }
        }
    }

    /**
     * Command messages carry no visible content here; the base class handles them and only a
     * "message_change" event is posted so listeners can refresh.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
        EaseEvent event = EaseEvent.create("message_cmd_receive", EaseEvent.TYPE.MESSAGE);
        messageChangeLiveData.with("message_change").postValue(event);
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        super.onMessageRead(messages);
        // While a chat screen is the current activity, no refresh event is posted for read
        // receipts, on the basis that the open chat screen keeps its own state.
        if (DemoApplication.getInstance().getLifecycleCallbacks().current() instanceof ChatActivity) {
            return;
        }

        // The event name reused here is "message_recall", so subscribers see read receipts and
        // recalls under the same name.
        EaseEvent event = EaseEvent.create("message_recall", EaseEvent.TYPE.MESSAGE);
        messageChangeLiveData.with("message_change").postValue(event);
    }
    /**
     * The base implementation is not called here. The recalled messages are replaced in the UI by
     * local notice messages built below, and one refresh event is posted up front for the whole
     * batch.
     */
    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        EaseEvent event = EaseEvent.create("message_recall", EaseEvent.TYPE.MESSAGE);
        messageChangeLiveData.with("message_change").postValue(event);
        for (EMMessage msg : messages) {
            // If the recalled message was an @-mention of the current user in a group, that
            // group's @-me marker is cleared so the conversation stops showing it.
            if (msg.getChatType() == EMMessage.ChatType.GroupChat && EaseAtMessageHelper.get().isAtMeMsg(msg)) {
                EaseAtMessageHelper.get().removeAtMeGroup(msg.getTo());
            }
            // Builds a local incoming text message stating who recalled the message, formatted
            // from a string resource with the original sender's id.
            EMMessage txtMsg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            txtMsg.addBody(new EMTextMessageBody(String.format(context.getString(R.string.msg_recall_by_user), msg.getFrom())));
            txtMsg.setFrom(msg.getFrom());
            txtMsg.setTo(msg.getTo());
            // Marked read so the notice does not add to the unread count.
            txtMsg.setUnread(false);
            // Both the server time and the local time copy the original message's time, so the
            // notice sorts where the recalled message stood.
            txtMsg.setMsgTime(msg.getMsgTime());
            txtMsg.setLocalTime(msg.getMsgTime());
            txtMsg.setChatType(msg.getChatType());
            // The "message_recall" attribute lets the chat UI render this as a recall notice
            // rather than an ordinary text message.
            txtMsg.setAttribute("message_recall", true);
            txtMsg.setAttribute("rtcBegin", System.currentTimeMillis());
            txtMsg.setStatus(EMMessage.Status.SUCCESS);
            // The notice is only saved to local storage; nothing is sent to the server.
            EMClient.getInstance().chatManager().saveMessage(txtMsg);
        }
    }

    /**
     * 实现ConnectionListener接口
     */
    private class ChatConnectionListener implements EMConnectionListener {
        /**
         * Reacts to each (re)connection. After a login, it kicks off one-time syncs of groups,
         * contacts, the blacklist and push settings.
         */
        @Override
        public void onConnected() {
            EMLog.i(TAG, "onConnected");
            // Without a logged-in user nothing is synced and the flags stay false, so the syncs
            // are tried again on the next connection after login.
            if (!DemoHelper.getInstance().isLoggedIn()) {
                return;
            }
            if (!isGroupsSyncedWithServer) {
                // Once the group list has been fetched, a "group_change" event lets the UI reload
                // groups. A failure is ignored, and the flag is not reset.
                new EMGroupManagerRepository().getAllGroups(new ResultCallBack<List<EMGroup>>() {
                    @Override
                    public void onSuccess(List<EMGroup> value) {
                        EaseEvent event = EaseEvent.create("group_change", EaseEvent.TYPE.GROUP);
                        messageChangeLiveData.with("group_change").postValue(event);
                    }
                    @Override
                    public void onError(int error, String errorMsg) {

                    }
                });
                // The flag is set as soon as the request starts rather than in onSuccess, so a
                // failed group fetch is not retried on later reconnects.
                isGroupsSyncedWithServer = true;
            }
            if (!isContactsSyncedWithServer) {
                // The contact list and blacklist fetches are passed a null callback, so their
                // results are not observed here; their flags likewise flip immediately.
                new EMContactManagerRepository().getContactList(null);
                isContactsSyncedWithServer = true;
            }
            if (!isBlackListSyncedWithServer) {
                new EMContactManagerRepository().getBlackContactList(null);
                isBlackListSyncedWithServer = true;
            }
            if (!isPushConfigsWithServer) {
                new EMPushManagerRepository().fetchPushConfigsFromServer();
                isPushConfigsWithServer = true;
            }
        }

        /**
         * Maps the listed disconnect error codes to account event names and posts the event on
         * "account_change"; the existing comments describe each case.
         */
        @Override
        public void onDisconnected(int error) {
            String event = null;
            if (error == 207) {
                // 显示帐号已经被移除
                event = "account_removed";
            } else if (error == 206) {
                // 显示帐号在其他设备登录
                event = "conflict";
            } else if (error == 305) {
                // 显示帐号已经被禁止
                event = "user_forbidden";
            } else if (error == 216) {
                // 修改密码后被踢下线
                event = "kicked_by_change_password";
            } else if (error == 217) {
                //当前登录账号在其它设备上登录。
                event = "kicked_by_another_device";
            }
            // Any code not in the list leaves the event null, so nothing is posted and an ordinary
            // network drop produces no account event.
            if (!TextUtils.isEmpty(event))
            LiveDataBus.get().with("account_change").postValue(new EaseEvent(event, EaseEvent.TYPE.ACCOUNT));
        }
    }



    /**
     * 实现ConversationListener接口
     */
    private class ChatConversationListener implements EMConversationListener {
        /**
         * Has no body; conversation list updates reach the UI through the message events instead.
         */
        @Override
        public void onCoversationUpdate() {

        }

        @Override
        public void onConversationRead(String from, String to) {
           // Posts on its own "conversation_read" channel rather than "message_change", so only
           // observers of that channel react.
           EaseEvent event = EaseEvent.create("conversation_read", EaseEvent.TYPE.MESSAGE);
           messageChangeLiveData.with("conversation_read").postValue(event);
        }
    }


    /**
     * 联系人监听器
     */
    private class ChatContactListener implements EMContactListener {

        /**
         * Fetches profile data for the new contact asynchronously, then writes a local contact row
         * and announces the addition. A failed or empty fetch does nothing, so no row is written
         * and no event is posted.
         */
        @Override
        public void onContactAdded(final String username) {
            CacheUserManager.getInstance().fetchUserInfoByUserId(CommonUtils.singletonToList(username), new CacheUserManager.CallBack() {
                @Override
                public void doSuc(List<EaseUser> values) {
                    if (CollectionUtils.isEmpty(values)) {
                        return;
                    }
                    // Only the first result is used, since exactly one user id was requested.
                    EaseUser easeUser = values.get(0);

                    //更改数据库添加好友信息
                    EmUserEntity entity = new EmUserEntity();
                    entity.setUsername(username);
                    // A null first entry still produces a row, holding only the username.
                    if (easeUser != null) {
                        entity.setNickname(easeUser.getNickname());
                        entity.setEmail(easeUser.getEmail());
                        entity.setAvatar(easeUser.getAvatar());
                        entity.setBirth(easeUser.getBirth());
                        entity.setGender(easeUser.getGender());
                        entity.setExt(easeUser.getExt());
                        // The contact field is set to 0 for a newly added friend.
                        entity.setContact(0);
                        entity.setSign(easeUser.getSign());
                    }
                    // The row is inserted before updateContactList() runs, so the refreshed list
                    // includes the new contact; the "contact_add" event carries the username in
                    // its message field.
                    DemoHelper.getInstance().getModel().insert(entity);
                    DemoHelper.getInstance().updateContactList();
                    EaseEvent event = EaseEvent.create("contact_add", EaseEvent.TYPE.CONTACT);
                    event.message = username;
                    messageChangeLiveData.with("contact_add").postValue(event);
                }

                @Override
                public void doFail(int code, String message) {

                }
            });

        }

        @Override
        public void onContactDeleted(String username) {
            // Unlike onContactAdded, no local row is removed here; the contact list is refreshed
            // and subscribers get the username on "contact_delete".
            DemoHelper.getInstance().updateContactList();
            EaseEvent event = EaseEvent.create("contact_delete", EaseEvent.TYPE.CONTACT);
            event.message = username;
            messageChangeLiveData.with("contact_delete").postValue(event);
        }

        @Override
        public void onContactInvited(String username, String reason) {
            // The generic "contact_change" event is posted right away; the requester's details
            // arrive later through the asynchronous lookup below.
            EaseEvent event = EaseEvent.create("contact_change", EaseEvent.TYPE.CONTACT);
            messageChangeLiveData.with("contact_change").postValue(event);

            // The IM username is converted to an app user id before fetching user details; the
            // request runs on an I/O thread and its result is delivered on the main thread.
            String userId = CommonUtils.getAppIdByImId(username);
            CommonBiz.getInstance().userDetail(userId)
                    .compose(RxUtils.ioToMainTreadSingle())
                    .subscribe((response) -> {
                        UserResponse data = response.data;
                        // Stores the requester in the new-friend list and signals the new-friend
                        // UI to refresh. Errors from the request are swallowed, so a failed lookup
                        // adds no entry.
                        NewFriendManager.getInstance().addUser(context, data);
                        EventBus.getDefault().post(new ModifyNewFriendEvent());
                    }, throwable -> {

                    });
        }

        @Override
        public void onFriendRequestAccepted(String username) {
            // Besides the LiveDataBus refresh, an EventBus event carrying the accepting user's
            // name lets other screens update their notification state.
            EaseEvent event = EaseEvent.create("contact_change", EaseEvent.TYPE.CONTACT);
            messageChangeLiveData.with("contact_change").postValue(event);
            //刷新界面通知功能
            EventBus.getDefault().post(new FriendRequestAcceptedEvent(username));
        }

        @Override
        public void onFriendRequestDeclined(String username) {
            // A decline only triggers the generic contact refresh; no other state is touched.
            EaseEvent event = EaseEvent.create("contact_change", EaseEvent.TYPE.CONTACT);
            messageChangeLiveData.with("contact_change").postValue(event);
        }
    }

    /**
     * 群聊变化监听器
     */
    private class ChatGroupListener extends EaseGroupListener {

        /**
         * The invitation methods delegate to the base listener first, then post a NOTIFY event on
         * "notify_change" so the notification list can reload.
         */
        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
            super.onInvitationReceived(groupId, groupName, inviter, reason);
            EaseEvent event = EaseEvent.create("invite_receive", EaseEvent.TYPE.NOTIFY);
            messageChangeLiveData.with("notify_change").postValue(event);
        }


        @Override
        public void onInvitationAccepted(String groupId, String invitee, String reason) {
            super.onInvitationAccepted(groupId, invitee, reason);
            EaseEvent event = EaseEvent.create("invite_accepted", EaseEvent.TYPE.NOTIFY);
            messageChangeLiveData.with("notify_change").postValue(event);
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {
            super.onInvitationDeclined(groupId, invitee, reason);
            EaseEvent event = EaseEvent.create("invite_declined", EaseEvent.TYPE.NOTIFY);
            messageChangeLiveData.with("notify_change").postValue(event);
        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            // Being removed and the group being destroyed are reported the same way: a GROUP_LEAVE
            // event whose message field holds the group id, so observers can close or drop that
            // group.
            EaseEvent event = new EaseEvent("group_change", EaseEvent.TYPE.GROUP_LEAVE);
            event.message = groupId;
            messageChangeLiveData.with("group_change").postValue(event);
        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            EaseEvent event = new EaseEvent("group_change", EaseEvent.TYPE.GROUP_LEAVE);
            event.message = groupId;
            messageChangeLiveData.with("group_change").postValue(event);
        }


        /**
         * Join requests go to the notification list, like invitations, rather than to the chat.
         */
        @Override
        public void onRequestToJoinReceived(String groupId, String groupName, String applicant, String reason) {
            super.onRequestToJoinReceived(groupId, groupName, applicant, reason);
            EaseEvent event = EaseEvent.create("invite_join_receive", EaseEvent.TYPE.NOTIFY);
            messageChangeLiveData.with("notify_change").postValue(event);
        }
        @Override
        public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
            // After the base call, a local text notice is inserted into the group conversation,
            // attributed to the accepting user, so the join shows in the chat history.
            super.onRequestToJoinAccepted(groupId, groupName, accepter);
            // 加群申请被同意
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setFrom(accepter);
            message.setTo(groupId);
            // A random UUID gives each locally created notice a unique message id so it does not
            // collide with server messages.
            message.setMsgId(UUID.randomUUID().toString());
            // The "em_notification_type" attribute marks the message as a system notice rather
            // than a member's chat message.
            message.setAttribute("em_notification_type", true);
            // The text comes from an app string resource formatted with the accepter and the group
            // name. After saving, the tone plays and "message_change" refreshes the conversation
            // list.
            String groupMessage = context.getString(com.ixvalin.ultraslope.R.string.demo_group_listener_onRequestToJoinAccepted, accepter, groupName);
            message.addBody(new EMTextMessageBody(groupMessage));
            message.setStatus(EMMessage.Status.SUCCESS);
            message.setAttribute("rtcBegin", System.currentTimeMillis());
            EMClient.getInstance().chatManager().saveMessage(message);
            getNotifier().vibrateAndPlayTone(message);

            //跟新会话
            EaseEvent event = EaseEvent.create("message_join_accepted", EaseEvent.TYPE.MESSAGE);
            messageChangeLiveData.with("message_change").postValue(event);
        }

        @Override
        public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
            // Only delegates to the base listener; no notice or event is produced for a declined
            // request.
            super.onRequestToJoinDeclined(groupId, groupName, decliner, reason);
        }


        /**
         * Inserts a local join notice into the group, attributed to the inviter, because the
         * current user was added without an explicit acceptance step.
         */
        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
            super.onAutoAcceptInvitationFromGroup(groupId, inviter, inviteMessage);
            GroupHelper.getGroupName(groupId);
            // 自动同意群邀请
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setFrom(inviter);
            message.setTo(groupId);
            message.setMsgId(UUID.randomUUID().toString());
            message.setAttribute("em_notification_type", true);
            // The notice names the current user, using the nickname read from the locally stored
            // user profile.
            UserResponse userResponse = UserManager.getInstance().getUserResponse(context);
            String groupMessage = "'"+userResponse.getNickname()+"'" +"加入群组" ;
            message.addBody(new EMTextMessageBody(groupMessage));
            message.setStatus(EMMessage.Status.SUCCESS);
            message.setAttribute("rtcBegin", System.currentTimeMillis());
            EMClient.getInstance().chatManager().saveMessage(message);
            getNotifier().vibrateAndPlayTone(message);

            //跟新会话
            EaseEvent event = EaseEvent.create("message_auto_accept", EaseEvent.TYPE.MESSAGE);
            messageChangeLiveData.with("message_change").postValue(event);
        }

        @Override
        public void onAdminAdded(String groupId, String administrator) {
            // Admin changes only post a GROUP event on "group_change"; the removal handler does
            // not call the base listener.
            super.onAdminAdded(groupId, administrator);
            LiveDataBus.get().with("group_change").postValue(EaseEvent.create("group_change", EaseEvent.TYPE.GROUP));
        }

        @Override
        public void onAdminRemoved(String groupId, String administrator) {
            LiveDataBus.get().with("group_change").postValue(EaseEvent.create("group_change", EaseEvent.TYPE.GROUP));
        }

        /**
         * The notice message is built before the profile fetch, and its body, save and events
         * happen only in the success callback. If the fetch fails or returns no usable user, the
         * notice is never saved.
         */
        @Override
        public void onMemberJoined(String groupId, final String member) {
            EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            msg.setChatType(EMMessage.ChatType.GroupChat);
            msg.setTo(groupId);
            msg.setMsgId(UUID.randomUUID().toString());
            msg.setAttribute("em_notification_type", true);
            msg.setAttribute("rtcBegin", System.currentTimeMillis());
            // The member's profile is fetched to get a display name for the notice.
            CacheUserManager.getInstance().fetchUserInfoByUserId(CommonUtils.singletonToList(member), new CacheUserManager.CallBack() {
                @Override
                public void doSuc(List<EaseUser> values) {
                    // An empty result or a null first entry ends the callback quietly, with no
                    // notice and no refresh.
                    if (CollectionUtils.isEmpty(values) || values.get(0) == null) {
                        return;
                    }
                    EaseUser easeUser = values.get(0);
                    // A remark stored for this app user id takes precedence over the profile
                    // nickname in the notice text.
                    String userId = CommonUtils.getAppIdByImId(member);
                    String comment = CommentManager.getInstance().getCommentByUserId(BaseApplication.getAppContext(), userId);
                    if (!TextUtils.isEmpty(comment)) {
                        msg.addBody(new EMTextMessageBody("'"+comment+"'"+"加入群组"));
                    } else {
                        msg.addBody(new EMTextMessageBody("'"+easeUser.getNickname()+"'"+"加入群组"));
                    }
                    msg.setStatus(EMMessage.Status.SUCCESS);
                    // Saving the notice comes before both events, so listeners that reload on
                    // "message_change" or "group_change" see the new notice and membership.
                    EMClient.getInstance().chatManager().saveMessage(msg);
                    //跟新会话
                    EaseEvent event = EaseEvent.create("message_receive", EaseEvent.TYPE.MESSAGE);
                    messageChangeLiveData.with("message_change").postValue(event);
                    LiveDataBus.get().with("group_change").postValue(EaseEvent.create("group_change", EaseEvent.TYPE.GROUP));
                }

                @Override
                public void doFail(int code, String message) {

                }
            });

        }

        /**
         * Mirrors onMemberJoined, using the same fetch, remark-over-nickname choice and
         * save-then-notify order, but with the removal wording. Again, nothing is saved if the
         * fetch fails.
         */
        @Override
        public void onMemberExited(String groupId, final String member) {
            EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            msg.setChatType(EMMessage.ChatType.GroupChat);
            msg.setTo(groupId);
            msg.setMsgId(UUID.randomUUID().toString());
            msg.setAttribute("em_notification_type", true);
            msg.setAttribute("rtcBegin", System.currentTimeMillis());
            CacheUserManager.getInstance().fetchUserInfoByUserId(CommonUtils.singletonToList(member), new CacheUserManager.CallBack() {
                @Override
                public void doSuc(List<EaseUser> values) {
                    // Same guard as for joins: no usable profile means no notice is saved.
                    if (CollectionUtils.isEmpty(values) || values.get(0) == null) {
                        return;
                    }
                    EaseUser easeUser = values.get(0);
                    String userId = CommonUtils.getAppIdByImId(member);
                    String comment = CommentManager.getInstance().getCommentByUserId(BaseApplication.getAppContext(), userId);
                    if (!TextUtils.isEmpty(comment)) {
                        msg.addBody(new EMTextMessageBody("'"+comment+"'"+"被移除群组"));
                    } else {
                        msg.addBody(new EMTextMessageBody("'"+easeUser.getNickname()+"'"+"被移除群组"));
                    }
                    msg.setStatus(EMMessage.Status.SUCCESS);
                    EMClient.getInstance().chatManager().saveMessage(msg);
                    //跟新会话
                    EaseEvent event = EaseEvent.create("message_receive", EaseEvent.TYPE.MESSAGE);
                    messageChangeLiveData.with("message_change").postValue(event);
                    LiveDataBus.get().with("group_change").postValue(EaseEvent.create("group_change", EaseEvent.TYPE.GROUP));
                }

                @Override
                public void doFail(int code, String message) {

                }
            });

        }

        @Override
        public void onAnnouncementChanged(String groupId, String announcement) {
            // The new announcement text is stored locally before the notice is created, so screens
            // opened from the notice can read it.
            ChatManager.getInstance().saveGroupAnnouncement(context, groupId, announcement);
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setChatType(EMMessage.ChatType.GroupChat);
            // The sender is left null because the update is shown as coming from the group, not
            // from a member.
            message.setFrom(null);
            message.setTo(groupId);
            message.setMsgId(UUID.randomUUID().toString());
            message.setAttribute("em_notification_type", true);
            // Marks this notice as clickable, unlike the other local notices created here, so the
            // UI can offer an action on it.
            message.setAttribute("em_notification_is_show_click", true);
            message.addBody(new EMTextMessageBody("群公告已更新"));
            message.setStatus(EMMessage.Status.SUCCESS);
            message.setAttribute("rtcBegin", System.currentTimeMillis());
            EMClient.getInstance().chatManager().saveMessage(message);
            // Unlike member join and exit notices, the announcement notice plays the tone
            // immediately after saving, then refreshes the conversation list.
            getNotifier().vibrateAndPlayTone(message);

            //跟新会话
            EaseEvent event = EaseEvent.create("message_group_announcement_changed", EaseEvent.TYPE.MESSAGE);
            messageChangeLiveData.with("message_change").postValue(event);
        }


    }
}
