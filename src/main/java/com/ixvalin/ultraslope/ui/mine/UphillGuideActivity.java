/*
 * Reads a guide object from the Intent, falling back to an empty one, and builds the screen from
 * it. The screen shows a vertical list of the guide's images and a title-bar button that opens the
 * video dialog. The video URL decides whether that button is shown at all.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.data.response.HelpUphillGuideResponse;
import com.ixvalin.ultraslope.ui.mine.adapter.UphillGuideAdapter;
import com.ixvalin.ultraslope.ui.mine.dialog.DialogVideo;

/**
 * Uphill-mode guide: its images one under another, and tv_right plays the guide video
 * (download_url) in DialogVideo. The right button is hidden when there is no video.
 */
public class UphillGuideActivity extends MyBaseActivity {

    /**
     * The guide travels as a Parcelable extra under "guide", the key initView reads back.
     */
    public static Intent newIntent(Context context, HelpUphillGuideResponse guide) {
        Intent intent = new Intent(context, UphillGuideActivity.class);
        intent.putExtra("guide", guide);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_uphill_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        HelpUphillGuideResponse guide = getIntent().getParcelableExtra("guide");
        // A missing extra yields an empty guide, so the getters below are called on an object
        // instead of on null.
        if (guide == null) {
            guide = new HelpUphillGuideResponse();
        }
        String videoUrl = guide.getDownload_url();
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_name)).setText("上坡模式指南");
        TextView tvRight = findViewById(R.id.tv_right);
        // isEmpty treats null and "" alike, so either one hides the button.
        tvRight.setVisibility(TextUtils.isEmpty(videoUrl) ? View.GONE : View.VISIBLE);
        // The listener is set even when the button is gone; a GONE view takes no clicks.
        tvRight.setOnClickListener(v -> new DialogVideo(this, videoUrl).show());
        RecyclerView rvList = findViewById(R.id.rv_list);
        // LinearLayoutManager lays the images out one below another in a single column.
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(new UphillGuideAdapter(guide.getImages()));
    }
}
