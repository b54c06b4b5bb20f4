package com.ixvalin.ultraslope.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.data.response.HelpUphillGuideResponse;
import com.ixvalin.ultraslope.ui.home.OperatorGuideActivity;
import com.ixvalin.ultraslope.util.GetJsonDataUtil;

/**
 * Help of the Me tab: the operator guide catalog list (all of OperatorGuideActivity), with two
 * rows above it for the uphill-mode guide and feedback.
 */
public class HelpActivity extends OperatorGuideActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, HelpActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_help;
    }

    @Override
    public String getNewTitle() {
        return "帮助与反馈";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.layout_feedback).setOnClickListener(v -> ActivityUtils.startActivity(FeedBackActivity.newIntent(this)));
        // The guide's images and video link ship as an asset.
        findViewById(R.id.layout_uphill_guide).setOnClickListener(v -> ActivityUtils.startActivity(UphillGuideActivity.newIntent(this,
                new Gson().fromJson(new GetJsonDataUtil().getJson(this, "uphill_guide.json"), HelpUphillGuideResponse.class))));
    }
}
