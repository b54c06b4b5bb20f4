/*
 * Shows centered toasts through one shared Toast built from widget_toast with the application
 * context. show creates that Toast on first use and afterwards only swaps the text in its view. A
 * repeat of the previous text within one second is dropped. The static fields hold the toast and
 * the last shown text and time.
 */
package com.ralnoria.common.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnoria.common.R;
import com.ralnoria.common.base.BaseApplication;

public class ToastHelper {
	private static Toast toast;
	private static long mPreTime;
	private static String mPreContent;

	public static void show(CharSequence charSequence) {
		// Null or empty text shows nothing and leaves the record of the last shown text untouched.
		if(TextUtils.isEmpty(charSequence)){
			return;
		}
		// For example, "A" shown at 0 ms and "A" again at 500 ms is dropped without updating
		// mPreTime, so "A" at 1200 ms shows. A different text always shows at once.
		final long currentTime = System.currentTimeMillis();
		// same text within one second is not shown again
		if (currentTime - mPreTime < 1000 && TextUtils.equals(mPreContent, charSequence.toString())) {
			return;
		}
		mPreTime = currentTime;
		mPreContent = charSequence.toString();
		if (toast == null) {
			View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.widget_toast, null);
			TextView tvMessage = view.findViewById(R.id.tv_message);
			tvMessage.setText(charSequence);
			toast = new Toast(BaseApplication.getAppContext());
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			// Reuses the first toast's view, so only the text changes between messages.
			View view = toast.getView();
			TextView tvMessage = view.findViewById(R.id.tv_message);
			tvMessage.setText(charSequence);
		}
		toast.show();
	}

	public static void show(int stringRes) {
		// Resolves the resource with the application context, then goes through the same empty
		// check and repeat filter.
		show(BaseApplication.getAppContext().getString(stringRes));
	}
}
