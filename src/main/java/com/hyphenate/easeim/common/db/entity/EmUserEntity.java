package com.hyphenate.easeim.common.db.entity;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * A contact row in the local user table. contact is 0 for a friend and 1 for a user on the black
 * list.
 */
public class EmUserEntity extends EaseUser {

    public EmUserEntity() {
        super();
    }

    public EmUserEntity(String username) {
        super(username);
    }
}
