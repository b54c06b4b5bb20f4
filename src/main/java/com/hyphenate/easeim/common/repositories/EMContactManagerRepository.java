package com.hyphenate.easeim.common.repositories;

import com.hyphenate.easeim.common.db.DemoDbHelper;
import com.hyphenate.easeim.common.db.dao.EmUserDao;
import com.hyphenate.easeim.common.db.entity.EmUserEntity;
import com.hyphenate.easeim.common.interfaceOrImplement.ResultCallBack;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact and black-list calls to the IM server. Both syncs write the result into the local
 * contact table (contact 0 = friend, 1 = black-listed) and post "contact_update".
 */
public class EMContactManagerRepository extends BaseEMRepository {

    public EMContactManagerRepository() {
    }

    /**
     * Fetches the friend list from the server. The callback, which may be null, runs on a
     * background thread with the friends.
     */
    public void getContactList(ResultCallBack<List<EaseUser>> callBack) {
        runOnIOThread(() -> {
            try {
                List<String> names = getClient().contactManager().getAllContactsFromServer();
                List<EaseUser> users = store(names, 0);
                success(callBack, users);
            } catch (HyphenateException e) {
                error(callBack, e.getErrorCode(), e.getMessage());
            }
        });
    }

    /**
     * Fetches the black list from the server. The callback, which may be null, runs on a
     * background thread with the black-listed users.
     */
    public void getBlackContactList(ResultCallBack<List<EaseUser>> callBack) {
        runOnIOThread(() -> {
            try {
                List<String> names = getClient().contactManager().getBlackListFromServer();
                List<EaseUser> users = store(names, 1);
                success(callBack, users);
            } catch (HyphenateException e) {
                error(callBack, e.getErrorCode(), e.getMessage());
            }
        });
    }

    /**
     * Makes the rows with the given contact value match names: known rows keep their profile, new
     * names get a row, and rows of that value missing from names are removed (a user taken off
     * the black list goes back to being a friend).
     */
    private List<EaseUser> store(List<String> names, int contact) {
        List<EaseUser> result = new ArrayList<>();
        if (names == null) {
            names = new ArrayList<>();
        }
        EmUserDao dao = DemoDbHelper.getInstance(getContext()).getUserDao();
        if (dao == null) {
            for (String name : names) {
                EmUserEntity entity = new EmUserEntity(name);
                entity.setContact(contact);
                result.add(entity);
            }
            return result;
        }
        List<EmUserEntity> rows = new ArrayList<>();
        for (EmUserEntity user : dao.loadUsers()) {
            if (user.getContact() == contact && !names.contains(user.getUsername())) {
                if (contact == 1) {
                    user.setContact(0);
                    rows.add(user);
                } else {
                    dao.deleteUser(user.getUsername());
                }
            }
        }
        for (String name : names) {
            EmUserEntity entity = dao.loadUserByUserId(name);
            if (entity == null) {
                entity = new EmUserEntity(name);
                entity.setContact(contact);
            } else if (contact == 1 || entity.getContact() != 1) {
                // a friend sync keeps black-listed users black-listed
                entity.setContact(contact);
            }
            rows.add(entity);
            result.add(entity);
        }
        dao.insert(rows);
        LiveDataBus.get().with("contact_update").postValue(EaseEvent.create("contact_update", EaseEvent.TYPE.CONTACT));
        return result;
    }
}
