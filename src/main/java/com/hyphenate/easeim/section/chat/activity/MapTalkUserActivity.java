/*
 * Shows a list of users that is passed in through the intent. newIntent stores the list as a
 * Serializable extra under "members", initIntent reads it back, and initView hands it to a
 * MapTalkUserAdapter on a vertical RecyclerView. The back button closes the screen.
 */
package com.hyphenate.easeim.section.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.R;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.chat.adapter.MapTalkUserAdapter;
import com.hyphenate.easeui.widget.EaseRecyclerView;
import com.ralnoria.common.data.response.UserResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapTalkUserActivity extends BaseInitActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;

    @BindView(R.id.rv_map_talk_user)
    EaseRecyclerView rvMapTalkUser;

    /**
     * This empty default is replaced in initIntent by whatever the "members" extra holds.
     */
    private List<UserResponse> userResponseList = new ArrayList<>();

    private MapTalkUserAdapter mAdapter;

    /**
     * The cast to Serializable throws ClassCastException if the list passed in is not a
     * Serializable implementation, such as ArrayList.
     */
    public static Intent newIntent(Context context, List<UserResponse> users) {
        Intent intent = new Intent(context, MapTalkUserActivity.class);
        intent.putExtra("members", (Serializable) users);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_talk_user;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // The list is read from getIntent() rather than from the parameter; a missing extra yields
        // null here and replaces the empty default.
        userResponseList = (List<UserResponse>) getIntent().getSerializableExtra("members");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText(getString(R.string.uphill_users_title));
        // The shared title view's size and typeface are reset for this screen.
        tvTitleName.setTextSize(16f);
        tvTitleName.setTypeface(Typeface.DEFAULT);
        // LinearLayoutManager is vertical by default, which gives one user per row.
        rvMapTalkUser.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MapTalkUserAdapter();
        mAdapter.setData(userResponseList);
        rvMapTalkUser.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Only iv_back is wired to this method, so the switch on the view id has a single case.
     */
    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
