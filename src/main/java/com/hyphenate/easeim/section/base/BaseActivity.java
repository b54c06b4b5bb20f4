package com.hyphenate.easeim.section.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.hyphenate.easeim.DemoApplication;
import com.hyphenate.easeim.common.enums.Status;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.common.net.Resource;
import com.ralnoria.common.widget.ToastHelper;

/**
 * Base of the IM screens: the common base plus loading and toast helpers and parseResource, which
 * hands a view model's Resource to a callback.
 */
public abstract class BaseActivity extends com.ralnoria.common.base.BaseActivity {
    /**
     * This activity; set at construction so it can be used before onCreate.
     */
    protected BaseActivity mContext = this;

    public void showLoading() {
        showRunningDialog();
    }

    public void dismissLoading() {
        dismissRunningDialog();
    }

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.show(message);
        }
    }

    /**
     * Hides the soft keyboard if a view of this window has focus.
     */
    protected void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Finishes every other live activity of the app, leaving this one.
     */
    protected void finishOtherActivities() {
        DemoApplication app = DemoApplication.getInstance();
        if (app == null) {
            return;
        }
        for (Activity activity : app.getLifecycleCallbacks().getActivityList()) {
            if (activity != this && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Success: hideLoading, then onSuccess with the data. Error: hideLoading, a toast of the
     * message unless the callback hides it, then onError. Loading: onLoading.
     */
    public <T> void parseResource(Resource<T> response, @NonNull OnResourceParseCallback<T> callback) {
        if (response == null || callback == null) {
            return;
        }
        if (response.status == Status.SUCCESS) {
            callback.hideLoading();
            callback.onSuccess(response.data);
        } else if (response.status == Status.ERROR) {
            callback.hideLoading();
            if (!callback.hideErrorMsg) {
                showToast(response.message);
            }
            callback.onError(response.errorCode, response.message);
        } else if (response.status == Status.LOADING) {
            callback.onLoading(response.data);
        }
    }
}
