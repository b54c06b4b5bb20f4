/*
 * Base screen for the RTC test activities, which asks for audio-recording and storage permissions
 * on initView(). Once both are granted, it starts the application's worker thread and calls the
 * subclass's initUIAndEvent(); if they are denied, it shows a toast and finishes.
 * deInitUIAndEvent() runs on every destroy, whether or not initUIAndEvent() ever ran.
 */
package io.agora.openacall.ui;

import android.os.Bundle;

import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.ralnoria.common.R;
import com.ralnoria.common.widget.ToastHelper;
import com.yanzhenjie.permission.AndPermission;

import io.agora.openacall.AGApplication;
import io.agora.openacall.model.WorkerThread2;

public abstract class BaseAgoraActivity extends BaseInitActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The request completes asynchronously, so the view is already set up by the time either
        // callback runs.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(permissions -> {
                    ((AGApplication) getApplication()).initWorkerThread2();

                    initUIAndEvent();
                })
                .onDenied(permissions -> {
                    ToastHelper.show(R.string.permission_apply_fail);
                    finish();
                })
                .start();
    }

    @Override
    protected void onDestroy() {
        // Called even when permission was denied, so subclasses must not assume initUIAndEvent()
        // ran.
        deInitUIAndEvent();
        super.onDestroy();
    }


    /**
     * The worker thread owned by the application object.
     */
    protected WorkerThread2 worker2() {
        return ((AGApplication) getApplication()).getWorkerThread2();
    }

    protected abstract void initUIAndEvent();

    protected abstract void deInitUIAndEvent();
}
