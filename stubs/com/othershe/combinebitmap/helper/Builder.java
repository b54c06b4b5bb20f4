// Stand-in for the CombineBitmap library: collects the settings, loads each URL with Glide (the
// placeholder stands in for missing or failed images), combines them with the layout manager and
// sets the result on the ImageView.
package com.othershe.combinebitmap.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.othershe.combinebitmap.layout.ILayoutManager;
import com.othershe.combinebitmap.layout.WechatLayoutManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Images load through Glide here, and a result that comes back late is dropped when the same view
 * has since been given a newer build. The library itself loads and caches images with its own
 * loader.
 */
public class Builder {

    private static final int MAX_COUNT = 9;
    /** The newest combine started for each view; an older one finishing late is dropped. */
    private static final Map<ImageView, Builder> LATEST = new WeakHashMap<>();

    private final Context context;
    private ILayoutManager layoutManager = new WechatLayoutManager();
    private int size = 40;
    private int gap;
    private int gapColor = Color.WHITE;
    private int placeholder;
    private String[] urls = new String[0];
    private ImageView imageView;

    private Bitmap[] bitmaps;
    private int pending;
    private int sizePx;

    public Builder(Context context) {
        this.context = context;
    }

    public Builder setLayoutManager(ILayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /** Side of the combined bitmap, in dp. */
    public Builder setSize(int size) {
        this.size = size;
        return this;
    }

    /** Space between cells, in dp. */
    public Builder setGap(int gap) {
        this.gap = gap;
        return this;
    }

    public Builder setGapColor(int gapColor) {
        this.gapColor = gapColor;
        return this;
    }

    public Builder setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public Builder setUrls(String... urls) {
        this.urls = urls == null ? new String[0] : urls;
        return this;
    }

    public Builder setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public void build() {
        if (imageView == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start();
        } else {
            new Handler(Looper.getMainLooper()).post(this::start);
        }
    }

    private void start() {
        LATEST.put(imageView, this);
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        float density = context.getResources().getDisplayMetrics().density;
        sizePx = Math.max(1, Math.round(size * density));
        int gapPx = Math.round(gap * density);
        int count = Math.min(urls.length, MAX_COUNT);
        int cell = layoutManager.cellSize(sizePx, gapPx, Math.max(1, count));
        bitmaps = new Bitmap[count];
        pending = count;
        if (count == 0) {
            bitmaps = new Bitmap[]{placeholderBitmap(cell)};
            finish(gapPx);
            return;
        }
        for (int i = 0; i < count; i++) {
            final int index = i;
            String url = urls[i];
            if (TextUtils.isEmpty(url)) {
                done(index, placeholderBitmap(cell), gapPx);
                continue;
            }
            Glide.with(app)
                    .asBitmap()
                    .load(url)
                    .apply(RequestOptions.centerCropTransform())
                    .into(new CustomTarget<Bitmap>(cell, cell) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            done(index, resource, gapPx);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            done(index, placeholderBitmap(cell), gapPx);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholderDrawable) {
                        }
                    });
        }
    }

    private void done(int index, Bitmap bitmap, int gapPx) {
        bitmaps[index] = bitmap;
        pending--;
        if (pending == 0) {
            finish(gapPx);
        }
    }

    private void finish(int gapPx) {
        if (LATEST.get(imageView) != this) {
            return;
        }
        Bitmap combined = layoutManager.combineBitmap(sizePx, gapPx, gapColor, bitmaps);
        imageView.setImageBitmap(combined);
    }

    private Bitmap placeholderBitmap(int cell) {
        if (placeholder == 0) {
            return null;
        }
        Drawable drawable = context.getDrawable(placeholder);
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cell, cell, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, cell, cell);
        drawable.draw(canvas);
        return bitmap;
    }
}
