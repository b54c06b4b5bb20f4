/*
 * Groups app-wide string and number constants into nested classes so related values sit under one
 * name. Besides the constants it has two mutable static fields that are shared by the whole
 * process, isUpHillMode and curConversationId, which any code can read or assign. The private
 * constructor and getInstance give a single instance, though every member is static.
 */
package com.ralnoria.common.data.local;

public class Constant {
    public static class MuteSetType {
        public static final String MSG_TYPE = "msg_type";
        public static final String VOICE_TYPE = "voice_type";
    }

    public static class RingType {
        public static final String MESSAGE_TYPE = "1";

        public static final String ON_TYPE = "2";

        public static final String OFF_TYPE = "3";
    }

    public static final int MAX_GROUP_AVATAR_NUM = 4;

    /**
     * The three timeouts are chained, so all of them equal 100 and changing CONNECT_TIME_OUT
     * changes the other two as well.
     */
    public static final Long CONNECT_TIME_OUT = 100L;
    public static final Long READ_TIME_OUT = CONNECT_TIME_OUT;
    public static final Long WRITE_TIME_OUT = READ_TIME_OUT;
    /**
     * Volatile, so a write on one thread is seen by reads on other threads; nothing else guards
     * it.
     */
    public static volatile boolean isUpHillMode = false;

    public static final String UP_HILL_MODE_SUFFIX = ".L";
    public static class Friend {
        public static final String TYPE_RECOMMEND = "1";//推荐好友
        public static final String TYPE_SHARE_GROUP_QR = "2";//分享群二维码的推荐
    }

    public static class QRCode {
        public static final String USER_PRE = "cn.ultraslope://user/";
        public static final String GROUP_PRE = "cn.ultraslope://group-join/";
    }

    /**
     * Each type is a distinct numeric string from "1" to "5", so values can be compared with
     * equals.
     */
    public static class Map {
        public static final String TYPE_UP_HILL = "1";
        public static final String TYPE_GROUP_MAP_MODE = "2";
        public static final String TYPE_CUR_TALK = "3";
        public static final String TYPE_ALL_FRIEND = "4";
        public static final String TYPE_GUIDE = "5";
    }

    public static class Gender {
        public static final String male = "MALE";
        public static final String female = "FEMALE";
    }

    public static class KeyEvent {
        public static final String KEY_UP = "key_up";
        public static final String KEY_DOWN = "key_down";
        public static final String KEY_JOIN_AGORA = "key_join_agora";
        public static final String KEY_LEAVE_AGORA = "key_leave_agora";
        public static final String KEY_FLUSH_TOKEN = "key_flush_token";
        public static final String KEY_SHOW_FLOAT = "key_show_float";
        public static final String KEY_CLOSE_FLOAT = "key_close_float";
    }

    public static final String rtcBegin = "rtcBegin";
    public static final String rtcEnd = "rtcEnd";
    public static final String DOMAIN_CODE = "clsys_front";


    // app中的hardcode
    public static final String ADMIN = "admin";

    public static class ShareLocation {
        public static final String NO = "NO";

        public static final String YES = "YES";
    }

    /**
     * Three distinct status strings; code comparing against them must match the exact uppercase
     * text.
     */
    public static class CompleteInfo {
        public static final String STATUS_NO = "NO";

        public static final String STATUS_YES = "YES";

        public static final String STATUS_PRE = "PRE";
    }

    //自定义为最大60秒
    public static final int COUNT_DOWN = 60;

    public static class Test {
        public static final String TEST_TEL = "13000000000";
    }

    //最多选择10个频道
    public static final int CHANNEL_MAX_COUNT = 10;

    public static final int PAGE_SIZE = 20;

    private static final Constant ourInstance = new Constant();
    /**
     * Plain static field, not volatile, that starts as an empty string and is shared by all
     * callers.
     */
    public static String curConversationId = "";

    public static Constant getInstance() {
        return ourInstance;
    }

    private Constant() {
    }
}
