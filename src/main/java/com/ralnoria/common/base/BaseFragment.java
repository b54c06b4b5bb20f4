/*
 * Fragment counterpart of the activity base. onCreateView applies the immersive bar and inflates
 * the subclass layout; onViewCreated sets swipe-refresh colours, calls initView and optionally
 * registers on EventBus; onDestroyView reverses the registration, the dialog and the binding.
 * startTask runs a Single tied to the fragment lifecycle, with defOnError as the default failure
 * path. defOnError can silence toasts, and on code "401" it clears the token, posts LogoutEvent
 * and finishes the host activity after one second.
 */
package com.ralnoria.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ralnoria.common.R;
import com.ralnoria.common.data.event.LogoutEvent;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.util.RxUtils;
import com.ralnoria.common.widget.DialogHelper;
import com.ralnoria.common.widget.MyLoadingDailog;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends RxFragment {

	protected MyLoadingDailog mRunningDialog;

	Unbinder unbinder;

    /**
     * Checked in onViewCreated and again in onDestroyView, so it must hold the same value at both
     * points.
     */
    private boolean mNeedOnBus;                     //是否注册EventBus

    protected void setNeedOnBus(boolean needOnBus) {
        mNeedOnBus = needOnBus;
    }
    protected void initImmersionBar(){
        ImmersionBar.with(this).statusBarDarkFont(true)
                .hideBar(BarHide. FLAG_HIDE_NAVIGATION_BAR)
                .navigationBarColor(R.color.navigation_color)
                .keyboardEnable(true)
                .init();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        initImmersionBar();
		int layoutResID = getLayoutResID();

		View view = null;
		// With no layout (0 or less), the method returns null, no binding happens and unbinder
		// stays null; onDestroyView checks for that null.
		if (layoutResID > 0) {
			view = inflater.inflate(layoutResID, null);
			unbinder = ButterKnife.bind(this, view);
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		BaseHelper.initSwipeRefreshLayoutColor(view);
		initView(view);
        // Registration happens after initView, so a subclass can set mNeedOnBus there.
        if (mNeedOnBus) EventBus.getDefault().register(this);
    }


	@Override
	public void onDestroyView() {

        if (mNeedOnBus) EventBus.getDefault().unregister(this);
		dismissRunningDialog();
		if (unbinder != null) unbinder.unbind();
		super.onDestroyView();
	}

	protected abstract int getLayoutResID();

	protected abstract void initView(View view);

	protected <T> void startTask(Single<T> observable, Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        observable.compose(bindToLifecycle())
                .compose(RxUtils.ioToMainTreadSingle())
                .subscribe(onSuccess, onError);
	}

	/**
	 * Falls back to defOnError with toasts on, the same as calling defOnError(throwable, true).
	 */
	protected <T> void startTask(Single<T> observable, Consumer<? super T> onSuccess) {
        observable.compose(bindToLifecycle())
                .compose(RxUtils.ioToMainTreadSingle())
                .subscribe(onSuccess, this::defOnError);
	}

	private void onComplete() {
		dismissRunningDialog();
	}

	protected void defOnError(Throwable throwable) {
		defOnError(throwable,true);
	}

	/**
	 * showToast silences only non-"401" messages. With showToast false, a "401" AppException still
	 * toasts its message, while other errors show nothing.
	 */
	protected void defOnError(Throwable throwable,boolean showToast) {
		dismissRunningDialog();
		if (throwable instanceof AppException) {
			AppException e = (AppException)throwable;
			if (("401".equals(e.getCode()) || showToast)  && !TextUtils.isEmpty(e.getMsg())) {
				ToastHelper.show(e.getMsg());
			}

			if ("401".equals(e.getCode())) {
				PreferencesHelper.getInstance().remove(getActivity(), "token");
				EventBus.getDefault().post(new LogoutEvent());
				// The activity is captured now, so the timer finishes that same activity even if
				// the fragment detaches within the second.
				final Activity activity = getActivity();
				if (!activity.isFinishing()) {
					Observable.timer(1, TimeUnit.SECONDS)
					          .subscribe((aLong) -> activity.finish());
				}
				
			}
		} else {
			if (showToast && !TextUtils.isEmpty(throwable.getMessage())) {
				ToastHelper.show(throwable.getMessage());
			}
		}

	}

	protected void showRunningDialog() {
		if (mRunningDialog != null && mRunningDialog.isShowing()) mRunningDialog.dismiss();
        // After any previous dialog has been dismissed, this returns without a new dialog when the
        // fragment is detached or the host is finishing.
        if (getActivity() == null || getActivity().isFinishing()  ){
            return;
        }
		mRunningDialog = DialogHelper.getLoadingDialog(getActivity(), R.string.running);
		mRunningDialog.show();
	}

	protected void showRunningDialog(int resId) {
		if (mRunningDialog != null && mRunningDialog.isShowing()) mRunningDialog.dismiss();
        if (getActivity() == null || getActivity().isFinishing()  ){
            return;
        }
		mRunningDialog = DialogHelper.getLoadingDialog(getActivity(), resId);
		mRunningDialog.show();
	}

	protected void dismissRunningDialog() {
		if (mRunningDialog != null && mRunningDialog.isShowing()) mRunningDialog.dismiss();

	}
}
