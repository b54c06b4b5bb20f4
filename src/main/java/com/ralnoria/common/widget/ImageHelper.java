/*
 * Static wrappers around Glide for loading images into ImageViews, with placeholder, fixed-size,
 * blurred and blocking-bitmap variants. The short overloads delegate to the three-argument load
 * with a default placeholder. Each ImageView method returns quietly when the view is null.
 * Requests use the view's context, so Glide ties them to that context's lifecycle.
 */
package com.ralnoria.common.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ralnoria.common.R;
import com.ralnoria.common.base.BaseApplication;

import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageHelper {

	public static void load(ImageView imageView, String url) {
		load(imageView, url, R.mipmap.ic_default_pic);
	}

	/**
	 * Works like load, but with the default avatar as the placeholder.
	 */
	public static void loadAvatar(ImageView imageView, String url) {
		load(imageView, url, R.mipmap.ic_default_avatar);
	}

	public static void load(ImageView imageView, String url, int defaultRes) {
		if (imageView == null) {
			return;
		}
		// The placeholder shows while the request is pending.
		RequestOptions options = new RequestOptions().placeholder(defaultRes);
		Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
	}

	public static void load(ImageView imageView, String url, int defaultRes, int width, int height) {
		if (imageView == null) {
			return;
		}
		// The request below uses override(width, height), so Glide decodes at those pixel sizes
		// instead of the view's size.
		RequestOptions options = new RequestOptions().placeholder(defaultRes);
		((RequestBuilder) Glide.with(imageView.getContext()).load(url).apply(options).override(width, height)).into(imageView);
	}

	public static void loadNoDefault(ImageView imageView, String url) {
		if (imageView == null) {
			return;
		}
		// Unlike load, no placeholder is applied, so nothing stands in for the image while it
		// loads.
		Glide.with(imageView.getContext()).load(url).into(imageView);
	}

	public static void load(ImageView imageView, int res) {
		if (imageView == null) {
			return;
		}
		Glide.with(imageView.getContext()).load(res).into(imageView);
	}

	public static void loadImageVague(ImageView imageView, int res) {
		if (imageView == null) {
			return;
		}
		// Loads a drawable resource through a BlurTransformation; the url variant below passes a
		// smaller first argument.
		Glide.with(imageView.getContext()).load(res).apply(RequestOptions.bitmapTransform(new BlurTransformation(15, 5))).into(imageView);
	}

	public static void loadImageVague(ImageView imageView, String url) {
		if (imageView == null) {
			return;
		}
		Glide.with(imageView.getContext()).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 5))).into(imageView);
	}


	/**
	 * Blocks the calling thread until Glide delivers a size-by-size bitmap, so call it off the
	 * main thread. It uses the application context and returns null at once for a null model.
	 */
	public static Bitmap loadBitmap(Object model, int size) throws InterruptedException, ExecutionException {
		if (model == null) {
			return null;
		}
		return Glide.with(BaseApplication.getAppContext())
				.asBitmap()
				.load(model)
				.apply(new RequestOptions().error(R.mipmap.ic_default_avatar))
				.into(size, size)
				.get();
	}
}
