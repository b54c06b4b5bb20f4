/*
 * Shows one guide issue as HTML in a web view, titled with the name passed in the intent. initView
 * reads the id and name extras, shows the back button and starts loadData. loadData fetches the
 * issue by id, reformats its content through HtmlFormat and loads the result.
 */
package com.ixvalin.ultraslope.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.data.response.PromptsIssuesResponse;
import com.ixvalin.ultraslope.util.HtmlFormat;
import com.ixvalin.ultraslope.widget.webview.MyWebView;

public class OperatorGuideDetailActivity extends MyBaseActivity {

    public static Intent newIntent(Context context, String id, String name) {
        Intent intent = new Intent(context, OperatorGuideDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        return intent;
    }

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.wv_content)
    MyWebView wv;

    private String mId, mName;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_opertor_guid_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both extras come from newIntent; the id selects the issue to fetch and the name is shown
        // as the title.
        mId = getIntent().getStringExtra("id");
        mName = getIntent().getStringExtra("name");
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText(mName);
        loadData();
    }

    private void loadData() {
        showRunningDialog();
        // The running dialog stays up until the detail response reaches this callback.
        startTask(CommonBiz.getInstance().promptsIssuesDetail(mId), response -> {
            PromptsIssuesResponse promptsIssuesResponse = response.data;
            dismissRunningDialog();
            String content = promptsIssuesResponse.getContent();

            String newContent = HtmlFormat.getNewContent(content);
            // With null base and history URLs, the formatted string is rendered as UTF-8 HTML with
            // no page origin for relative links to resolve against.
            wv.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null);
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
