/*
 * Full-screen image pager that can save the visible image to device storage. newIntent puts the
 * image list and the start position in the BigImageManager singleton instead of in intent extras,
 * and onCreate reads them back from there. Callers must therefore build the intent with newIntent.
 * The download button copies a local file on an IO thread or, when only a remote URL exists, loads
 * the bitmap with Glide and writes it as PNG. Both paths broadcast a media scan and show a toast
 * with the outcome.
 */
package com.hyphenate.easeui.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.biz.BigImageManager;
import com.hyphenate.easeui.ui.base.EaseBaseActivity;
import com.hyphenate.util.UriUtils;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ToastHelper;

import java.io.File;
import java.util.List;

public class BigImageActivity extends EaseBaseActivity {

    ViewPager vp_data;
    ImageView iv_back;
    ImageView iv_download;
    private List<BigImageEntity> mBigImageEntitys;
    private int mPosition;
    private BigImageAdapter mAdapter;
    /**
     * Destination of the most recent local copy. It is written on the IO thread and checked
     * afterwards on the UI thread.
     */
    private File fileNew;


    public static Intent newIntent(Context context, List<BigImageEntity> bigImageEntities, int position) {
        Intent intent = new Intent(context, BigImageActivity.class);
        // The returned intent carries no data of its own. Another call to newIntent before this
        // activity's onCreate would overwrite what it reads.
        BigImageManager.getInstance().setPosition(position);
        BigImageManager.getInstance().setBigImageEntitys(bigImageEntities);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_big_image);
        super.onCreate(savedInstanceState);
        this.mPosition = BigImageManager.getInstance().getPosition();
        this.mBigImageEntitys = BigImageManager.getInstance().getBigImageEntitys();
        vp_data = findViewById(R.id.vp_data);
        iv_back = findViewById(R.id.iv_back);
        iv_download = findViewById(R.id.iv_download);
        iv_back.setOnClickListener((view) -> {
            finish();
        });
        iv_download.setOnClickListener((view) -> {
            // Saves the page currently shown, not necessarily the start position.
            BigImageEntity bigImageEntity = mBigImageEntitys.get(vp_data.getCurrentItem());
            // A local file takes priority. The remote URL is used only when no local file exists
            // at the URI.
            if (UriUtils.isFileExistByUri(this, bigImageEntity.getImgUri())) {
                ThreadUtils.doOnIOThread(() -> {
                    File oldFile = com.blankj.utilcode.util.UriUtils.uri2File(bigImageEntity.getImgUri());
                    String extensionName = FileUtils.getFileExtension(oldFile.getAbsoluteFile());
                    String name = "img";
                    // The file name is "img" plus the current milliseconds, plus "." and the
                    // source extension when one exists. Without an extension the name stays bare.
                    name = name + System.currentTimeMillis();
                    if (!TextUtils.isEmpty(extensionName)) {
                        name = name + "." + extensionName;
                    }
                    fileNew = new File(Environment.getExternalStorageDirectory(), name);
                    FileUtils.copy(oldFile, fileNew);
                }, () -> {
                    ThreadUtils.doOnUIThread(() -> {
                        // Success is judged by whether the destination file exists once the copy
                        // step has finished.
                        if (fileNew != null && fileNew.exists()) {
                            // The media scan broadcast lets gallery apps index the new file.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(fileNew));
                            sendBroadcast(intent);
                            ToastHelper.show("保存成功");
                        } else {
                            ToastHelper.show("保存失败");
                        }
                    });
                });

            } else if (!TextUtils.isEmpty(bigImageEntity.getRemoteUrl())) {
                Glide.with(this)
                        .asBitmap()
                        .load(bigImageEntity.getRemoteUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Remote images are always re-encoded as PNG under
                                // CommonUtils.getDir(), whatever their original format.
                                String fileName = CommonUtils.getDir() + System.currentTimeMillis() + ".png";
                                if (!ImageUtils.save(resource, fileName, Bitmap.CompressFormat.PNG)) {
                                    ToastHelper.show("保存失败");
                                    return;
                                }
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(new File(fileName)));
                                sendBroadcast(intent);
                                ToastHelper.show("保存成功");
                            }
                        });
            } else {
                ToastHelper.show("图片不存在");
            }

        });

        mAdapter = new BigImageAdapter(getSupportFragmentManager(), mBigImageEntitys);
        vp_data.setAdapter(mAdapter);
        // The adapter is set first so the start position refers to an existing page.
        vp_data.setCurrentItem(mPosition);


    }


}
