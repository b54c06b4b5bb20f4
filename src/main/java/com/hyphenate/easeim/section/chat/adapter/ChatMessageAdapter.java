/*
 * Shows a conversation's messages as chat rows and picks a holder for each message from its type,
 * custom event and direction. setData copies the messages and sorts them by time. getItemViewType
 * packs the kind and the direction into one int, onCreateViewHolder unpacks it into a row and
 * holder, and onBindViewHolder hands the message to that holder. The data list is shared by
 * binding, getItem, getData and the full-size image viewer, which collects every image message
 * from it.
 */
package com.hyphenate.easeim.section.chat.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.section.chat.viewholder.ChatCustomVoiceViewHolder;
import com.hyphenate.easeim.section.chat.viewholder.ChatGroupInviteViewHolder;
import com.hyphenate.easeim.section.chat.viewholder.ChatGroupNicknameModifyViewHolder;
import com.hyphenate.easeim.section.chat.viewholder.ChatGroupOwnChangedViewHolder;
import com.hyphenate.easeim.section.chat.viewholder.ChatInvalidViewHolder;
import com.hyphenate.easeim.section.chat.viewholder.ChatNotificationViewHolder;
import com.hyphenate.easeim.section.chat.viewholder.ChatUserCardViewHolder;
import com.hyphenate.easeim.section.chat.views.ChatRowGroupInviteChanged;
import com.hyphenate.easeim.section.chat.views.ChatRowNotification;
import com.hyphenate.easeui.app.BigImageActivity;
import com.hyphenate.easeui.app.BigImageEntity;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Message list of the chat screen. Picks the row and holder for each message: the EaseUI rows for
 * text, image and voice, and the project's rows for notices, recall notices, user cards and the
 * custom group events.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<EaseChatRowViewHolder> {
    /** Custom event of the group-invite notice (params from_id, from_name), shown to the owner. */
    public static final String EVENT_GROUP_INVITE = "INVITE";
    /** Custom event of a group nickname change (param text). */
    public static final String EVENT_GROUP_NICKNAME = "NICKNAME";
    /** Custom event of a group owner change (param text). */
    public static final String EVENT_GROUP_OWNER = "INFO";
    /**
     * Custom event shown with the user card row.
     */
    public static final String EVENT_USER_CARD = "userCard";
    /**
     * Custom event shown with the invalid row; unlisted events and unhandled message types end up
     * in that row too.
     */
    public static final String EVENT_INVALID = "invalid";
    /**
     * Custom event drawn with the same voice row as ordinary voice messages.
     */
    public static final String EVENT_VOICE_SEAT = "voice_seat";

    /**
     * Received-row view types. They must stay below SENT_OFFSET, or onCreateViewHolder would read
     * a received row as a sent one.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VOICE = 2;
    private static final int TYPE_NOTIFICATION = 3;
    private static final int TYPE_USER_CARD = 4;
    private static final int TYPE_INVALID = 5;
    private static final int TYPE_GROUP_INVITE = 6;
    private static final int TYPE_GROUP_NICKNAME = 7;
    private static final int TYPE_GROUP_OWNER = 8;
    /** Sent rows use view type + SENT_OFFSET so they are built as sender rows. */
    private static final int SENT_OFFSET = 100;

    /**
     * The adapter's own copy of the messages. getData returns this list itself, so changes made
     * through it only show after a notify call.
     */
    private final List<EMMessage> data = new ArrayList<>();
    /**
     * Each holder gets the listener when it is created, so holders made before a later call keep
     * the earlier listener.
     */
    private MessageListItemClickListener itemClickListener;

    public void setData(List<EMMessage> messages) {
        data.clear();
        // A null list simply leaves the adapter empty.
        if (messages != null) {
            data.addAll(messages);
            // Local notices keep the time of what they stand for, so sort by time.
            Collections.sort(data, (a, b) -> Long.compare(a.getMsgTime(), b.getMsgTime()));
        }
        notifyDataSetChanged();
    }

    public List<EMMessage> getData() {
        return data;
    }

    public EMMessage getItem(int position) {
        // Returns null instead of throwing for a position outside the list, such as -1 or
        // data.size().
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = data.get(position);
        int type = typeOf(message);
        // Example: a sent image becomes 1 + 100 = 101, while a received image stays 1.
        return message.direct() == EMMessage.Direct.SEND ? type + SENT_OFFSET : type;
    }

    private static int typeOf(EMMessage message) {
        switch (message.getType()) {
            case TXT:
                // Text messages flagged as local notices or recall notices get the notice row
                // instead of a text bubble.
                if (message.getBooleanAttribute("em_notification_type", false)
                        || message.getBooleanAttribute("message_recall", false)) {
                    return TYPE_NOTIFICATION;
                }
                return TYPE_TEXT;
            case IMAGE:
                return TYPE_IMAGE;
            case VOICE:
                return TYPE_VOICE;
            case CUSTOM:
                // The event string of the custom body picks the row, and any event not listed
                // below falls through to the invalid row.
                String event = ((EMCustomMessageBody) message.getBody()).event();
                if (EVENT_USER_CARD.equals(event)) {
                    return TYPE_USER_CARD;
                } else if (EVENT_INVALID.equals(event)) {
                    return TYPE_INVALID;
                } else if (EVENT_GROUP_INVITE.equals(event)) {
                    return TYPE_GROUP_INVITE;
                } else if (EVENT_GROUP_NICKNAME.equals(event)) {
                    return TYPE_GROUP_NICKNAME;
                } else if (EVENT_GROUP_OWNER.equals(event)) {
                    return TYPE_GROUP_OWNER;
                } else if (EVENT_VOICE_SEAT.equals(event)) {
                    return TYPE_VOICE;
                }
                return TYPE_INVALID;
            default:
                return TYPE_INVALID;
        }
    }

    @NonNull
    @Override
    public EaseChatRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Undoes the encoding from getItemViewType: 101 gives a sender row of type 1 (image), and
        // 3 gives a received notice row.
        boolean isSender = viewType >= SENT_OFFSET;
        int type = isSender ? viewType - SENT_OFFSET : viewType;
        switch (type) {
            case TYPE_TEXT:
                return new EaseChatRowViewHolder(new EaseChatRowText(parent.getContext(), isSender), itemClickListener);
            case TYPE_IMAGE:
                // An anonymous subclass keeps the base bubble-tap handling and then opens the
                // image viewer.
                return new EaseChatRowViewHolder(new EaseChatRowImage(parent.getContext(), isSender), itemClickListener) {
                    @Override
                    public void onBubbleClick(EMMessage message) {
                        super.onBubbleClick(message);
                        showBigImage(message);
                    }
                };
            case TYPE_VOICE:
                return ChatCustomVoiceViewHolder.create(parent, isSender, itemClickListener);
            case TYPE_NOTIFICATION:
                return new ChatNotificationViewHolder(new ChatRowNotification(parent.getContext(), isSender), itemClickListener);
            case TYPE_USER_CARD:
                return ChatUserCardViewHolder.create(parent, isSender, itemClickListener);
            case TYPE_GROUP_INVITE:
                return new ChatGroupInviteViewHolder(new ChatRowGroupInviteChanged(parent.getContext(), isSender), itemClickListener);
            case TYPE_GROUP_NICKNAME:
                // The nickname, owner-change and invalid rows reuse the notification row view and
                // differ only in their holder.
                return new ChatGroupNicknameModifyViewHolder(new ChatRowNotification(parent.getContext(), isSender), itemClickListener);
            case TYPE_GROUP_OWNER:
                return new ChatGroupOwnChangedViewHolder(new ChatRowNotification(parent.getContext(), isSender), itemClickListener);
            default:
                return new ChatInvalidViewHolder(new ChatRowNotification(parent.getContext(), isSender), itemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull EaseChatRowViewHolder holder, int position) {
        holder.setData(data.get(position), position);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull EaseChatRowViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetachedFromWindow();
    }

    /** Opens the images of this chat full size, starting at the tapped one. */
    private void showBigImage(EMMessage clicked) {
        List<BigImageEntity> entities = new ArrayList<>();
        // Stays 0 if the tapped message is no longer in data.
        int start = 0;
        // Walks data in display order, so the viewer pages through images by time. Example: for
        // [text, image A, image B] with B tapped, the result is entities [A, B] and start 1.
        for (EMMessage message : data) {
            if (message.getType() != EMMessage.Type.IMAGE) {
                continue;
            }
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();
            BigImageEntity entity = new BigImageEntity();
            entity.setMsgId(message.getMsgId());
            entity.setImgUri(EaseChatRowImage.getImageUri(body));
            entity.setRemoteUrl(body.getRemoteUrl());
            // Compares by reference, so only the very object held in data marks the starting
            // image.
            if (message == clicked) {
                start = entities.size();
            }
            entities.add(entity);
        }
        // The viewer is started from the current top activity, because the adapter holds no
        // context of its own.
        ActivityUtils.startActivity(BigImageActivity.newIntent(ActivityUtils.getTopActivity(), entities, start));
    }
}
