/*
 * Shows one image page. newInstance stores the entity in BigImageManager's map keyed by message id
 * and puts only that id in the fragment arguments. initView looks the entity up again by that id,
 * so an absent map entry falls back to the default picture. A local file is preferred, then the
 * remote URL, then the default picture.
 */
package com.hyphenate.easeui.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.biz.BigImageManager;
import com.hyphenate.util.UriUtils;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.widget.ImageHelper;

public class BigImageFragment extends BaseFragment {

    private BigImageEntity bigImageEntity;
    ImageView ivIcon;

    public static BigImageFragment newInstance(BigImageEntity bigImageEntity) {
        BigImageFragment bigImageFragment = new BigImageFragment();
        // Entities sharing a message id overwrite each other in the map, so the last one created
        // wins.
        BigImageManager.getInstance().getMap().put(bigImageEntity.getMsgId(), bigImageEntity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", bigImageEntity.getMsgId());
        bigImageFragment.setArguments(bundle);
        return bigImageFragment;
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_big_image;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        String id = bundle.getString("id");
        // A null result means the map no longer holds this id, and the default image is shown.
        bigImageEntity = (BigImageEntity) BigImageManager.getInstance().getMap().get(id);
        ivIcon = view.findViewById(R.id.iv_icon);
        if (bigImageEntity == null) {
            ivIcon.setImageResource(R.mipmap.ic_default_pic);
            return;
        }
        if (UriUtils.isFileExistByUri(getActivity(), bigImageEntity.getImgUri())) {
            RequestOptions options = new RequestOptions();
            // The placeholder stays visible while Glide decodes the local file.
            options.placeholder(com.ralnoria.common.R.mipmap.ic_default_pic);
            Glide.with(this).load(bigImageEntity.getImgUri()).apply(options).into(ivIcon);
        } else if (!TextUtils.isEmpty(bigImageEntity.getRemoteUrl())) {
            ImageHelper.load(ivIcon, bigImageEntity.getRemoteUrl());
        } else {
            ivIcon.setImageResource(R.mipmap.ic_default_pic);
        }
    }
}
