/*
 * Shows a group's invitation QR code beside a combined avatar of up to four members, and saves or
 * shares a snapshot of that card as a PNG. initIntent reads the group id and name, initView builds
 * the signed QR content, and initData asks the view model for member ids. Those ids are resolved
 * to avatar URLs on an IO thread, and the tile is then assembled on the UI thread. Save and share
 * both go through createPic, which snapshots layoutNeedSave, writes it on an IO thread and stores
 * the result in mShareFile. Once that file exists, share reuses it and takes no new snapshot.
 */
package com.hyphenate.easeim.section.group.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ixvalin.ultraslope.R;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.group.viewmodels.GroupPickContactsViewModel;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.hyphenate.util.PathUtil;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ToastHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.encode.CodeCreator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GroupQrCodeActivity extends BaseInitActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_avatar1)
    ImageView ivAvatar;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.layout_need_save)
    View layoutNeedSave;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;

    /**
     * Loads the member id list; created in initData and observed for the lifetime of this
     * activity.
     */
    private GroupPickContactsViewModel groupPickContactsViewModel;

    private String mGroupId;
    private String mGroupName;
    /**
     * Avatar URLs in member order, at most four. Cleared and refilled each time the member list
     * arrives, with "" for a member whose profile is unknown so the placeholder is drawn in that
     * slot.
     */
    List<String> avatarUrls = new ArrayList<>();
    /**
     * Last written snapshot. It is null until createPic succeeds and is reset to null when writing
     * fails, and the share branch checks it before reusing the file.
     */
    private File mShareFile;

    /**
     * The "id" and "name" extras set here are the keys initIntent reads back.
     */
    public static Intent newIntent(Context context, String groupId, String groupName) {
        Intent intent = new Intent(context, GroupQrCodeActivity.class);
        intent.putExtra("id", groupId);
        intent.putExtra("name", groupName);
        return intent;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mGroupId = getIntent().getStringExtra("id");
        mGroupName = getIntent().getStringExtra("name");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("群二维码");
        tvGroupName.setText(mGroupName);

        // The MD5 input ties the code to the current user and the moment it was drawn: groupId,
        // ":", a fixed string, the millisecond time, "@" and the user id. For example, group "g1",
        // time 1000 and user "u7" give "g1:" + fixed string + "1000@u7", which is hashed and
        // lower-cased to 32 hex characters.
        String userId = UserManager.getInstance().getUserResponse(this).getId();
        long time = System.currentTimeMillis();
        String str = mGroupId + ":" + "YOUR_SIGN_SALT" + time + "@" + userId;
        String sign = EncryptUtils.encryptMD5ToString(str).toLowerCase();
        // The payload carries the group id after the group prefix and repeats time and inviter as
        // plain query values, so a reader can recompute the same hash from the same parts.
        String content = Constant.QRCode.GROUP_PRE + mGroupId + "?time=" + time + "&sign=" + sign + "&inviter=" + userId;
        // 400 by 400 pixels. When encoding returns null, the image view keeps whatever it showed
        // before.
        Bitmap bitmap = CodeCreator.createQRCode(content, 400, 400, null);
        if (null != bitmap) {
            ivQrCode.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        groupPickContactsViewModel = new ViewModelProvider(this).get(GroupPickContactsViewModel.class);
        groupPickContactsViewModel.getGroupMembers(mGroupId);
        // The observer stays registered, so every later successful member list rebuilds the avatar
        // tile again.
        groupPickContactsViewModel.getGroupMembersObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<List<String>>() {
                @Override
                public void onSuccess(List<String> data) {
                    // Cleared on the UI thread before the worker refills it, so a repeated
                    // emission does not append to the previous list.
                    avatarUrls.clear();
                    ThreadUtils.doOnIOThread(new ThreadUtils.ThreadTask() {
                        @Override
                        public void doOnThread() {
                            // Walks ids in list order and stops once four URLs are collected, so
                            // six members yield only the first four entries. An empty member list
                            // leaves avatarUrls empty.
                            for (String imId : data) {
                                UserResponse userResponse = UserManager.getInstance().getUserResponse(mContext);
                                EaseUserProfileProvider easeUserProfileProvider = EaseIM.getInstance().getUserProvider();
                                // The signed-in user's own avatar comes from the locally stored
                                // profile. Every other member is looked up through the EaseIM user
                                // provider when one is set.
                                if (TextUtils.equals(userResponse.getImId(), imId)) {
                                    avatarUrls.add(userResponse.getAvatarUrl());
                                } else {
                                    if (null != easeUserProfileProvider) {
                                        EaseUser easeUser = easeUserProfileProvider.getUser(imId);
                                        if (null == easeUser) {
                                            avatarUrls.add("");
                                        } else {
                                            // A known user with no avatar also yields "", keeping
                                            // one slot per member.
                                            avatarUrls.add(StringUtils.null2Length0(easeUser.getAvatar()));
                                        }
                                    } else {
                                        avatarUrls.add("");
                                    }
                                }
                                if (avatarUrls.size() >= 4) {
                                    break;
                                }
                            }
                        }
                    }, new ThreadUtils.CallBack() {
                        @Override
                        public void doCallBack() {
                            // The tile is built on the UI thread because it is set on ivAvatar. It
                            // uses a size of 58, gaps of 3 in the gap colour, and the default
                            // avatar as placeholder for empty URLs.
                            ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                                @Override
                                public void doOnUI() {
                                    CombineBitmap.init(GroupQrCodeActivity.this)
                                            .setLayoutManager(new WechatLayoutManager())
                                            .setSize(58)
                                            .setGap(3)
                                            .setPlaceholder(R.mipmap.ic_default_avatar)
                                            .setGapColor(getResources().getColor(com.ralnoria.common.R.color.bg_avatar1))
                                            .setUrls(avatarUrls.toArray(new String[avatarUrls.size()]))
                                            .setImageView(ivAvatar)
                                            .build();
                                }
                            });
                        }
                    });
                }
            });
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_save, R.id.tv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // The PNG is written only after both storage permissions are granted. A denial
                // shows a toast and saves nothing.
                AndPermission.with(this)
                        .runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(permissions -> {
                            createPic(layoutNeedSave, true, null);
                        }).onDenied(permissions -> {
                    ToastHelper.show(com.ralnoria.common.R.string.permission_apply_fail);
                }).start();
                break;
            case R.id.tv_share:
                // A file from an earlier save or share is reused as is. Otherwise the snapshot is
                // written first, and the contact picker opens from the callback only after writing
                // succeeds.
                if (null != mShareFile) {
                    ActivityUtils.startActivity(SelectContactActivity.newIntent(this, null, "2", mShareFile.getPath()));
                } else {
                    createPic(layoutNeedSave, true, () -> {
                        ActivityUtils.startActivity(SelectContactActivity.newIntent(this, null, "2", mShareFile.getPath()));
                    });
                }
                break;
            default:
                break;
        }
    }


    /**
     * The drawing cache is captured on the calling thread and the file is written on an IO thread.
     * The gallery scan and toast then run on the UI thread, and the callback fires only when a
     * file exists.
     */
    private void createPic(View view, boolean saveFile, CallBack callBack) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();//开启缓存
        Bitmap cache = view.getDrawingCache();
        // The cache is copied before destroyDrawingCache releases it, so the worker thread reads
        // pixels that stay valid. A null cache yields a null bitmap.
        Bitmap bitmap = null != cache ? cache.copy(Bitmap.Config.ARGB_8888, false) : null;
        view.destroyDrawingCache();
        ThreadUtils.doOnIOThread(() -> {
            // The millisecond time makes each snapshot name distinct, e.g. "share1000.png". An
            // existing file with that name is deleted before writing.
            String fileName = "share" + System.currentTimeMillis() + ".png";
            try {
                mShareFile = new File(PathUtil.getInstance().getImagePath() + "/", fileName);

                if (mShareFile.exists()) {
                    mShareFile.delete();
                }

                try (FileOutputStream out = new FileOutputStream(mShareFile.getPath())) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mShareFile = null;
            } catch (IOException e) {
                e.printStackTrace();
                mShareFile = null;
            }
        }, () -> {
            ThreadUtils.doOnUIThread(() -> {
                // The media scanner broadcast makes the new PNG appear in the gallery. Both
                // callers here pass saveFile as true, so this runs whenever the file was written.
                if (saveFile && null != mShareFile) {
                    //通知相册更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(mShareFile);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    ToastHelper.show("保存成功");
                }
            });
            if (null != callBack && null != mShareFile)
                callBack.createPicSuc();
        });
    }

    /**
     * Run after createPic has written the file; the share branch uses it to open the contact
     * picker.
     */
    public interface CallBack {
        void createPicSuc();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_qr_code;
    }
}
