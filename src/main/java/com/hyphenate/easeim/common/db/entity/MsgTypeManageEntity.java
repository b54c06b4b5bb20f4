package com.hyphenate.easeim.common.db.entity;

import java.io.Serializable;

/**
 * A message-type entry (such as the notification entry) that may appear in lists mixed with
 * conversations.
 */
public class MsgTypeManageEntity implements Serializable {
    private String type;

    public MsgTypeManageEntity() {
    }

    public MsgTypeManageEntity(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
