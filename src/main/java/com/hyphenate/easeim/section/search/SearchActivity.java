/*
 * Shared search screen logic. initView finds the box, clear button and list and installs the
 * subclass's adapter. initListener connects typing, the keyboard search action, the clear button
 * and row taps, and relies on the fields initView sets. Typing runs a search on every change while
 * text is present. The search key runs one on the trimmed text and hides the keyboard.
 */
package com.hyphenate.easeim.section.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvalin.ultraslope.R;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeui.adapter.EaseBaseRecyclerViewAdapter;

/**
 * Base search screen: a search box over a list. The subclass supplies the adapter, runs the
 * search and handles taps on the results.
 */
public abstract class SearchActivity extends BaseInitActivity {
    protected EditText query;
    protected ImageButton searchClear;
    protected RecyclerView rvList;
    /**
     * Raw type, so subclasses can supply an adapter for any row type.
     */
    protected EaseBaseRecyclerViewAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        query = findViewById(R.id.query);
        searchClear = findViewById(R.id.search_clear);
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = getAdapter();
        rvList.setAdapter(adapter);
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
                // The clear button is shown only while there is text.
                searchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Untrimmed text is passed here, so '  ab' is searched with its spaces. Emptying
                // the box runs no search and leaves the old results.
                if (s.length() > 0) {
                    searchMessages(s.toString());
                }
            }
        });
        query.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String content = query.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    hideKeyboard();
                    searchMessages(content);
                }
                // Returns true for the search action even when the text is blank, so the
                // keyboard's default handling does not run.
                return true;
            }
            return false;
        });
        searchClear.setOnClickListener(v -> {
            // Clearing the text fires afterTextChanged with length 0, which hides this button. The
            // list is emptied explicitly because no search runs then.
            query.getText().clear();
            adapter.setData(null);
        });
        adapter.setOnItemClickListener((view, position) -> onChildItemClick(view, position));
    }

    protected abstract EaseBaseRecyclerViewAdapter getAdapter();

    public abstract void searchMessages(String content);

    /**
     * Does nothing by default; subclasses override it to act on a tapped result.
     */
    protected void onChildItemClick(View view, int position) {
    }
}
