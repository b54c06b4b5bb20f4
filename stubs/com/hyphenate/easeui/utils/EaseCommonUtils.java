// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.utils.EaseCommonUtils,
// small helpers for chat types, storage and message previews.
package com.hyphenate.easeui.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.Locale;

public class EaseCommonUtils {
    public static final int CHAT_TYPE_SINGLE = 1;
    public static final int CHAT_TYPE_GROUP = 2;
    public static final int CHAT_TYPE_CHAT_ROOM = 3;

    /**
     * @return 1 for a single chat, 2 for a group chat, 3 for anything else (chat rooms)
     */
    public static int getChatType(EMConversation conversation) {
        if (conversation.getType() == EMConversation.EMConversationType.Chat) {
            return CHAT_TYPE_SINGLE;
        } else if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            return CHAT_TYPE_GROUP;
        }
        return CHAT_TYPE_CHAT_ROOM;
    }

    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Upper-case index letter of a name: A-Z from the pinyin of the first character, "#" for
     * anything else.
     */
    public static String getLetter(String name) {
        final String defaultLetter = "#";
        if (TextUtils.isEmpty(name)) {
            return defaultLetter;
        }
        char first = name.charAt(0);
        if (first < 128) {
            char c = Character.toUpperCase(first);
            return c >= 'A' && c <= 'Z' ? String.valueOf(c) : defaultLetter;
        }
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
        if (tokens != null && !tokens.isEmpty() && !TextUtils.isEmpty(tokens.get(0).target)) {
            String letter = tokens.get(0).target.substring(0, 1).toUpperCase(Locale.ROOT);
            char c = letter.charAt(0);
            if (c >= 'A' && c <= 'Z') {
                return letter;
            }
        }
        return defaultLetter;
    }

    /**
     * One-line preview of a message for the conversation list and notifications.
     */
    public static String getMessageDigest(EMMessage message) {
        if (message == null) {
            return "";
        }
        EMMessageBody body = message.getBody();
        switch (message.getType()) {
            case TXT:
                if (body instanceof EMTextMessageBody) {
                    return ((EMTextMessageBody) body).getMessage();
                }
                return "";
            case VOICE:
                return "[语音]";
            case IMAGE:
                return "[图片]";
            case CUSTOM:
                return "[自定义消息]";
            default:
                return "";
        }
    }
}
