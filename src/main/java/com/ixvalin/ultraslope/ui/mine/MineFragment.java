/*
 * Shows the signed-in user's profile page: avatar, name, id, address and gender come from
 * UserManager's cached user, and badges show device connection, firmware update, unread messages
 * and a newer app version. initView and each pull-to-refresh redraw the profile from that cache
 * without any network call. onResume refreshes the badges and starts two requests through getData;
 * the firmware reply is stored in the shared DevVersionEntity and re-runs upDataUI. Clicks on the
 * menu rows go through onClick, which mostly opens other screens, and a ModifyAppUserEvent on the
 * bus redraws the profile.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ixvalin.ultraslope.MApplication;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.data.response.MessageResponse;
import com.ixvalin.ultraslope.util.WeChatUtil;
import com.hyphenate.easeim.section.group.activity.QrCodeActivity;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.entity.DataPageResponse;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.event.ModifyAppUserEvent;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.PreferenceManager;
import com.ralnoria.common.widget.ImageHelper;

import io.agora.blue.wela.SppConnectHelper;
import io.agora.openacall.ui.TestAgoraActivity;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.raphets.roundimageview.RoundImageView;

public class MineFragment extends BaseFragment {

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.iv_avatar)
    RoundImageView ivAvatar;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_devicestate)
    TextView tvDevicestate;
    @BindView(R.id.tv_dev_updata)
    TextView tv_dev_updata;

    @BindView(R.id.iv_msgred)
    ImageView ivMsgred;

    /**
     * app是否有新版本
     */
    @BindView(R.id.iv_about_red)
    ImageView ivAboutRed;

    /**
     * Shared connection helper taken from the application in initView; only its isConnected state
     * is read, once per onResume.
     */
    private SppConnectHelper mSppConnectHelper;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected void initView(View rootView) {
        setNeedOnBus(true);
        mSppConnectHelper = ((MApplication) MApplication.getInstance()).getSppConnectHelper();
        // Pull-to-refresh only re-reads the cached user and starts no request, so loadData stops
        // the spinner right away.
        swipeLayout.setOnRefreshListener(() -> {
            loadData();
        });

        // Draws the profile once when the view is built, before any refresh gesture.
        loadData();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("MineFragment", "mineFragment onResume");

        // Starts the firmware and message requests again on every return to this screen.
        getData();
        // Connection state is sampled only here, so the label can lag behind until the next resume
        // if the device connects or drops in the meantime.
        if (mSppConnectHelper.isConnected()) {
            tvDevicestate.setVisibility(View.VISIBLE);
        } else {
            tvDevicestate.setVisibility(View.GONE);
        }

        // Applies the firmware badge from whatever DevVersionEntity holds now; the devVersion
        // reply in getData calls upDataUI again once fresh data arrives.
        upDataUI();
        if (MApplication.remoteAppVerionName == null) {
            ivAboutRed.setVisibility(View.GONE);
        } else {
            if ("1.1.0.10".equals(MApplication.remoteAppVerionName)) {
                ivAboutRed.setVisibility(View.GONE);
            } else {
                ivAboutRed.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bound to the looper of the thread that builds the fragment; every message, whatever its what
     * value, re-evaluates the firmware badge.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // After unbind this field is null, so a message handled once the view is gone changes
            // nothing.
            if (tv_dev_updata != null) {
                boolean activateService = MApplication.INSTANCE.getDevVersionEntity().needUp();
                if (activateService) {
                    tv_dev_updata.setVisibility(View.VISIBLE);
                } else {
                    tv_dev_updata.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Sending a message defers the badge update to the handler's looper instead of touching the
     * view inside the caller's stack.
     */
    public void upDataUI() {

        handler.sendEmptyMessage(1);

    }

    @OnClick({R.id.layout_personal_info, R.id.iv_qr_right,
            R.id.layout_msg, R.id.layout_buy,
            R.id.layout_device,
            R.id.layout_share, R.id.layout_help,
            R.id.layout_set, R.id.layout_auto_listener_group, R.id.layout_version})
    public void onClick(View view) {
        // Each id listed in @OnClick has a case here; layout_share and layout_auto_listener_group
        // can both end in TestAgoraActivity.
        switch (view.getId()) {
            case R.id.layout_buy:
                buyDevice();
                break;

            case R.id.layout_personal_info:
                ActivityUtils.startActivity(PersonalInfoActivity.newIntent(getActivity()));
                break;
            case R.id.iv_qr_right:
                ActivityUtils.startActivity(QrCodeActivity.newIntent(getActivity()));
                break;
            case R.id.layout_msg:
                ActivityUtils.startActivity(MsgActivity.newIntent(getActivity()));
                break;
            case R.id.layout_share:
                // In debug builds the share row opens the test screen and returns, so share() runs
                // only in other builds.
                if (CommonUtils.isDebug(getActivity())) {
                    ActivityUtils.startActivity(new Intent(getActivity(), TestAgoraActivity.class));
                    return;
                }
                share();
                break;
            case R.id.layout_help:
                ActivityUtils.startActivity(HelpActivity.newIntent(getActivity()));
                break;

            case R.id.layout_device:
                ActivityUtils.startActivity(MyDeviceActivity.newIntent(getActivity()));
                break;

            case R.id.layout_set:
                ActivityUtils.startActivity(SetActivity.newIntent(getActivity()));
                break;

            case R.id.layout_auto_listener_group:
                ActivityUtils.startActivity(TestAgoraActivity.newIntent(getActivity()));
                break;
            case R.id.layout_version:
                ActivityUtils.startActivity(CheckVersionActivity.newIntent(getActivity()));
                break;
        }
    }

    private void buyDevice() {
        WeChatUtil.getInstance().openMiniProgram();
    }

    private void share() {

        // Turns the bundled share picture into a Bitmap, stores it in the device image gallery
        // through MediaStore, and offers the resulting content Uri to any app that accepts
        // ACTION_SEND with an image type.
        Bitmap icon = ImageUtils.drawable2Bitmap(getResources().getDrawable(R.mipmap.ic_qrshare));
        Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), icon, null, null));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "分享"));
    }


    /**
     * flushUserView finishes synchronously, so the refresh spinner can be stopped and the layout
     * re-enabled right after it.
     */
    private void loadData() {
        flushUserView();
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(true);
    }

    private void flushUserView() {
        UserResponse user = UserManager.getInstance().getUserResponse(getActivity());

        ImageHelper.loadAvatar(ivAvatar, StringUtils.null2Length0(user.getAvatarUrl()));
        tvName.setText(StringUtils.null2Length0(user.getNickname()));
        tvId.setText(StringUtils.null2Length0(user.getIdentifyId()));

        // An empty or null address leaves the view's earlier text in place; a present one is shown
        // with three trailing spaces.
        if (!StringUtils.null2Length0(user.getAddress()).isEmpty()) {
            tvAddress.setText(StringUtils.null2Length0(user.getAddress()) + "   ");
        }

        // Gender must match "MALE" or "FEMALE" exactly; anything else, null included, hides the
        // icon but keeps its space because INVISIBLE is used.
        if (TextUtils.equals("MALE", user.getGender())) {
            ivGender.setImageResource(R.mipmap.ic_boy);
            ivGender.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("FEMALE", user.getGender())) {
            ivGender.setImageResource(R.mipmap.ic_girl);
            ivGender.setVisibility(View.VISIBLE);
        } else {
            ivGender.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fetches message page 0. An empty or null list leaves the dot as it was. Otherwise the dot is
     * visible only when the first item's sendAt differs from the last one MsgActivity stored.
     */
    @SuppressLint("CheckResult")
    public void getData() {
        // The handset's latest firmware, for the update badge (needUp) here and on My device.
        startTask(CommonBiz.getInstance().devVersion(null), response -> {
            // Stores the firmware reply where the Handler's needUp check reads it, then posts the
            // badge update.
            MApplication.INSTANCE.getDevVersionEntity().setInfo(response.data);
            upDataUI();
        });
        startTask(CommonBiz.getInstance().message(0),
                new Consumer<DataResponse<DataPageResponse<List<MessageResponse>>>>() {
                    @Override
                    public void accept(DataResponse<DataPageResponse<List<MessageResponse>>> response) throws Exception {
                        if (response.data.getContent() != null && response.data.getContent().size() > 0) {
                            if (!response.data.getContent().get(0).getSendAt().equals(PreferenceManager.getInstance().getLastMsgData())) {
                                ivMsgred.setVisibility(View.VISIBLE);
                            } else {
                                ivMsgred.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }


    /**
     * ModifyAppMobileActivity posts this event after saving a new phone number; the profile views
     * are redrawn from the cached user on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyAppUserEvent(ModifyAppUserEvent event) {
        flushUserView();
    }
}
