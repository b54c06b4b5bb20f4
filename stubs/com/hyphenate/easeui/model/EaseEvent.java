// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.model.EaseEvent, the event
// object posted on the app's LiveDataBus when messages, groups or contacts change.
package com.hyphenate.easeui.model;

public class EaseEvent {
    public String event;
    public TYPE type;
    /** Free payload, e.g. the group id of a GROUP_LEAVE event. */
    public String message;

    public EaseEvent() {
    }

    public EaseEvent(String event, TYPE type) {
        this.event = event;
        this.type = type;
    }

    public static EaseEvent create(String event, TYPE type) {
        return new EaseEvent(event, type);
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public boolean isMessageChange() {
        return type == TYPE.MESSAGE;
    }

    public boolean isGroupChange() {
        return type == TYPE.GROUP;
    }

    public boolean isGroupLeave() {
        return type == TYPE.GROUP_LEAVE;
    }

    public boolean isChatRoomLeave() {
        return type == TYPE.CHAT_ROOM_LEAVE;
    }

    public boolean isContactChange() {
        return type == TYPE.CONTACT;
    }

    public boolean isNotifyChange() {
        return type == TYPE.NOTIFY;
    }

    public boolean isAccountChange() {
        return type == TYPE.ACCOUNT;
    }

    public enum TYPE {
        GROUP, GROUP_LEAVE, CONTACT, MESSAGE, CHAT_ROOM, CHAT_ROOM_LEAVE, NOTIFY, ACCOUNT
    }
}
