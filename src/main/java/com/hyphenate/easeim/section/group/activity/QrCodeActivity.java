/*
 * Shows the signed-in user's name, avatar and a QR code built from their id. initView finds every
 * view by id and wires the back button. It then reads the current user from UserManager, and with
 * no stored user it stops after the title bar, leaving the card blank.
 */
package com.hyphenate.easeim.section.group.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.ixvalin.ultraslope.R;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.ImageHelper;
import com.yzq.zxinglibrary.encode.CodeCreator;

/**
 * 我的二维码: the logged-in user's card. The code holds Constant.QRCode.USER_PRE + app user id,
 * which the scanners cut back to the id and open as a profile.
 */
public class QrCodeActivity extends BaseInitActivity {
    private ImageView ivBack;
    private TextView tvTitleName;
    private ImageView ivAvatar;
    private TextView tvName;
    private ImageView ivQrCode;

    public static Intent newIntent(Context context) {
        return new Intent(context, QrCodeActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack = findViewById(R.id.iv_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        ivQrCode = findViewById(R.id.iv_qr_code);

        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> finish());
        tvTitleName.setText("我的二维码");

        // A null user returns early, so the name, avatar and code stay at their layout defaults.
        UserResponse user = UserManager.getInstance().getUserResponse(this);
        if (user == null) {
            return;
        }
        tvName.setText(user.getNickname());
        ImageHelper.loadAvatar(ivAvatar, user.getAvatarUrl());
        // The code is rendered at 400 by 400 pixels with no centre logo, and the prefix lets
        // scanners tell a user card from other codes.
        Bitmap bitmap = CodeCreator.createQRCode(Constant.QRCode.USER_PRE + user.getId(), 400, 400, null);
        // A null bitmap leaves the image view as it was.
        if (bitmap != null) {
            ivQrCode.setImageBitmap(bitmap);
        }
    }
}
