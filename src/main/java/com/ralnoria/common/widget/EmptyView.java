/*
 * Placeholder view for empty states. Each constructor inflates view_empty into this LinearLayout
 * and caches its image and tip views, which setData then fills.
 */
package com.ralnoria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoria.common.R;

public class EmptyView extends LinearLayout {
	private ImageView ivEmpty;
	private TextView tvTip;

	public EmptyView(Context context) {
		super(context);
		init(context);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// Passing this as the root attaches the inflated layout as children of this view, which is
		// why iv_empty and tv_tip can be found in it.
		View view = LayoutInflater.from(context).inflate(R.layout.view_empty, this);
		ivEmpty = view.findViewById(R.id.iv_empty);
		tvTip = view.findViewById(R.id.tv_tip);
	}

	/**
	 * Safe to call on any instance because every constructor runs init first. imgRes must be a
	 * drawable resource id.
	 */
	public void setData(int imgRes, String tip)
	{
		ivEmpty.setImageResource(imgRes);
		tvTip.setText(tip);
	}
}
