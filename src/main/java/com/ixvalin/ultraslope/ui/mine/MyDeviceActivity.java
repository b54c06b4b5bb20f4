/*
 * Shows the state of the SPP device held by the application (name, battery, firmware version) and
 * runs a firmware update on it. An update starts from the update button or the needOta extra,
 * which call startOTA. startOTA downloads the firmware from the URL in the application's version
 * entity. When the download finishes, connectOTASpp builds a BesOtaService over SPP, and its
 * version reply (state 2307) calls startOta to send the file. Progress, success and failure come
 * back as codes on the anonymous service listener, and results are posted to toastHandle, which
 * changes the views; the flags startOta and otaS and the fields otaTask, besOtaService and
 * mFilePath are shared by these steps.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.talvazo.bessdk.service.BesOtaCMD;
import com.talvazo.bessdk.service.BesOtaService;
import com.talvazo.bessdk.service.base.BesServiceConfig;
import com.talvazo.bessdk.service.base.BesServiceListener;
import com.talvazo.sdk.device.HmDevice;
import com.talvazo.sdk.ota.OTADfuInfo;
import com.talvazo.sdk.ota.OTATask;
import com.talvazo.sdk.ota.RemoteOTAConfig;
import com.talvazo.sdk.utils.DeviceProtocol;
import com.talvazo.sdk.utils.OTAStatus;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ixvalin.ultraslope.MApplication;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.ui.WebActivity;
import com.ixvalin.ultraslope.util.BluetoothUtils;
import com.ixvalin.ultraslope.widget.DrawView;
import com.ixvalin.ultraslope.widget.JinDuView;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.ralnoria.common.data.event.SppConnectEvent;
import com.ralnoria.common.util.DialogNewUtil;
import com.ralnoria.common.util.PreferenceManager;
import com.ralnoria.common.widget.dialog.MyAlertDialog;

import io.agora.blue.wela.Events;
import io.agora.blue.wela.SppConnectHelper;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the OTA status listener in startDataTransfer and passed as context to the service;
 * its own interface callbacks below do nothing, and the work happens in the anonymous listener
 * inside connectOTASpp.
 */
public class MyDeviceActivity extends BaseInitActivity implements OTATask.StatusListener, BesServiceListener {


    private static final String TAG = "MyDeviceActivity";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_device)
    ImageView ivDevice;
    @BindView(R.id.iv_device_status)
    ImageView ivDeviceStatus;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_un_con)
    TextView tvUnCon;
    @BindView(R.id.tv_connectiondevice)
    TextView tvConnectiondevice;
    @BindView(R.id.draw_view)
    DrawView drawView;
    @BindView(R.id.tv_draw_percent)
    TextView tvDrawPercent;
    @BindView(R.id.layout_draw)
    View layoutDraw;
    @BindView(R.id.tv_shenyu_time)
    TextView tvShenyuTime;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_updev)
    TextView tvUpdev;
    @BindView(R.id.jin_du_view)
    JinDuView jin_du_view;
    @BindView(R.id.dev_updata_ll)
    LinearLayout dev_updata_ll;
    @BindView(R.id.dev_info_ll)
    LinearLayout dev_info_ll;


    /**
     * Shared SPP connection taken from the application in initView, so every method that uses it
     * must run after that.
     */
    private SppConnectHelper mSppConnectHelper;

    /**
     * Local path of the downloaded firmware, set in the download's onDone; startOta does nothing
     * while it is null.
     */
    String mFilePath;
    /**
     * Always set to the same path as mFilePath; startOta passes it as the config's what's-new
     * content when it is non-null.
     */
    String mFilePathRight;


    /**
     * Same object as besOtaService once connectOTASpp has built it; stopOta stops its transfer and
     * sets it to null.
     */
    OTATask otaTask;
    BesOtaService besOtaService;

    /**
     * True while a transfer is running: set in startOta, cleared on success, on failure or on a
     * 2312 restart; it blocks a second start, hides the update button and stops connectOTASpp from
     * asking for the version again.
     */
    boolean startOta = false;
    /**
     * Set on success so that a later version reply (2307) does not start another transfer;
     * startOTA clears it.
     */
    boolean otaS = false;


    public static Intent newIntent(Context context) {
        return new Intent(context, MyDeviceActivity.class);
    }

    /**
     * Opened this way, initView schedules an automatic update 1.5 seconds after the view is set
     * up.
     */
    public static Intent newIntentNeedStartOta(Context context) {
        Intent intent = new Intent(context, MyDeviceActivity.class);
        intent.putExtra("needOta", true);
        return intent;
    }

    /**
     * Points to files/bat/ under the app's internal storage, with a trailing separator so a file
     * name can be appended directly, e.g. .../files/bat/updataFile.ttf.
     */
    public static String getFontPath() {
        return MApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "bat" + File.separator;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_device;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setNeedOnBus(true);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("我的设备");

        mSppConnectHelper = ((MApplication) MApplication.getInstance()).getSppConnectHelper();


        // removeMessages comes first so only one auto-start is pending; message 8 checks the
        // connection again when it fires.
        if (getIntent().getBooleanExtra("needOta", false)) {
            toastHandle.removeMessages(8);
            toastHandle.sendEmptyMessageDelayed(8, 1500);
        }
    }

    @OnClick({R.id.tv_connectiondevice, R.id.iv_back, R.id.layout_purchase_device, R.id.tv_updev})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_connectiondevice:
                onDeviceConnectedClicked(view);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_purchase_device:
                ActivityUtils.startActivity(WebActivity.newIntent(this, null, null));
                break;
            case R.id.tv_updev:
                // The update needs a live connection; without one, only a toast is shown and
                // nothing is downloaded.
                if (!mSppConnectHelper.isConnected()) {
                    Toast.makeText(MyDeviceActivity.this, "设备已断开", Toast.LENGTH_LONG).show();
                    return;
                }
                startOTA();
                break;
            default:
                break;
        }
    }

    /**
     * Entry point of an update: clears the success flag, starts the firmware download and resets
     * the progress view to 0.
     */
    public void startOTA() {
        otaS = false;
        startUpOtaFile();
        jin_du_view.setNowNumber(0);
    }

    /**
     * Called after the download finishes: keeps the progress panel shown and opens or reuses the
     * OTA service, whose version reply starts the transfer.
     */
    public void startUpData() {
        tvUpdev.setVisibility(View.GONE);
        dev_updata_ll.setVisibility(View.VISIBLE);
        dev_info_ll.setVisibility(View.GONE);
        connectOTASpp();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws the whole card from the current connection state, because the state may have
        // changed while another screen was in front.
        if (mSppConnectHelper.isConnected()) {
            BluetoothDevice targetDevice = mSppConnectHelper.getTargetDevice();
            if (targetDevice != null)
                tvName.setText("设备-" + StringUtils.null2Length0(targetDevice.getName()));
            else
                tvName.setText("设备-未知");
            tvUnCon.setText("已连接");
            tvUnCon.setBackground(getDrawable(R.mipmap.ic_device_conned));
            tvConnectiondevice.setVisibility(View.GONE);
            layoutDraw.setVisibility(View.VISIBLE);
            // The selected state is applied on the view's queue 80 ms later, as in
            // onSppConnectEvent.
            ivDeviceStatus.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivDeviceStatus.setSelected(true);
                }
            }, 80);

            ivDevice.setAlpha(1f);

            upDevVersionUI();
        } else {
            tvName.setText("设备-");
            tvConnectiondevice.setVisibility(View.VISIBLE);
            layoutDraw.setVisibility(View.GONE);
            tvUnCon.setText("未连接");
            tvUnCon.setBackground(getDrawable(R.mipmap.ic_device_unconn));

            tv_version.setVisibility(View.VISIBLE);
            tvUpdev.setVisibility(View.GONE);
            upDevVersionUI();

            ivDeviceStatus.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivDeviceStatus.setSelected(false);
                }
            }, 80);

            ivDevice.setAlpha(0.5f);
        }
    }

    public void upDevVersionUI() {
        // An empty device version hides both the version and the update button. Otherwise it shows
        // getDevCurrVersion with a pending or up-to-date tag, and shows the update button only
        // when needUp is true and no transfer is running.
        if (TextUtils.isEmpty(MApplication.INSTANCE.getDevVersionEntity().getDevVersion())) {
            tv_version.setVisibility(View.GONE);
            tvUpdev.setVisibility(View.GONE);
        } else {
            tv_version.setVisibility(View.VISIBLE);
            String data = "版本：" + MApplication.INSTANCE.getDevVersionEntity().getDevCurrVersion();
            if (MApplication.INSTANCE.getDevVersionEntity().needUp()) {
                data += "(待更新)";
                Log.e("dev", "startOta=" + startOta);
                if (startOta) {
                    tvUpdev.setVisibility(View.GONE);
                } else {
                    tvUpdev.setVisibility(View.VISIBLE);
                }
            } else {
                data += "(已更新至最新版本)";
                tvUpdev.setVisibility(View.GONE);
            }
            tv_version.setText(data);
        }
    }

    public void connectOTADevice(BesServiceConfig besServiceConfig, BesServiceListener listener, Context context) {
        BesOtaService besOtaService = new BesOtaService(besServiceConfig, listener, context);
    }

    /**
     * Connects when disconnected; when connected, it asks for confirmation in a non-cancelable
     * dialog before disconnecting.
     */
    private void onDeviceConnectedClicked(View view) {
        if (!mSppConnectHelper.isConnected()) {
            mSppConnectHelper.startConnect(true);
        } else {
            final MyAlertDialog dialog = new MyAlertDialog.Builder(this)
                    .setContentView(R.layout.dialog_simple)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .showInCenter(false)
                    .show();
            dialog.setText(R.id.tv_msg, "您确认断开连接吗？");
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> {
                dialog.dismiss();
            });
            dialog.findViewById(R.id.tv_confirm).setOnClickListener(view1 -> {
                mSppConnectHelper.disconnect();
                dialog.dismiss();
            });
        }
    }

    /**
     * Delivered on the main thread, so views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSppConnectEvent(SppConnectEvent event) {
        switch (event.status) {
            case Events.EVENT_CONNECTED:
                BluetoothDevice targetDevice = mSppConnectHelper.getTargetDevice();
                if (targetDevice != null)
                    tvName.setText("设备-" + StringUtils.null2Length0(targetDevice.getName()));
                else
                    tvName.setText("设备-未知");
                // One battery reading drives both the gauge and the percent text, e.g. 80 gives a
                // gauge at 80 and the label 80%.
                int bluetoothDeviceBattery = BluetoothUtils.getBluetoothDeviceBattery();
                drawView.setProgress(bluetoothDeviceBattery);
                tvDrawPercent.setText(bluetoothDeviceBattery + "%");


                upDevVersionUI();
                tvConnectiondevice.setVisibility(View.GONE);
                tvUnCon.setText("已连接");
                tvUnCon.setBackground(getDrawable(R.mipmap.ic_device_conned));
                layoutDraw.setVisibility(View.VISIBLE);

                // Each connection opens the OTA service or, if the service exists and no transfer
                // runs, asks for the current version again.
                connectOTASpp();

                ivDeviceStatus.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivDeviceStatus.setSelected(true);
                    }
                }, 80);

                ivDevice.setAlpha(1f);


                break;
            case Events.EVENT_DISCONNECTED:


                tvName.setText("设备-");
                tvConnectiondevice.setVisibility(View.VISIBLE);
                tvUnCon.setText("未连接");
                tvUnCon.setBackground(getDrawable(R.mipmap.ic_device_unconn));
                layoutDraw.setVisibility(View.GONE);
                // Puts the info panel back in place of the progress panel.
                dev_updata_ll.setVisibility(View.GONE);
                dev_info_ll.setVisibility(View.VISIBLE);

                ivDeviceStatus.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivDeviceStatus.setSelected(false);
                    }
                }, 80);

                ivDevice.setAlpha(0.5f);
                break;
        }
    }

    public void startUpOtaFile() {
        tvUpdev.setVisibility(View.GONE);
        dev_updata_ll.setVisibility(View.VISIBLE);
        dev_info_ll.setVisibility(View.GONE);
        // The firmware URL comes from the version entity's info; the same string is the key that
        // onDestroy cancels.
        Log.e("dev", "MApplication.INSTANCE.getDevVersionEntity().getInfo().getPath()=" + MApplication.INSTANCE.getDevVersionEntity().getInfo().getPath());
        loadFile(MApplication.INSTANCE.getDevVersionEntity().getInfo().getPath(), "updataFile");
    }

    public void startOta() {
        Log.e("dev", "1111111111111");
        // Needs both the service (built by connectOTASpp) and the downloaded file; if either is
        // missing, the call does nothing.
        if (otaTask != null && mFilePath != null) {
            Log.e("dev", "2222222222222222222222222222");

            if (startOta) {
                Log.e("dev", "333333333333333333333");
                return;
            }

            // Set before the transfer starts, so a second version reply or tap cannot start a
            // parallel transfer.
            startOta = true;
            RemoteOTAConfig otaConfig = new RemoteOTAConfig();
            otaConfig.setLocalPath(mFilePath);
            if (mFilePathRight != null) {
                otaConfig.setWhatsNewContent(mFilePathRight);
            }
            otaTask.setOtaConfig(otaConfig);
            // Fixed target info passed as given; the activity itself receives the task's status
            // callbacks.
            OTADfuInfo targetDevice = new OTADfuInfo("001", 1);
            otaTask.startDataTransfer(targetDevice, this);
        }
    }

    /**
     * Stops the transfer, drops the OTA service and cancels the firmware download; messages that
     * arrive later are ignored by toastHandle.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopOta();
        if (besOtaService != null) {
            besOtaService.disconnected();
            besOtaService = null;
        }
        if (MApplication.INSTANCE.getDevVersionEntity().getInfo() != null) {
            HttpRequest.cancel(MApplication.INSTANCE.getDevVersionEntity().getInfo().getPath());
        }
    }

    /**
     * Does nothing when no task exists, so it can run twice, as it does after success and in
     * onDestroy.
     */
    public void stopOta() {
        if (otaTask == null) {
            return;
        }

        otaTask.stopDataTransfer();
        otaTask = null;
    }

    public void connectOTASpp() {
        // Without an SPP link no service is built; the next connect event calls this again.
        if (!((MApplication) MApplication.getInstance()).getSppConnectHelper().isConnected()) {
            Log.e("dev", "5555555555555555");
            return;
        }

        if (besOtaService == null) {
            // The device is identified only by the connected Bluetooth address, used for both the
            // MAC and the BLE address; the name is left empty.
            HmDevice em = new HmDevice();
            em.setDeviceName("");
            em.setDeviceMAC(BluetoothUtils.getBluetoothDeviceAddress());
            em.setBleAddress(BluetoothUtils.getBluetoothDeviceAddress());

            BesServiceConfig besServiceConfig = new BesServiceConfig();
            besServiceConfig.setDeviceProtocol(DeviceProtocol.PROTOCOL_SPP);
            besServiceConfig.setUSER_FLAG(0);
            besServiceConfig.setDevice(em);
            besServiceConfig.setTotaConnect(false);
            besServiceConfig.setCurUpgateType(1);
            besServiceConfig.setCurUser(1);
            besServiceConfig.setCurAckType(false);

            // the service also serves as the OTA task
            otaTask = besOtaService = new BesOtaService(besServiceConfig, new BesServiceListener() {
                @Override
                public void onTotaConnectState(boolean state) {
                    Log.e("dev>>>>>>>>", "onTotaConnectState  state=" + state);
                }

                @Override
                public void onErrorMessage(int error) {
                    Log.e("dev>>>>>>>>", "onErrorMessage   msg=" + error);
                    // Only error 2372 ends the update; other codes are just logged.
                    if (error == 2372) {
                        otaFail("OTA升级失败");
                    }
                }

                @Override
                public void onStateChangedMessage(int msg, String state) {
                    Log.i("dev>>>>>>>>", "onStateChangedMessage    msg=" + msg + "    >>>>+msgStr=" + state);
                    // 666 is ignored. 444 drops the service reference and then either fails a
                    // running transfer or schedules a reconnect attempt 5 seconds later through
                    // message 5.
                    if (msg == 666) {
                        // ignored
                    } else if (msg == 444) {
                        besOtaService = null;
                        if (startOta) {
                            otaFail("设备连接断开，OTA升级失败");
                        } else {
                            toastHandle.removeMessages(5);
                            toastHandle.sendEmptyMessageDelayed(5, 5 * 1000);
                        }

                    } else if (msg == 2312) {
                        Log.e("dev", "msgStr=" + state);
                        // 2312 clears the running flag and at once starts the transfer again with
                        // the same file.
                        startOta = false;
                        startOta();
                    } else if (msg == 2328) {
                        Log.e("dev", "msgStr=" + state);
                        try {
                            // The state carries the percentage as text, and the remaining time
                            // assumes 5 minutes in total. For example, 42 gives (int)(5 - 2.1) = 2
                            // minutes and 100 gives 0; a non-numeric string leaves the views
                            // unchanged.
                            float jinDu = Float.parseFloat(state);
                            jin_du_view.setNowNumber(jinDu);
                            int shenYu = (int) (5 - ((jinDu / 100f) * 5f));
                            tvShenyuTime.setText("剩余" + shenYu + "分钟");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if (msg == 2307) {
                        // 2307 carries the device version. It starts the transfer unless the last
                        // one succeeded, stores the version and the right-side version if present,
                        // then refreshes the version text through message 3.
                        if (!otaS) {
                            startOta();
                        }
                        MApplication.INSTANCE.getDevVersionEntity().setDevVersion(state);
                        String rightVersion = BesOtaCMD.getRightVersion();
                        if (!TextUtils.isEmpty(rightVersion)) {
                            MApplication.INSTANCE.getDevVersionEntity().setDevModel(rightVersion);
                        }
                        toastHandle.sendEmptyMessage(3);
                    } else if (msg == 2371) {
                        Log.e("dev", "msgStr=" + state);
                        otaFail("segment crc校验失败，OTA升级失败");
                    }
                }

                @Override
                public void onSuccessMessage(int msg) {
                    Log.e("dev>>>>>>>>", "onSuccessMessage   msg=" + msg);
                    // Only 2327 counts as completion; it records the tip flag in preferences and
                    // hands over to message 1 on the handler's thread.
                    if (msg == 2327) {
                        PreferenceManager.getInstance().setOtaUpdatedTip(true);
                        toastHandle.sendEmptyMessage(1);
                    }
                }
            }, this);
        } else {
            // An existing service is only asked for its version, and not while a transfer runs.
            if (!startOta) {
                besOtaService.getCurrentVersion();
            }
        }
    }

    public void loadFile(String fileUrl, String fileName) {
        // An empty URL returns with no download, so no later update step runs.
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }

        File saveFile = new File(getFontPath(), fileName + ".ttf");
        Log.e("dev", "url=" + fileUrl + "   saveFile=" + saveFile);
        // An old file with the same name is deleted so that the download writes a fresh copy.
        if (saveFile.exists()) {
            saveFile.delete();
        }


        // Cancelling by URL first keeps a repeated request from running two downloads of the same
        // file.
        HttpRequest.cancel(fileUrl);
        HttpRequest.download(fileUrl, saveFile, new FileDownloadCallback() {
            @Override
            public void onStart() {
                super.onStart();
                Log.e("dev", "开始下载");
            }


            @Override
            public void onProgress(int progress, long networkSpeed) {
                super.onProgress(progress, networkSpeed);
                Log.e("dev", "开始下载 progress=" + progress);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                Log.e("dev", "下载失败");
                // A download failure goes through the same failure path as transfer errors.
                otaFail("固件下载失败，OTA升级失败");
            }

            @Override
            public void onDone() {
                super.onDone();
                // Rebuilt from the same directory and name as saveFile.
                String absolutePath = getFontPath() + fileName + ".ttf";
                Log.e("dev", "下载成功");
                mFilePath = absolutePath;
                mFilePathRight = mFilePath;
                Log.e("dev", "mFilePathRight=" + mFilePathRight);
                startUpData();
            }
        });
    }

    /**
     * Interface callbacks with empty bodies; the service's events are handled by the listener
     * built in connectOTASpp.
     */
    @Override
    public void onTotaConnectState(boolean state) {

    }

    @Override
    public void onErrorMessage(int error) {

    }

    @Override
    public void onStateChangedMessage(int msg, String state) {

    }

    @Override
    public void onSuccessMessage(int msg) {

    }

    /**
     * Task status and progress are not used here; progress arrives as state 2328 instead.
     */
    @Override
    public void onOTAStatusChanged(OTAStatus status) {

    }

    @Override
    public void onOTAProgressChanged(int progress) {

    }


    /**
     * The failure text travels as message 2's obj, so the toast and dialog run on the handler's
     * thread whichever thread reported the failure.
     */
    public void otaFail(String msg) {
        Message message1 = new Message();
        message1.what = 2;
        message1.obj = msg;
        toastHandle.sendMessage(message1);
    }

    /**
     * Built with the looper of the thread that creates the activity, the main thread, so every
     * case may touch views. The what codes are 1 success, 2 failure, 3 version refresh, 5
     * reconnect retry and 8 auto-start.
     */
    Handler toastHandle = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // On success, otaS is marked so the next version reply does not restart the
                    // transfer, and the stored version is cleared so the version row shows only
                    // its label. Then the task is stopped and the service closed.
                    otaS = true;
                    tv_version.setText("版本：");

                    tvShenyuTime.setText("");
                    startOta = false;
                    Toast.makeText(MyDeviceActivity.this, "OTA升级成功", Toast.LENGTH_LONG).show();
                    MApplication.INSTANCE.getDevVersionEntity().setDevVersion("");
                    dev_updata_ll.setVisibility(View.GONE);
                    dev_info_ll.setVisibility(View.VISIBLE);
                    stopOta();
                    if (besOtaService != null) {
                        besOtaService.disconnected();
                    }
                    besOtaService = null;

                    break;
                case 2:
                    // On failure, the running flag is cleared before upDevVersionUI so the update
                    // button can show again. The service is closed and a one-button dialog is
                    // shown whose listener does nothing.
                    tvShenyuTime.setText("");
                    startOta = false;
                    if (besOtaService != null) {
                        besOtaService.disconnected();
                    }
                    besOtaService = null;
                    Toast.makeText(MyDeviceActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    dev_updata_ll.setVisibility(View.GONE);
                    dev_info_ll.setVisibility(View.VISIBLE);
                    upDevVersionUI();
                    DialogNewUtil.oneButtonListener(MyDeviceActivity.this, "更新失败，请稍后重试", "如若需要帮助，请联系客服", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, "我知道了");
                    break;
                case 3:
                    tvShenyuTime.setText("");
                    upDevVersionUI();
                    break;
                case 5:
                    // Retries only while no device version is known.
                    if (TextUtils.isEmpty(MApplication.INSTANCE.getDevVersionEntity().getDevVersion())) {
                        connectOTASpp();
                    }
                    break;
                case 8:


                    // The connection is checked again because it may have dropped during the 1.5
                    // second delay.
                    if (!mSppConnectHelper.isConnected()) {
                        return;
                    }

                    startOTA();
                    break;
            }
        }
    };
}
