/*
 * Base activity that wires a shared lifecycle. onCreate applies screen density and the immersive
 * bar, sets the subclass layout, binds views with ButterKnife and calls initView, then optionally
 * registers on EventBus and calls the account hook; onDestroy undoes these steps. Background work
 * runs through startTask, which ties each Single to the activity lifecycle. Failures land in
 * defOnError, which shows a toast and, on code "401", drops the stored token, posts LogoutEvent
 * and closes the activity. One loading dialog and one permission-purpose dialog are kept in fields
 * and reused.
 */
package com.ralnoria.common.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ralnoria.common.R;
import com.ralnoria.common.data.event.LogoutEvent;
import com.ralnoria.common.exception.AppException;
import com.ralnoria.common.util.Desity;
import com.ralnoria.common.util.RxUtils;
import com.ralnoria.common.widget.DialogHelper;
import com.ralnoria.common.widget.MyLoadingDailog;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.DialogPermissionPurpose;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends RxAppCompatActivity {
	protected MyLoadingDailog mRunningDialog;

	Unbinder unbinder;

	/**
	 * Read both when registering in onCreate and when unregistering in onDestroy. Set it before
	 * onCreate reaches registration, for example in initView, and leave it unchanged afterwards so
	 * both calls agree.
	 */
	private boolean mNeedOnBus;                     //是否注册EventBus

	protected void setNeedOnBus(boolean needOnBus) {
		mNeedOnBus = needOnBus;
	}

    protected void registerAccountObservable() {}

	protected void initImmersionBar(){
		ImmersionBar.with(this).statusBarDarkFont(true)
				.keyboardEnable(true)
				.navigationBarColor(com.ralnoria.common.R.color.navigation_color)
				.hideBar(BarHide. FLAG_HIDE_NAVIGATION_BAR)
				.init();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Density and bar setup run before super.onCreate, ahead of any view creation.
		Desity.setOrientation(this, Desity.WIDTH, 1);
		initImmersionBar();

		super.onCreate(savedInstanceState);
		int layoutResID = getLayoutResID();
		// A value of 0 or less skips setContentView, and ButterKnife then binds against whatever
		// content is set at that point.
		if (layoutResID > 0) {
			setContentView(layoutResID);
		}
		unbinder = ButterKnife.bind(this);

		initView(savedInstanceState);
        // Registration comes after initView, so a subclass may call setNeedOnBus there.
        if (mNeedOnBus) EventBus.getDefault().register(this);
        registerAccountObservable();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (getWindow() != null){
			BaseHelper.initSwipeRefreshLayoutColor(getWindow().getDecorView());
		}
	}

	@Override
	protected void onDestroy() {
		if (mNeedOnBus) EventBus.getDefault().unregister(this);
		dismissRunningDialog();
		closeRequsetPermission();
		unbinder.unbind();
		super.onDestroy();
	}

	protected <T> void startTask(Single<T> observable, Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        // bindToLifecycle ends the subscription with the activity lifecycle, so results are not
        // delivered after the activity is gone.
        observable.compose(bindToLifecycle()).compose(RxUtils.<T>ioToMainTreadSingle()).subscribe(onSuccess, onError);
	}

	protected abstract int getLayoutResID();

	protected abstract void initView(Bundle savedInstanceState);

	protected <T> void startTask(Single<T> observable, Consumer<? super T> onSuccess) {
        observable.compose(bindToLifecycle()).compose(RxUtils.<T>ioToMainTreadSingle()).subscribe(onSuccess, this::defOnError);
	}


	protected void defOnError(Throwable throwable) {
		dismissRunningDialog();
		if (throwable instanceof AppException) {
			AppException e = (AppException)throwable;
			if (!TextUtils.isEmpty(e.getMsg())) {
				ToastHelper.show(e.getMsg());
			}
			
			// For "401", the token is removed and LogoutEvent is posted at once, while finish runs
			// after a one-second timer. An activity that is already finishing gets no timer.
			if ("401".equals(e.getCode())) {
				PreferencesHelper.getInstance().remove(this, "token");
				EventBus.getDefault().post(new LogoutEvent());
				if (!isFinishing()) {
					Observable.timer(1, TimeUnit.SECONDS)
					          .subscribe((aLong) -> finish());
				}

			}

		} else {
			if (!TextUtils.isEmpty(throwable.getMessage())) {
				ToastHelper.show(throwable.getMessage());
			}
		}
	}

	/**
	 * Handles toasts the same way as defOnError but without the "401" logout step.
	 */
	protected void defOnError2(Throwable throwable) {
		dismissRunningDialog();
		if (throwable instanceof AppException) {
            AppException e = (AppException)throwable;
            if (!TextUtils.isEmpty(e.getMsg())) {
                ToastHelper.show(e.getMsg());
            }
		} else {
			if (!TextUtils.isEmpty(throwable.getMessage())) {
				ToastHelper.show(throwable.getMessage());
			}
		}

	}

	public void showRunningDialog() {
		// Any dialog still showing is dismissed first, so at most one loading dialog is tracked.
		// If the activity is finishing, no new dialog is created.
		if (mRunningDialog != null && mRunningDialog.isShowing()) mRunningDialog.dismiss();
        if (isFinishing()){
            return;
        }
		mRunningDialog = DialogHelper.getLoadingDialog(this, com.ralnoria.common.R.string.running);
		mRunningDialog.show();
	}

	public void showRunningDialog(int resId) {
		if (mRunningDialog != null && mRunningDialog.isShowing()) mRunningDialog.dismiss();
        if (isFinishing()){
            return;
        }
		mRunningDialog = DialogHelper.getLoadingDialog(this, resId);
		mRunningDialog.show();
	}

	public void dismissRunningDialog() {
		if (mRunningDialog != null && mRunningDialog.isShowing()) mRunningDialog.dismiss();

	}

	public void initRectHeight(View view){
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// Sets the view height to the height of the window's visible frame; for example, top 72
		// and bottom 2000 give 1928 pixels. The view's layout params must be
		// LinearLayout.LayoutParams, or the cast throws.
		params.height = rect.bottom - rect.top;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
											  String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The purpose dialog is closed on every result, whatever the permission or outcome.
		closeRequsetPermission();
	}

	private DialogPermissionPurpose mDialogPermissionPurpose;
	public void showRequsetPermission(String title,String content) {
		// The dialog is created once on first use and then reused, so only its title and content
		// change between calls.
		if (mDialogPermissionPurpose == null) mDialogPermissionPurpose = new DialogPermissionPurpose(this);

		mDialogPermissionPurpose.setTitle(title);
		mDialogPermissionPurpose.setContent(content);
		mDialogPermissionPurpose.show();
	}

	public void closeRequsetPermission(){
		if (mDialogPermissionPurpose!=null){
			mDialogPermissionPurpose.dismiss();
		}
	}


}
