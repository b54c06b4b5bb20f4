/*
 * Loading dialog built on the library's LoadingDailog. The nested Builder collects a message and
 * cancel flags. create() inflates the library's dialog_loading layout, applies the
 * MyDialogStyleNew theme and sets the message and cancel behaviour. Each create() call makes a new
 * dialog.
 */
package com.ralnoria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.android.tu.loadingdialog.R;

public class MyLoadingDailog extends LoadingDailog {

	public MyLoadingDailog(Context context) {
		super(context);
	}

	public MyLoadingDailog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public static class Builder {
		private Context context;
		private String message;

		/**
		 * By default the message is shown if set, and the dialog cannot be cancelled by the back
		 * key or an outside touch.
		 */
		private boolean isShowMessage = true;
		private boolean isCancelable = false;
		private boolean isCancelOutside = false;

		public Builder(Context context) {
			this.context = context;
		}

		public MyLoadingDailog.Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public MyLoadingDailog.Builder setShowMessage(boolean isShowMessage) {
			this.isShowMessage = isShowMessage;
			return this;
		}

		public MyLoadingDailog.Builder setCancelable(boolean isCancelable) {
			this.isCancelable = isCancelable;
			return this;
		}

		public MyLoadingDailog.Builder setCancelOutside(boolean isCancelOutside) {
			this.isCancelOutside = isCancelOutside;
			return this;
		}

		/**
		 * Call this after the setters; later setter calls do not change a dialog already created.
		 */
		public MyLoadingDailog create() {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.dialog_loading, null);
			// The layout and the tipTextView id come from the loading-dialog library's R, while
			// the theme is named through com.ralnoria.common.R.
			MyLoadingDailog loadingDailog = new MyLoadingDailog(context, com.ralnoria.common.R.style.MyDialogStyleNew);
			TextView msgText = view.findViewById(R.id.tipTextView);
			// The text view is hidden when message display is off or the message is null or empty.
			if (isShowMessage) {
				if (TextUtils.isEmpty(message)) {
					msgText.setVisibility(View.GONE);
				} else {
					msgText.setText(message);
					msgText.setVisibility(View.VISIBLE);
				}
			}else{
				msgText.setVisibility(View.GONE);
			}

			loadingDailog.setContentView(view);
			loadingDailog.setCancelable(isCancelable);
			loadingDailog.setCanceledOnTouchOutside(isCancelOutside);
			return loadingDailog;
		}
	}
}
