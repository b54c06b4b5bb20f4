/*
 * Hosts a MapTalkFragment in group map mode for one group, titled with the group's name. newIntent
 * packs the id and name under "id" and "name", and initView reads them back, shows the back arrow,
 * and installs the fragment into the container view.
 */
package com.hyphenate.easeim.section.chat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.R;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.data.local.Constant;

public class GroupMapModeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;

    private String mGroupId;
    private String mGroupName;


    /**
     * These extra keys must match the getStringExtra calls in initView, or the group id and name
     * arrive as null.
     */
    public static Intent newIntent(Context context, String id, String name) {
        Intent intent = new Intent(context, GroupMapModeActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mGroupId = getIntent().getStringExtra("id");
        mGroupName = getIntent().getStringExtra("name");
        ivBack.setVisibility(View.VISIBLE);
        // A missing "name" extra yields null, which TextView shows as empty text.
        tvTitleName.setText(mGroupName);
        // Passes the map-mode type constant, the group id and the value 2 straight into the
        // fragment factory.
        MapTalkFragment targetFragment = MapTalkFragment.newInstance(Constant.Map.TYPE_GROUP_MAP_MODE, mGroupId, 2);
        // replace swaps out any fragment already in the container, and commitAllowingStateLoss
        // lets the commit run even after state is saved, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(com.ralnoria.common.R.id.container, targetFragment).commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_group_map_mode;
    }

    @OnClick(R.id.iv_back)
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
