/*
 * Search screen for accounts. The user types a keyword, and the keyboard's search action calls
 * refresh(); getData() then sends the trimmed keyword and the current page index to
 * CommonBiz.friendSearch and passes the page's content and total page count to doSuc. Emptying the
 * text, by typing or with the clear button, empties the shown list. Tapping an item's add button
 * sends a contact request through the Hyphenate client and reports the outcome with a toast on the
 * UI thread.
 */
package com.ixvalin.ultraslope.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.adapter.SearchUltraSlopeAdapter;
import com.ixvalin.ultraslope.base.MytBaseListActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.ralnoria.common.data.entity.DataPageResponse;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ToastHelper;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SearchUltraSlopeActivity extends MytBaseListActivity<UserResponse> {
    @BindView(R.id.query)
    EditText query;
    @BindView(R.id.search_clear)
    ImageButton searchClear;


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The clear button shows only while there is text. When the text becomes empty, the
        // current results are dropped and the list is redrawn, so old matches never sit under an
        // empty box.
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.INVISIBLE);
                    if (mAdapter.getData() != null) {
                        mAdapter.getData().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search key is handled. It is consumed (returns true) even when the
                // query is blank, so whitespace-only input hides the keyboard without searching.
                // Other actions return false and fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(query.getText().toString().trim())) {
                        refresh();
                    }
                    KeyboardUtils.hideSoftInput(SearchUltraSlopeActivity.this);
                    return true;
                }
                return false;
            }
        });
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SearchUltraSlopeActivity.class);
        return intent;
    }

    @Override
    public String getNewTitle() {
        // The title text means "Search account".
        return "搜索账号";
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_search_ultra_slope;
    }


    @Override
    public BaseQuickAdapter getAdapter() {
        return new SearchUltraSlopeAdapter(null);
    }

    /**
     * Returns false to the base list activity. In this class, results are requested from the
     * search action set up in initView.
     */
    @Override
    protected boolean isFirstLoad() {
        return false;
    }


    @Override
    public void getData() {
        // The query is read and trimmed on every call, so a later page request uses whatever text
        // is in the box at that moment.
        String condition = query.getText().toString().trim();
        showRunningDialog();
        startTask(CommonBiz.getInstance().friendSearch(mPageIndex, condition), new Consumer<DataResponse<DataPageResponse<List<UserResponse>>>>() {
            @Override
            public void accept(DataResponse<DataPageResponse<List<UserResponse>>> response) throws Exception {
                // Dismisses the progress dialog opened above, then hands the page's content and
                // total page count to doSuc.
                dismissRunningDialog();
                doSuc(response.data.getContent(), response.data.getTotalPages());
            }
        });
    }

    @Override
    public void itemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void itemChildClick(BaseQuickAdapter adapter, View view, int position) {
        UserResponse userResponse = (UserResponse) adapter.getData().get(position);
        if (view.getId() == R.id.tv_add) {
            try {
                // Sends a contact request to the row's IM id with a null reason. Both callbacks
                // switch to the UI thread through ThreadUtils before showing a toast meaning
                // "sent" or "failed". Progress updates are ignored, and a thrown exception is only
                // printed.
                EMClient.getInstance().contactManager().aysncAddContact(userResponse.getImId(), null, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                            @Override
                            public void doOnUI() {
                                ToastHelper.show("发送成功");
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                            @Override
                            public void doOnUI() {
                                ToastHelper.show("发送失败");
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.tv_cancel, R.id.search_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.search_clear:
                // Clearing the text fires the watcher above, which already empties and redraws the
                // list, so the clear below runs on data that is already empty.
                query.getText().clear();
                if (mAdapter.getData() != null) {
                    mAdapter.getData().clear();
                }
                break;
        }
    }

}
