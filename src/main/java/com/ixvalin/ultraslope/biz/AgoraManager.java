/*
 * Tracks which Agora voice channels the app should be in and names those channels from chat
 * conversations. It also decides whether voice is muted for a chat, and inserts or removes local
 * "voice_seat" placeholder messages in chat history. updateConversations builds the wanted channel
 * list from the uphill mode id or from the open conversations, compares it with mChannelIds, and
 * posts a JoinAgoraEvent for ids that are new. A one-to-one channel is named by joining both IM
 * ids, smaller first, with "-", so a "-" in an id marks a one-to-one channel throughout the class.
 * Placeholders for other speakers are tracked in customVoiceMap so they can be deleted later, and
 * each insert or delete posts a "message_change" event so views reload.
 */
package com.ixvalin.ultraslope.biz;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.ixvalin.ultraslope.MApplication;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeui.app.AllMuteTimeBean;
import com.hyphenate.easeui.biz.MuteManager;
import com.hyphenate.easeui.biz.UpHillModelManager;
import com.hyphenate.easeui.model.EaseEvent;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.JoinAgoraEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.DateTimeUtils;

import io.agora.openacall.AGApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Agora管理器
 */
public class AgoraManager {

    /**
     * Channel ids from the last updateConversations call that changed them. The next call compares
     * against this list to find new channels, and removeChannelId trims it.
     */
    private List<String> mChannelIds = new ArrayList<>();

    public static final String EXTENSION = ".pcm";

    /**
     * Maps "conversationId&startUserId" to the id of the placeholder voice message inserted for
     * that speaker. There is at most one entry per speaker per conversation, because
     * putCustomVoice keeps the first value.
     */
    private Map<String, String> customVoiceMap = new HashMap<>();

    /**
     * 15 * 60 * 1000 = 900000 ms, fifteen minutes.
     */
    private long leaveAllIntervalTime = 15 * 60 * 1000;
    private long preLeaveAllTime = 0;

    /**
     * Eager singleton, so channel and placeholder state is shared by every caller of getInstance.
     */
    private static final AgoraManager ourInstance = new AgoraManager();
    public static AgoraManager getInstance() {
        return ourInstance;
    }
    private AgoraManager() {
    }

    /**
     * 更新会话
     */
    public void updateConversations(){
        List<String> channelIds = this.calcChannelIDs();
        // Returns without posting anything when the new list holds the same ids as the stored one,
        // in any order.
        if (isEqual(mChannelIds, channelIds)) {
            return;
        }
        List<String> removeChannelIds = calcRemoveChannelIds(mChannelIds, channelIds);
        // Only ids absent from the previous list are joined; old [a, b] and new [b, c] gives join
        // [c].
        List<String> joinChannelIds = calcJoinChannelIds(mChannelIds, channelIds);

        // The stored list becomes the new one even when nothing was added, for example when
        // channels were only dropped.
        mChannelIds.clear();
        mChannelIds.addAll(channelIds);

        //通知加入新的频道
        if (!CollectionUtils.isEmpty(joinChannelIds)) {
            // Subscribers receive only the newly added ids, not the full list.
            EventBus.getDefault().post(new JoinAgoraEvent(joinChannelIds));
        }
    }

    //计算移除会话列表
    private List<String> calcRemoveChannelIds(List<String> oldChannelIds, List<String> newChannelIds) {
        // Keeps the order of oldChannelIds. Each contains call is a linear scan, so cost grows
        // with the product of both sizes.
        List<String> removeChannelIds = new ArrayList<>();
        for (String channelId : oldChannelIds) {
            if (!newChannelIds.contains(channelId)){
                removeChannelIds.add(channelId);
            }
        }
        return removeChannelIds;
    }

    //计算新加入的会话列表
    private List<String> calcJoinChannelIds(List<String> oldChannelIds, List<String> newChannelIds) {
        // Keeps the order of newChannelIds.
        List<String> joinChannelIds = new ArrayList<>();
        for (String channelId : newChannelIds) {
            if (!oldChannelIds.contains(channelId)){
                joinChannelIds.add(channelId);
            }
        }
        return joinChannelIds;
    }

    private List<String> calcChannelIDs(){
        // When the uphill mode id is non-empty it is the only channel. Otherwise channels are
        // gathered from the open conversations, up to Constant.CHANNEL_MAX_COUNT.
        List<String> channelIds = new ArrayList<>();
        String upHillModeId = UpHillModelManager.getInstance().getUpHillModeId();
        if (!TextUtils.isEmpty(upHillModeId)) {
            channelIds.add(upHillModeId);
            return channelIds;
        }
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        Iterator<Map.Entry<String, EMConversation>> iterator = conversations.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, EMConversation> next = iterator.next();
            EMConversation conversation = next.getValue();
            // Group conversations use their id directly. One-to-one ones go through
            // getChannnelByConversationId and are skipped when no channel results, such as for a
            // non-numeric id. Other conversation types are ignored and do not count toward the
            // cap.
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                // 10个语音
                if (channelIds.size() < Constant.CHANNEL_MAX_COUNT) {
                    channelIds.add(conversation.conversationId());
                } else {
                    // The loop stops at the first group or chat conversation met after the cap is
                    // reached. Which conversations make it into the list depends on the map's
                    // iteration order.
                    break;
                }
            } else if(conversation.getType() == EMConversation.EMConversationType.Chat){
                // 10个语音
                if (channelIds.size() < Constant.CHANNEL_MAX_COUNT) {
                    String channnelByConversationId = getChannnelByConversationId(MApplication.getInstance(), conversation.conversationId());
                    if (!TextUtils.isEmpty(channnelByConversationId)) {
                        channelIds.add(channnelByConversationId);
                    }
                } else {
                    break;
                }
            }
        }
        return channelIds;
    }


    //比较两个集合是否相等
    private boolean isEqual(List<String> oldChannelIds, List<String> newChannelIds){
        // Lists count as equal when they have the same size and every old id appears in the new
        // list; order is ignored.
        if(oldChannelIds.size() == newChannelIds.size()){
            for (String channelId : oldChannelIds) {
                if (!newChannelIds.contains(channelId)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 移除channelId
     * @param channelId
     */
    public boolean removeChannelId(String channelId){
        // Returns true only when an id was actually removed. Once dropped, the next
        // updateConversations that still computes this id treats it as new and posts it in a
        // JoinAgoraEvent again.
        if (mChannelIds.contains(channelId)) {
            mChannelIds.remove(channelId);
            return true;
        }
        return false;
    }

    public String getChannnelByConversationId(Context context, String conversationId) {
        // Returns null for an empty id, for an id with no local conversation, and for types other
        // than Chat and GroupChat.
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        String channel = null;
        UserResponse currentUser = UserManager.getInstance().getUserResponse(context);
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        EMConversation conversation = conversations.get(conversationId);
        if (conversation != null) {
            if (EMConversation.EMConversationType.Chat == conversation.getType()) {
                // Only a non-numeric peer id is caught below; the current user's IM id is parsed
                // before the try.
                long currentUserId = Long.valueOf(currentUser.getImId()).longValue();
                try {
                    long targetUserId = Long.valueOf(conversation.conversationId()).longValue();
                    // Sorting the two ids gives both sides the same name. User 42 chatting with 7
                    // and user 7 chatting with 42 both get "7-42".
                    if (currentUserId < targetUserId) {
                        channel = currentUserId + "-" + targetUserId;
                    } else {
                        channel = targetUserId + "-" + currentUserId;
                    }
                } catch (Exception e) {
                    // 会话ID不是数字时没有频道
                }
            } else if(EMConversation.EMConversationType.GroupChat == conversation.getType()){
                channel = conversation.conversationId();
            }
        }
        return channel;
    }

    //根据会话ID和会话类型获取频道
    public String getChannnelByConversationId(Context context, String conversationId, int chatType) {
        // Uses the same naming as the overload above, but the type comes from chatType instead of
        // a stored conversation, so it works for ids with no local conversation. A chatType of 1
        // builds the sorted pair, 2 returns the id unchanged, and any other value gives null.
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        String channel = null;
        UserResponse currentUser = UserManager.getInstance().getUserResponse(context);
        if (1 == chatType) {
            long currentUserId = Long.parseLong(currentUser.getImId());
            try {
                long targetUserId = Long.parseLong(conversationId);
                if (currentUserId < targetUserId) {
                    channel = currentUserId + "-" + targetUserId;
                } else {
                    channel = targetUserId + "-" + currentUserId;
                }
            } catch (Exception e) {
                // 会话ID不是数字时没有频道
            }
        } else if (2 == chatType) {
            channel = conversationId;
        }
        return channel;
    }

    //获取频道中的所有用户IDs
    public List<String> getUserIds(){
        List<String> userIds = new ArrayList<>();
        // Holds the lock on AGApplication.mUids while copying, so code that locks the same object
        // cannot change it mid-loop. Each IM id is converted to an app id.
        synchronized (AGApplication.mUids) {
            for (String imUserId : AGApplication.mUids) {
                userIds.add(CommonUtils.getAppIdByImId(imUserId));
            }
        }
        return userIds;
    }

    /**
     * 判断用户是否被禁言
     * @param context
     * @param imId
     * @return
     */
    public boolean isMute(Context context, int imId, String toChatUserName) {

        //判断用户是否被全站禁止使用语音功能  如果被全站禁止使用语音功能，在任何场景下都不能语音播放
        boolean allMute = MuteManager.getInstance().isAllMute(context);
        // Checks run from widest to narrowest and return true at the first hit: site-wide voice
        // ban, then site-wide daily quiet hours, then one-to-one or group mutes.
        if (allMute) {
            return true;
        }

        //获得全站的有效语音禁言时间
        AllMuteTimeBean bean = MuteManager.getInstance().getAllMuteTime(context, "voice_type");
        if (null != bean) {
            boolean appOpen = bean.isOpen();
            if (appOpen) {
                String startHour = bean.getStartHour();
                String endHour = bean.getEndHour();
                if (!TextUtils.isEmpty(startHour) && !TextUtils.isEmpty(endHour)) {
                    int startHourInt = CommonUtils.timeToInt(startHour);
                    int endHourInt = CommonUtils.timeToInt(endHour);
                    // The current hour comes from formatting now as "HH" and is compared as an
                    // integer with the configured bounds.
                    int currentHourInt = CommonUtils.timeToInt(DateTimeUtils.formatData(System.currentTimeMillis(), "HH"));
                    // A start later than the end wraps past midnight: start 22 and end 6 mute at
                    // 23 and at 5 but not at 6 or 12. The end hour itself is never muted, and
                    // equal start and end never mute.
                    if (startHourInt > endHourInt) {
                        //开始时间大于结束时间
                        if (currentHourInt >= startHourInt || currentHourInt < endHourInt) {
                            return true;
                        }
                    } else {
                        //开始时间小于结束时间
                        if (currentHourInt >= startHourInt && currentHourInt < endHourInt) {
                            return true;
                        }
                    }
                }
            }
        }

        // A "-" marks a one-to-one channel name such as "7-42". The part that differs from the
        // current user's IM id is the peer, which is converted to an app id and checked against
        // the single-chat mute list.
        if (toChatUserName.contains("-")) {
            String[] split = toChatUserName.split("-");
            UserResponse userResponse = UserManager.getInstance().getUserResponse(context);
            String otherImId = null;
            for (String s : split) {
                if (!TextUtils.equals(s.trim(), userResponse.getImId().trim())) {
                    otherImId = s;
                }
            }
            String appIdByImId = CommonUtils.getAppIdByImId(otherImId);
            List<String> list = MuteManager.getInstance().getDatas(context);
            if (list.contains(appIdByImId)) {
                //被单聊禁言
                return true;
            }
        } else {
            // Otherwise toChatUserName is a group id, looked up in the per-group mute map.
            Map<String, List<String>> groupsMuteMembers = MuteManager.getInstance().getGroupDatas(context);
            //群内全员禁言
            List<String> groupMembers = groupsMuteMembers.get(toChatUserName);
            // A "fullgroupmute" entry mutes every member of the group; without it, only the
            // speaker's imId, converted to an app id, is checked.
            if (!CollectionUtils.isEmpty(groupMembers) && groupMembers.contains("fullgroupmute")) {
                return true;
            }
            //群内部分人被禁言
            String appIdByImId = CommonUtils.getAppIdByImId(String.valueOf(imId));
            if (!CollectionUtils.isEmpty(groupMembers) && groupMembers.contains(appIdByImId)) {
                return true;
            }
        }
        return false;
    }

    public boolean updateMessage(EMMessage emMessage, EMConversation conversation){
        String username = null;
        // EMMessage.Direct.RECEIVE--接收方向的message
        if(emMessage.direct() == EMMessage.Direct.RECEIVE){
            username = emMessage.getFrom();
        }else{
            // EMMessage.Direct.SEND--自己发送的
            username = emMessage.getTo();
        }
        // CMD messages are never written back to the conversation; false is returned for them.
        if (emMessage.getType() == EMMessage.Type.CMD) {
            return false;
        }
        //update message
        return conversation.updateMessage(emMessage);
    }

    /**
     * 对方开始发语音消息
     * @param conversationId
     * @param voiceMsgId
     */
    public void putCustomVoice(String conversationId, String startUserId, String voiceMsgId) {
        String key = conversationId + "&" + startUserId;
        // The first id wins. A second start from the same speaker in the same conversation keeps
        // the earlier message id.
        if (customVoiceMap.containsKey(key)) {
            return;
        }
        customVoiceMap.put(key, voiceMsgId);
    }

    public String getCustomVoice(String conversationId, String startUserId) {
        String key = conversationId + "&" + startUserId;
        if (customVoiceMap.containsKey(key)) {
            return customVoiceMap.get(key);
        }
        // Returns "" rather than null when absent, so callers test the result with
        // TextUtils.isEmpty.
        return "";
    }

    public void delCustomVoice(String conversationId, String startUserId) {
        String key = conversationId + "&" + startUserId;
        if (customVoiceMap.containsKey(key)) {
            customVoiceMap.remove(key);
        }
    }

    public void delCustomVoiceMsg(int userId, String conversationId) {
        // Does nothing when no placeholder is stored for this speaker. Otherwise it drops the map
        // entry, deletes the message and posts a refresh.
        String customVoice = AgoraManager.getInstance().getCustomVoice(conversationId, String.valueOf(userId));
        if (TextUtils.isEmpty(customVoice)) {
            return;
        }
        AgoraManager.getInstance().delCustomVoice(conversationId, String.valueOf(userId));
        EMConversation conversation;
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // In a one-to-one channel, sendCustomVoice saved the placeholder with the speaker as
        // sender. So the conversation is looked up under the speaker's user id, not the channel
        // name.
        if (conversationId.contains("-")) {
            conversation = conversations.get(String.valueOf(userId));
        } else {
            conversation = conversations.get(conversationId);
        }
        conversation.removeMessage(customVoice);
        EaseEvent event = EaseEvent.create("message_receive", EaseEvent.TYPE.MESSAGE);
        LiveDataBus.get().with("message_change").postValue(event);
    }

    /**
     * 清除所有对方语音消息
     */
    public void removeAllCustomVoiceMsg() {
        if (customVoiceMap.size() == 0) {
            return;
        }
        // 遍历副本，delCustomVoiceMsg 会修改 customVoiceMap
        Iterator<Map.Entry<String, String>> iterator = new HashMap<>(customVoiceMap).entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey();
            String value = next.getValue();
            // The key is split at "&" back into conversation id and user id, reversing how
            // putCustomVoice built it; the user part must parse as an int.
            String[] split = key.split("&");
            String conversationId = split[0];
            String userId = split[1];
            delCustomVoiceMsg(Integer.parseInt(userId), conversationId);
        }
        // One extra refresh is posted after all deletions, besides the one each delCustomVoiceMsg
        // posts.
        EaseEvent event = EaseEvent.create("message_receive", EaseEvent.TYPE.MESSAGE);
        LiveDataBus.get().with("message_change").postValue(event);
    }

    public void sendCustomVoice(int startUserId, String conversationId) {
        // Skips when this speaker already has a placeholder in this conversation, so repeated
        // start signals insert one message.
        if (!TextUtils.isEmpty(AgoraManager.getInstance().getCustomVoice(conversationId, String.valueOf(startUserId)))) {
            return;
        }
        // The current millisecond time, joined with the conversation and user, serves both as the
        // message id and as the value stored in customVoiceMap for later removal.
        final String messageId = "" + System.currentTimeMillis() + "&" + conversationId + "&" + startUserId;
        //插入对方语音消息
        AgoraManager.getInstance().putCustomVoice(conversationId, String.valueOf(startUserId), messageId);

        //此处插入一条本地语音消息
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        //生成id
        message.setMsgId(messageId);
        EMCustomMessageBody body = new EMCustomMessageBody("voice_seat");
        message.setBody(body);
        message.setFrom(String.valueOf(startUserId));
        // In a one-to-one channel the placeholder is addressed from the speaker to the current
        // user; in a group it is addressed to the group id.
        if (conversationId.contains("-")) {
            UserResponse responseCurrent = UserManager.getInstance().getUserResponse(BaseApplication.getAppContext());
            message.setChatType(EMMessage.ChatType.Chat);
            message.setTo(responseCurrent.getImId());
        } else {
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setTo(conversationId);
        }
        // Marked as received even though it was built with createSendMessage. rtcBegin records the
        // insert time in milliseconds.
        message.setDirection(EMMessage.Direct.RECEIVE);
        message.setAttribute("rtcBegin", System.currentTimeMillis());

        // Written through saveMessage only; it is never passed to sendMessage.
        EMClient.getInstance().chatManager().saveMessage(message);

        //刷新视图
        EaseEvent event = EaseEvent.create("message_receive", EaseEvent.TYPE.MESSAGE);
        LiveDataBus.get().with("message_change").postValue(event);
    }

    /**
     * 本人语音消息
     */
    public String sendMyCustomVoice(String imId, String conversationId) {
        // The id is the plain millisecond time, unlike other speakers' placeholders. It is
        // returned because no map tracks it, and the caller must pass it back to
        // delMyCustomVoiceMsg.
        final String messageId = "" + System.currentTimeMillis();
        //此处插入一条本地语音消息
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        //生成id
        message.setMsgId(messageId);
        EMCustomMessageBody body = new EMCustomMessageBody("voice_seat");
        message.setBody(body);

        // For a one-to-one channel the caller's imId names the recipient.
        if (conversationId.contains("-")) {
            message.setChatType(EMMessage.ChatType.Chat);
            message.setTo(imId);
        } else {
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setTo(conversationId);
        }

        // Marked as sent and already delivered, so it is stored as the current user's own outgoing
        // message.
        message.setDirection(EMMessage.Direct.SEND);
        message.setDelivered(true);
        message.setAttribute("rtcBegin", System.currentTimeMillis());
        EMClient.getInstance().chatManager().saveMessage(message);
        //刷新视图
        EaseEvent event = EaseEvent.create("message_receive", EaseEvent.TYPE.MESSAGE);
        LiveDataBus.get().with("message_change").postValue(event);
        return messageId;
    }

    public void delMyCustomVoiceMsg(String imId, String conversationId, String messageId) {
        EMConversation conversation;
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // Must mirror sendMyCustomVoice: a one-to-one channel looks up the conversation by imId, a
        // group by conversationId.
        if (conversationId.contains("-")) {
            conversation = conversations.get(imId);
        } else {
            conversation = conversations.get(conversationId);
        }
        conversation.removeMessage(messageId);
        EaseEvent event = EaseEvent.create("message_receive", EaseEvent.TYPE.MESSAGE);
        LiveDataBus.get().with("message_change").postValue(event);
    }
}
