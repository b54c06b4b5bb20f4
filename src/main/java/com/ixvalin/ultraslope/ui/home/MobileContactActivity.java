/*
 * Shows the phone's contacts that have an account on the server, once READ_CONTACTS is granted.
 * initView wires the list, the letter sidebar and the search box, then either loads at once or
 * shows the permission panel, whose tv_auth asks for the permission; onRequestPermissionsResult
 * loads on a grant. loadContacts reads the address book into a number-to-name map, sends all
 * numbers in one request, turns each returned user into an EaseUser through toUser, sorts them and
 * hands off to showList. toUser fills the static PhoneUtil.map with address-book names that
 * showList reads when filtering, so loadContacts empties that map before each rebuild.
 */
package com.ixvalin.ultraslope.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.adapter.MobileContactAdapter;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.biz.MobileContactSidebarPresenter;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.PhoneUtil;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机联系人: the address book (READ_CONTACTS) matched against the server's users by phone number.
 * Matches are listed by initial letter with the address-book name (PhoneUtil.map) and can be
 * sent a friend request.
 */
public class MobileContactActivity extends MyBaseActivity {
    /**
     * Request code sent with the READ_CONTACTS request and matched in onRequestPermissionsResult;
     * results with other codes are ignored there.
     */
    private static final int REQUEST_CONTACTS = 1;

    ImageView ivBack;
    TextView tvTitleName;
    LinearLayout layoutNoPermission;
    View layoutMobileContact;
    RecyclerView rvData;
    EaseSidebar sideBarContact;
    TextView floatingHeader;
    EditText query;
    ImageButton searchClear;
    TextView tv_tip;
    TextView tv_auth;

    private MobileContactAdapter mAdapter;
    /**
     * Full sorted result of the last server match; showList never changes it and gives the adapter
     * a filtered copy instead.
     */
    private final List<EaseUser> mUsers = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, MobileContactActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mobile_contact;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("手机联系人");

        // Starts empty; rows only appear through showList's setNewData.
        mAdapter = new MobileContactAdapter(new ArrayList<>());
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(mAdapter);
        // Only the tv_add child sends a friend request; the position indexes the adapter's
        // current, possibly filtered, data rather than mUsers.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_add) {
                addContact((EaseUser) adapter.getData().get(position));
            }
        });
        // Sidebar touch events go to this presenter, which has been handed the list, the adapter
        // and the floating header.
        MobileContactSidebarPresenter presenter = new MobileContactSidebarPresenter();
        presenter.setupWithRecyclerView(rvData, mAdapter, floatingHeader);
        sideBarContact.setOnTouchEventListener(presenter);

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters mUsers, so emptying the box restores the whole list.
                searchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                showList();
            }
        });

        // With the permission already held the load starts at once; otherwise the no-permission
        // panel stays until tv_auth is tapped.
        if (hasPermission()) {
            loadContacts();
        } else {
            showPermission(false);
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.search_clear) {
            // Clearing fires afterTextChanged, which hides this button and shows the whole list.
            query.getText().clear();
        } else if (id == R.id.tv_auth) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CONTACTS) {
            // Re-checks the real permission state instead of reading grantResults; a denial only
            // shows a toast and leaves the permission panel up.
            if (hasPermission()) {
                loadContacts();
            } else {
                ToastHelper.show("未获得通讯录权限");
            }
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    private void showPermission(boolean granted) {
        // Exactly one of the two panels is visible at a time.
        layoutNoPermission.setVisibility(granted ? View.GONE : View.VISIBLE);
        layoutMobileContact.setVisibility(granted ? View.VISIBLE : View.GONE);
    }

    /**
     * Address book as number (digits and "+" only) to name.
     */
    private Map<String, String> readAddressBook() {
        // Insertion order follows the address book, which decides which entry toUser matches
        // first.
        Map<String, String> book = new LinkedHashMap<>();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Try-with-resources closes the cursor; a null cursor means the loop never runs and the
        // map stays empty.
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                // Strips spaces, dashes and brackets so one number has one key, e.g. "+1 (555)
                // 010-2000" becomes "+15550102000"; a null number becomes empty and is skipped
                // below.
                number = number == null ? "" : number.replaceAll("[^0-9+]", "");
                if (!number.isEmpty()) {
                    // A number listed under two names keeps the later name.
                    book.put(number, name);
                }
            }
        }
        return book;
    }

    private void loadContacts() {
        showPermission(true);
        Map<String, String> book = readAddressBook();
        // With no numbers the server isn't asked; the list is emptied and shown as is.
        if (book.isEmpty()) {
            mUsers.clear();
            showList();
            return;
        }
        showRunningDialog();
        // All numbers go out as one comma-separated string, and the callback rebuilds the whole
        // result from the reply.
        startTask(CommonBiz.getInstance().friendPhoto(TextUtils.join(",", book.keySet())), result -> {
            dismissRunningDialog();
            mUsers.clear();
            // PhoneUtil.map is shared static state; emptying it here keeps names from an earlier
            // load from lingering.
            PhoneUtil.map.clear();
            if (result.data != null) {
                for (UserResponse response : result.data) {
                    mUsers.add(toUser(response, book));
                }
            }
            // Worked order: initials "B", "#", "A" sort as A, B, #, and users with the same
            // initial are ordered by nickname; String.valueOf turns a null into the text "null"
            // instead of throwing.
            Collections.sort(mUsers, (a, b) -> {
                // "#" (no letter) goes last
                String la = a.getInitialLetter();
                String lb = b.getInitialLetter();
                if (!TextUtils.equals(la, lb)) {
                    if ("#".equals(la)) return 1;
                    if ("#".equals(lb)) return -1;
                    return String.valueOf(la).compareTo(String.valueOf(lb));
                }
                return String.valueOf(a.getRealNickName()).compareTo(String.valueOf(b.getRealNickName()));
            });
            showList();
        });
    }

    /**
     * The server user as a list row; its address-book name goes to PhoneUtil.map under its phone.
     */
    private EaseUser toUser(UserResponse response, Map<String, String> book) {
        String phone = response.getPhone() == null ? "" : response.getPhone();
        for (Map.Entry<String, String> entry : book.entrySet()) {
            // A server phone matches a book number equal to it or ending with it, so
            // "+15550102000" in the book still matches "5550102000"; the first match in book order
            // wins, and an empty phone matches nothing.
            if (!phone.isEmpty() && (phone.equals(entry.getKey()) || entry.getKey().endsWith(phone))) {
                // Keyed by the server's phone, the same value setPhone stores below, so showList
                // can look the name up again.
                PhoneUtil.map.put(phone, entry.getValue());
                break;
            }
        }
        // The IM id becomes the EaseUser username, which addContact sends the request to.
        EaseUser user = new EaseUser(response.getImId());
        user.setNickname(response.getNickname());
        user.setRealNickName(response.getNickname());
        user.setAvatar(response.getAvatarUrl());
        user.setPhone(phone);
        return user;
    }

    /**
     * Shows the matches whose nickname, phone or address-book name contains the search text.
     */
    private void showList() {
        // Trimmed, so spaces alone count as no search and show everything; matching is a
        // case-sensitive substring test.
        String key = query.getText().toString().trim();
        List<EaseUser> list = new ArrayList<>();
        for (EaseUser user : mUsers) {
            // Users without an address-book match have no remark and can only match on nickname or
            // phone.
            String remark = PhoneUtil.map.get(user.getPhone());
            if (TextUtils.isEmpty(key)
                    || (user.getRealNickName() != null && user.getRealNickName().contains(key))
                    || (user.getPhone() != null && user.getPhone().contains(key))
                    || (remark != null && remark.contains(key))) {
                list.add(user);
            }
        }
        mAdapter.setNewData(list);
    }

    private void addContact(EaseUser user) {
        // The reason argument is null; the callback thread isn't taken to be the UI thread, so
        // both toasts are posted to it, and progress is ignored.
        EMClient.getInstance().contactManager().aysncAddContact(user.getUsername(), null, new EMCallBack() {
            @Override
            public void onSuccess() {
                ThreadUtils.doOnUIThread(() -> ToastHelper.show("发送成功"));
            }

            @Override
            public void onError(int code, String error) {
                ThreadUtils.doOnUIThread(() -> ToastHelper.show("发送失败"));
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
