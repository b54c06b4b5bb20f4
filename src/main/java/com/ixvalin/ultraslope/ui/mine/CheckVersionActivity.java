/*
 * Shows the installed version and lets the user ask the server for a newer one. Tapping the update
 * row sends a fixed client type and version through CommonBiz.checkVersion via startTask. A reply
 * with data stores the remote version in MApplication.remoteAppVerionName, refreshes the red dot
 * and hands an UpdateEntity to XUpdate, whose force and ignorable flags follow the update model.
 * showRedDot reads that shared static field, so onResume calls it again each time the screen
 * returns.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.MApplication;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ralnoria.common.util.ToastUtil;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;

public class CheckVersionActivity extends MyBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_versioncode)
    TextView tvVersionCode;
    /**
     * The red dot is visible only when a known remote version differs from the installed version
     * string.
     */
    @BindView(R.id.iv_red)
    ImageView ivRed;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, CheckVersionActivity.class);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("关于");
        tvVersionCode.setText("1.1.0.10");
    }

    @OnClick({R.id.iv_back, R.id.layout_updata})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_updata:
                // These two literals are the version and client type sent with the check.
                String versionCode ="1.1.0.10";
                String clientType ="1";
                startTask(CommonBiz.getInstance().checkVersion(clientType,versionCode), response -> {
                        // A null reply ends silently, while a reply without data is treated as
                        // already up to date.
                        if (response == null) {
                            return;
                        }
                        if (response.data == null) {
                            ToastUtil.showCenterToast(getString(R.string.check_version_new), CheckVersionActivity.this);
                            return;
                        }
                        // The value is stored before the update prompt so that showRedDot, both
                        // here and on later onResume calls, sees the new remote version.
                        MApplication.remoteAppVerionName = response.data.getVersionNum();
                        showRedDot();
                        // Update model mapping: 0 builds a forced update, 2 an ignorable one, and
                        // 1 and 3 neither. Any other value shows the up-to-date toast instead.
                        if (response.data.getUpdateModel() == 0) {
                            XUpdate.newBuild(CheckVersionActivity.this)
                                    .supportBackgroundUpdate(true)
                                    .build()
                                    .update(getUpdateEntityFromAssets(response.data.getContent(), response.data.getApkPath(), response.data.getVersionNum(), true, false));
                        } else if (response.data.getUpdateModel() == 1) {
                            XUpdate.newBuild(CheckVersionActivity.this)
                                    .supportBackgroundUpdate(true)
                                    .build()
                                    .update(getUpdateEntityFromAssets(response.data.getContent(), response.data.getApkPath(), response.data.getVersionNum(), false, false));
                        } else if (response.data.getUpdateModel() == 2) {
                            XUpdate.newBuild(CheckVersionActivity.this)
                                    .supportBackgroundUpdate(true)
                                    .build()
                                    .update(getUpdateEntityFromAssets(response.data.getContent(), response.data.getApkPath(), response.data.getVersionNum(), false, true));
                        } else if (response.data.getUpdateModel() == 3) {
                            XUpdate.newBuild(CheckVersionActivity.this)
                                    .supportBackgroundUpdate(true)
                                    .build()
                                    .update(getUpdateEntityFromAssets(response.data.getContent(), response.data.getApkPath(), response.data.getVersionNum(), false, false));
                        } else {    //已经是最新版本
                            ToastUtil.showCenterToast(getString(R.string.check_version_new), CheckVersionActivity.this);

                        }
                });
                break;
        }
    }

    /**
     * Builds the entity that XUpdate shows. hasUpdate is always true, so the caller alone decides
     * that an update is offered. log becomes the update text, and versionCode becomes the version
     * name.
     */
    private UpdateEntity getUpdateEntityFromAssets(String log, String downUrl, String versionCode, boolean isForce, boolean isIgnorable) {
        UpdateEntity updateEntity = new UpdateEntity();
        updateEntity.setUpdateContent(log);
        updateEntity.setHasUpdate(true);
        updateEntity.setForce(isForce);
        updateEntity.setIsIgnorable(isIgnorable);
        updateEntity.setDownloadUrl(downUrl);
        updateEntity.setVersionName(versionCode);
        return updateEntity;
    }

    private void showRedDot() {
        // The visibility change is posted to the UI thread, so it runs there whichever thread
        // calls this, including the network callback.
        CheckVersionActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MApplication.remoteAppVerionName!=null&&!"1.1.0.10".equals(MApplication.remoteAppVerionName)) {
                    ivRed.setVisibility(View.VISIBLE);
                }else {
                    ivRed.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the dot each time the screen returns, using whatever remote version was
        // stored last.
        showRedDot();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_checkversion;
    }
}
