/*
 * Hosts the joined-groups fragment under a title bar and a search box, and passes every change of
 * the search text to that fragment as a filter. initView creates the fragment and attaches it.
 * search() hands the trimmed query to the fragment's loadData, but only once the fragment is added
 * and has a view. The fragment's answer comes back as a GroupContactEvent on the event bus, which
 * toggles the empty text.
 */
package com.hyphenate.easeim.section.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.contact.fragment.GroupContactManageFragment;
import com.hyphenate.easeim.section.group.activity.GroupPrePickActivity;
import com.ixvalin.ultraslope.R;
import com.ralnoria.common.data.event.GroupContactEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的群组: the joined groups (GroupContactManageFragment) with a search box filtering them by
 * name. iv_right creates a group.
 */
public class GroupContactManageActivity extends BaseInitActivity {
    /**
     * None of these views is assigned in this class. initView and initListener dereference them,
     * so they must already be bound when those run.
     */
    ImageView ivBack;
    TextView tvTitleName;
    TextView tv_empty_content;
    ImageView ivRight;
    EditText query;
    ImageButton searchClear;
    LinearLayout ll_em;

    private GroupContactManageFragment fragment;

    public static Intent newIntent(Context context) {
        return new Intent(context, GroupContactManageActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_contact_manage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Turned on because onGroupContactEvent is an event-bus subscriber.
        setNeedOnBus(true);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("我的群组");
        ivRight.setImageResource(R.mipmap.ic_add);
        ivRight.setVisibility(View.VISIBLE);

        fragment = new GroupContactManageFragment();
        // commit() runs asynchronously, so the fragment may not be added yet when the first text
        // change arrives. search() checks for that.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    @Override
    protected void initListener() {
        super.initListener();
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the box is empty, the clear button becomes INVISIBLE rather than GONE, so
                // it keeps its space. Every edit, including clearing the text, runs search again,
                // and an empty box sends an empty string.
                searchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                search();
            }
        });
        // The keyboard's search key runs the same search and hides the keyboard. Other editor
        // actions return false, so their default handling still runs.
        query.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                hideKeyboard();
                return true;
            }
            return false;
        });
        // Clearing the text fires afterTextChanged, which hides this button and searches again.
        searchClear.setOnClickListener(v -> query.getText().clear());
    }

    private void search() {
        // A call made before the fragment is attached and has a view is dropped, not queued.
        if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
            fragment.loadData(query.getText().toString().trim());
        }
    }

    /**
     * Click handler for the title bar. iv_right is looked up in the common library's R class, not
     * in the app's.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == com.ralnoria.common.R.id.iv_right) {
            GroupPrePickActivity.actionStart(mContext);
        }
    }

    /**
     * Posted by the fragment after each (filtered) load: shows the empty text when nothing matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupContactEvent(GroupContactEvent event) {
        tv_empty_content.setVisibility(event.hasContact ? View.GONE : View.VISIBLE);
    }
}
