/*
 * Shows a draggable floating overlay above other apps that works as a push-to-talk button with a
 * wave animation. The constructor only prepares the window manager, inflater and layout
 * parameters. show adds the view and registers for EventBus events when overlay permission is
 * granted, and close removes both. Pressing and releasing the overlay drives the microphone
 * through AGApplication's worker and animates the wave; a short tap without movement opens the
 * app. Key events arriving on EventBus drive only the wave animation.
 */
package com.ixvalin.ultraslope.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ixvalin.ultraslope.MApplication;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.ui.StartActivity;
import com.ralnoria.common.data.event.SppConnectEvent;
import com.ralnoria.common.util.DisplayUtil;
import com.ralnoria.common.util.PermissionUtil;
import com.ralnoria.common.widget.WaveView;

import io.agora.blue.wela.Events;
import io.agora.openacall.AGApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatMapWindow {

    private final String TAG = this.getClass().getSimpleName();

    private LayoutInflater inflater;
    private View mFloatingLayout;
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private Context mContext;

    /**
     * Raw screen coordinates of the last handled touch and of the current one, so the window moves
     * by incremental deltas.
     */
    private int mTouchStartX, mTouchStartY, mTouchCurrentX, mTouchCurrentY;

    private WaveView waveView;
    /**
     * View-local coordinates at down and up, compared to tell a tap from a move.
     */
    private int mStartX,mStartY,mStopX,mStopY;
    private long mDownTime;
    private boolean isMove;

    public FloatMapWindow() {
        initWindow();
    }

    private void initWindow(){
        mWindowManager = (WindowManager) MApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        inflater = LayoutInflater.from(MApplication.getInstance());
        wmParams = getParams();
    }

    /**
     * 设置LayoutParam
     */
    private WindowManager.LayoutParams getParams() {
        wmParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is the overlay type from API 26 on; earlier versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = 1;
        // Touches outside the small window pass through to what lies behind it, and the window
        // never takes input focus, so the app underneath keeps keyboard input.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Top-left gravity makes x and y offsets from the screen's top-left corner, which the drag
        // code adds deltas to.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Starts near the right edge at half height: on a 1080 by 2340 pixel screen where
        // dip2px(60) returns 180, x is 900 and y is 1170.
        wmParams.x = DisplayUtil.getScreenWidth(MApplication.getInstance())-DisplayUtil.dip2px(MApplication.getInstance(),60);
        wmParams.y = DisplayUtil.getScreenHeight(MApplication.getInstance())/2;
        return wmParams;
    }

    public void gotoApp(){
        Intent intent = new Intent(MApplication.getInstance(), StartActivity.class);
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    /**
     * 显示弹出框
     */
    public void show(Context context) {
        mContext = context;
        // Without overlay permission nothing is added or registered, so a later close finds
        // mFloatingLayout null and does nothing.
        if (PermissionUtil.checkFloatPermission(MApplication.getInstance())) {
            EventBus.getDefault().register(this);

            mFloatingLayout = inflater.inflate(R.layout.layout_float_map, null);
            waveView = mFloatingLayout.findViewById(R.id.waveview);
            //浮动窗口按钮
            mFloatingLayout.setOnTouchListener(new FloatingListener());
            mWindowManager.addView(mFloatingLayout, wmParams);
        }
    }

    /**
     * 关闭悬浮窗
     */
    public void close() {
        // Makes close a no-op when show never added the view or close has already run.
        if (mWindowManager != null && mFloatingLayout != null) {
            EventBus.getDefault().unregister(this);
            mWindowManager.removeViewImmediate(mFloatingLayout);
            mFloatingLayout = null;
            mContext = null;
        }
    }


    private class FloatingListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Reset on each down so every gesture is judged on its own.
                    isMove = false;
                    mDownTime = System.currentTimeMillis();
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mStartX = (int) event.getX();
                    mStartY = (int) event.getY();

                    MApplication.INSTANCE.getFocus();
                    MApplication.INSTANCE.setKeyDowning(true);
                    waveView.setWaveStart(true);
                    waveView.onDown();
                    //开启麦克风
                    AGApplication.mContext.getWorkerThread2().startAudio();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();
                    // Moves the window by the change since the last event, then treats the current
                    // point as the new start: a drag from raw x 200 to 230 adds 30 to wmParams.x,
                    // and the next move is measured from 230.
                    wmParams.x += mTouchCurrentX - mTouchStartX;
                    wmParams.y += mTouchCurrentY - mTouchStartY;
                    mWindowManager.updateViewLayout(mFloatingLayout, wmParams);
                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;
                case MotionEvent.ACTION_UP:
                    mStopX = (int) event.getX();
                    mStopY = (int) event.getY();
                    // A difference of one pixel or more in view-local position counts as movement.
                    if (Math.abs(mStartX - mStopX) >= 1
                            || Math.abs(mStartY - mStopY) >= 1) {
                        isMove = true;
                    }
                    long time = System.currentTimeMillis() - mDownTime;
                    MApplication.releaseFocus();
                    MApplication.INSTANCE.setKeyDowning(false);
                    waveView.setWaveStart(false);
                    waveView.onUp();
                    //关闭麦克风
                    AGApplication.mContext.getWorkerThread2().enableLocalAudio(false);
                    //关闭麦克风
                    AGApplication.mContext.getWorkerThread2().muteLocalAudioStream(true);
                    // Opens the app only for a quick, still tap: a down at 0 ms and an up at 300
                    // ms with equal coordinates calls gotoApp, while an up at 600 ms does not.
                    if (time<=500&&!isMove){
                        gotoApp();
                    }
                    break;
                default:
                    break;
            }

            // isMove stays false from down until up, so only an up after movement reports the
            // event as consumed.
            return isMove;
        }
    }


    /**
     * Runs on the main thread because it touches the wave view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSppConnectEvent(SppConnectEvent event) {
        switch (event.status) {
            case Events.EVENT_ON_DEVICE_PPT_KEY_DOWN:
                // Events that arrive while no overlay is shown are ignored; statuses other than
                // key down and up fall through untouched.
                if (mFloatingLayout==null){
                    return;
                }
                Log.d(TAG, "keyDown");
                waveView.setWaveStart(true);
                waveView.onDown();
                break;
            case Events.EVENT_ON_DEVICE_PPT_KEY_UP:
                if (mFloatingLayout==null){
                    return;
                }
                Log.d(TAG, "keyUp");
                waveView.setWaveStart(false);
                waveView.onUp();
                break;
        }
    }
}
