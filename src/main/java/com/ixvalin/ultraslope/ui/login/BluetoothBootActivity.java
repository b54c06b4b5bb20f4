/*
 * Drives a startup screen that makes sure Bluetooth is on, looks for nearby devices and moves on
 * to MainActivity once the SPP helper reports a connection. initView registers two broadcast
 * receivers and builds the device list. onResume calls openBluetoooth each time the screen
 * returns; it either turns the adapter on, jumps ahead when the helper is already connected, or
 * starts discovery and asks for an A2DP proxy. Discovery results fill the list through mReceiver,
 * and a tapped row is handed to connect through that proxy. onSppConnectEvent updates the screen
 * on success or failure, and onDestroy unregisters the receivers, cancels a pending jump and
 * closes the proxy.
 */
package com.ixvalin.ultraslope.ui.login;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixvalin.ultraslope.MApplication;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.adapter.BluetoothDeviceAdapter;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.util.BluetoothUtils;
import com.hyphenate.easeim.MainActivity;
import com.ralnoria.common.data.event.ModifyAppUserEvent;
import com.ralnoria.common.data.event.SppConnectEvent;
import com.ralnoria.common.widget.BluetoothWaveView;

import io.agora.blue.wela.Events;
import io.agora.blue.wela.SppConnectHelper;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothBootActivity extends MyBaseActivity {
    private static final String TAG = BluetoothBootActivity.class.getName();

    @BindView(R.id.rl_devise)
    RecyclerView rlDevise;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDeviceAdapter mAdapter;
    /**
     * A2DP profile proxy, filled in asynchronously by getBluetoothA2DP. connect does nothing while
     * it is null, and onDestroy closes and clears it.
     */
    private BluetoothA2dp mBluetoothA2dp;
    BluetoothWaveView bluetoothWaveView;
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.tv_bolurtoothsetting)
    TextView tvBolurtoothsetting;

    /**
     * Helper taken from the application object. Every startConnect call in this class is guarded
     * by isConnected, so a live connection is not restarted.
     */
    private SppConnectHelper mSppConnectHelper;
    /**
     * Pending delayed jump to MainActivity. It is disposed before a new one is scheduled and again
     * in onDestroy, so the jump cannot fire after the screen is destroyed.
     */
    private Disposable mJumpDisposable;


    /**
     * 获取一个用于跳转到蓝牙启动页的intent
     *
     * @param context 上下文对象
     * @return 跳转到蓝牙启动页的intent
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, BluetoothBootActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bluetoothboot;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyAppUserEvent(ModifyAppUserEvent event) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setNeedOnBus(true);
        bluetoothWaveView = findViewById(R.id.waveview);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // mReceiver covers discovery, found-device, scan-mode, bond and ACL events. It is
        // registered here and unregistered only in onDestroy, so it keeps receiving while the
        // screen is paused.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙状态改变，4种
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);//搜索完设备对话框显示了（and搜索开始时）
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//搜索完设备对话框关闭了(and搜索完成时)
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);//发现了新的设备,
        intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);//适配器扫描模式改变，响应于此本地蓝牙适配器可见性已更改。

        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//当用于标识配对状态的远程设备连接链路更改时的广播操作（因为此广播用于配对的各种阶段，所以不你应该明确检查BluetoothDevice.EXTRA_BOND_STATE和EXTRA_REASON以确定新绑定的状态和任何原因（如果失败）。 如果是在配对一个设备时发送此广播，则会有一个附加的EXTRA_DEVICE字段，用于指定正在配对的远程BluetoothDevice。 始终包含包含新EXTRA_BOND_STATE和EXTRA_PREVIOUS_BOND_STATE）。
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);//用于由EXTRA_DEVICE指定的远程设备是已连接。
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//用于来自EXTRA_DEVICE指定的远程设备是断开连接。
        this.registerReceiver(mReceiver, intentFilter);

        // A second receiver for adapter state changes only; it just logs each state.
        IntentFilter intent = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.registerReceiver(statusReceiver, intent);
        bluetoothWaveView.setWaveStart(true);
        // This must be set before openBluetoooth runs, because that method calls isConnected on it
        // without a null check.
        mSppConnectHelper = ((MApplication) MApplication.getInstance()).getSppConnectHelper();
        initRv();
    }


    @OnClick({R.id.tv_bolurtoothsetting, R.id.tv_skip, R.id.waveview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bolurtoothsetting:
                // Opens the system Bluetooth settings. Coming back from them triggers onResume,
                // which checks the adapter again.
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_skip:
                // Skipping goes straight to MainActivity, and finish keeps Back from returning to
                // this screen.
                ActivityUtils.startActivity(MainActivity.newIntent(this));
                finish();
                break;
            case R.id.waveview:
                // A rescan starts only when the wave view shows the retry tip that
                // ACTION_DISCOVERY_FINISHED sets for an empty list. Taps in any other state are
                // ignored.
                if (bluetoothWaveView.getTipString().equals("搜寻不到设备，请刷新重试")) {
                    bluetoothWaveView.setCenterBitmap(R.mipmap.bluetoothserch_serch);
                    bluetoothWaveView.startSerch();
                    mBluetoothAdapter.startDiscovery();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not just the first, so turning Bluetooth on in settings and
        // coming back restarts the flow.
        openBluetoooth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bluetoothWaveView.stopSerch();
        // Both receivers were registered in initView. Unregistering them here matches that one
        // registration per instance.
        unregisterReceiver(mReceiver);
        unregisterReceiver(statusReceiver);
        if (mJumpDisposable != null) {
            mJumpDisposable.dispose();
        }
        // The proxy is closed only if getBluetoothA2DP actually received one.
        if (mBluetoothAdapter != null && mBluetoothA2dp != null) {
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
            mBluetoothA2dp = null;
        }
    }

    /**
     * Chooses one of three paths. With the adapter off, it tries to turn it on. With it on and
     * BluetoothUtils reporting a device, it connects or jumps ahead. Otherwise it starts
     * discovery. A missing adapter only logs and leaves the screen unchanged.
     */
    private void openBluetoooth() {
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "--------------- 不支持蓝牙");
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Log.e(TAG, "--------------- 蓝牙未打开");
            // enable() returns false when the request cannot be started. True only means turning
            // on has begun, so the helper's startConnect may run while the adapter is still coming
            // up.
            if (!mBluetoothAdapter.enable()) {
                Log.e(TAG, "--------------- 打开失败");
                bluetoothWaveView.setCenterBitmap(R.mipmap.bluetooth_fail);
                bluetoothWaveView.setTipString("无法完成连接，请先打开蓝牙");
                tvBolurtoothsetting.setVisibility(View.VISIBLE);
                bluetoothWaveView.setVisibility(View.VISIBLE);
                rlSelect.setVisibility(View.GONE);
            } else {
                Log.e(TAG, "--------------- 打开成功");
                tvBolurtoothsetting.setVisibility(View.GONE);
                rlSelect.setVisibility(View.GONE);
                bluetoothWaveView.setVisibility(View.VISIBLE);//打开蓝牙后搜索
                bluetoothWaveView.setCenterBitmap(R.mipmap.bluetoothserch_serch);
                bluetoothWaveView.startSerch();
                if (!mSppConnectHelper.isConnected()) {
                    mSppConnectHelper.startConnect(false);
                }
            }

        } else {
            // A non-null device from BluetoothUtils skips discovery entirely, and the SPP helper
            // either connects or is already connected.
            if (BluetoothUtils.getBluetoothDevice() != null) {
                Log.e(TAG, "--------------- 有已连接设备，开始连接ble");
                if (!mSppConnectHelper.isConnected()) {
                    Log.e(TAG, "--------------- 有已连接设备，开始连接ble");
                    mSppConnectHelper.startConnect(false);
                } else {
                    Log.e(TAG, "--------------- 已连接");
                    // The connected branch shows success first and delays the jump, so the success
                    // icon stays visible for a moment.
                    bluetoothWaveView.setCenterBitmap(R.mipmap.bluetooth_secuess);//连接成功
                    bluetoothWaveView.setTipString("连接成功");
                    rlSelect.setVisibility(View.GONE);
                    bluetoothWaveView.setVisibility(View.VISIBLE);
                    if (mJumpDisposable != null) {
                        mJumpDisposable.dispose();
                    }
                    // intervalRange(0, 2, 0, 1, SECONDS) emits 0 at once and 1 after one second,
                    // then completes. So MainActivity opens about one second after success is
                    // shown.
                    mJumpDisposable = Flowable.intervalRange(0, 2, 0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(() -> {
                                //再跳到tab
                                ActivityUtils.startActivity(MainActivity.newIntent(this));
                                finish();
                            }).subscribe();
                }
            } else {
                // No known device, so discovery begins. The A2DP proxy is requested now so that
                // tapping a discovered device can be connected later.
                Log.e(TAG, "--------------- 开始搜索");
                bluetoothWaveView.startSerch();
                mBluetoothAdapter.startDiscovery();
                getBluetoothA2DP();
            }


        }

    }


    /**
     * Fills the device list from discovery, starts the SPP connection when a bonded device is
     * found or an ACL link comes up, and switches between the list and the retry tip when
     * discovery ends. Bond, scan-mode and disconnect events are only logged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();//得到action
            Log.e("ywq", action);
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {//开始查找设备
            } else if (action.equals(BluetoothDevice.ACTION_FOUND)) {//找到设备
                BluetoothDevice device = intent.getParcelableExtra(
                        BluetoothDevice.EXTRA_DEVICE);
                // Only devices with a name are listed, and a device already in the list is not
                // added twice. contains relies on BluetoothDevice equality, which compares
                // addresses.
                if (device.getName() != null && !mAdapter.getData().contains(device)) {
                    mAdapter.addData(device);
                }
                // Finding a device that is already paired is enough to start the SPP connection,
                // even before the user picks anything.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {

                    Log.e("ywq", device.getName() + "==>"
                            + device.getAddress() + "\n");
                    if (!mSppConnectHelper.isConnected()) {
                        mSppConnectHelper.startConnect(false);
                    }
                } else if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    Log.e("ywq", device.getName() + "==>"
                            + device.getAddress() + "\n");
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                // When discovery ends with at least one device, the wave view is replaced by the
                // list. With none, the retry tip is shown, and tapping the wave view then restarts
                // discovery.
                if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                    bluetoothWaveView.setVisibility(View.GONE);
                    rlSelect.setVisibility(View.VISIBLE);
                } else {
                    bluetoothWaveView.setCenterBitmap(R.mipmap.blurtooth_retry);
                    bluetoothWaveView.setTipString("搜寻不到设备，请刷新重试");

                }
            } else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {//蓝牙的扫描模式改变
                //设备可见模式
                int model = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, 0);
                // Scan-mode changes are only logged. Any mode other than connectable-discoverable
                // counts as not visible.
                if (model == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {//设备可见
                    Log.e(TAG, "设备可见监听");
                } else {
                    Log.e(TAG, "设备不可见监听");
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {//配对状态改变
                //获取到配对的远程设备
                BluetoothDevice remoteDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bond changes without a device are ignored. The rest only log the new state and
                // do not change the screen.
                if (remoteDevice == null) {
                    Log.e(TAG, "没有绑定设备");
                    return;
                }
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                        0);
                if (state == BluetoothDevice.BOND_BONDED) {//已经配对
                    Log.e(TAG, "绑定设备完成: " + remoteDevice.getName());
                } else if (state == BluetoothDevice.BOND_BONDING) {//正在配对
                    Log.e(TAG, "绑定设备中: " + remoteDevice.getName());

                } else if (state == BluetoothDevice.BOND_NONE) {//取消配对
                    Log.e(TAG, "取消绑定: ");
                }
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                // An ACL link coming up triggers the SPP connection if it is not already up.
                if (!mSppConnectHelper.isConnected()) {
                    mSppConnectHelper.startConnect(false);
                }
                Log.e(TAG, "已经连接上");
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                Log.e(TAG, "断开连接");
            }
        }

    };


    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The -1 default matches none of the cases below, so an intent without the extra falls
            // to default and is ignored.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (blueState) {
                case BluetoothAdapter.STATE_TURNING_ON:
                    Log.e(TAG, "蓝牙打开中...");
                    break;
                case BluetoothAdapter.STATE_ON:
                    Log.e(TAG, "蓝牙已打开");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Log.e(TAG, "蓝牙关闭中...");
                    break;
                case BluetoothAdapter.STATE_OFF:
                    Log.e(TAG, "蓝牙已关闭");
                    break;
                default:
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSppConnectEvent(SppConnectEvent event) {
        // CONNECTED switches to MainActivity at once, without the one-second delay used in
        // openBluetoooth. DISCONNECTED stops the animation, shows the failure tip and the settings
        // link. Any other status is ignored.
        switch (event.status) {
            case Events.EVENT_CONNECTED:
                bluetoothWaveView.setCenterBitmap(R.mipmap.bluetooth_secuess);//连接成功
                rlSelect.setVisibility(View.GONE);
                bluetoothWaveView.setVisibility(View.VISIBLE);
                //再跳到tab
                ActivityUtils.startActivity(MainActivity.newIntent(this));
                finish();
                break;
            case Events.EVENT_DISCONNECTED: //err
                ToastUtils.showShort("连接失败！");
                bluetoothWaveView.stopSerch();
                bluetoothWaveView.setCenterBitmap(R.mipmap.bluetooth_fail);
                bluetoothWaveView.setTipString("无法完成连接，请检查蓝牙设置");
                tvBolurtoothsetting.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * The adapter starts with no data; rows are added later by mReceiver. Tapping a row hides the
     * list, restarts the search animation and passes the device to connect.
     */
    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlDevise.setLayoutManager(layoutManager);
        mAdapter = new BluetoothDeviceAdapter(null);
        rlDevise.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            String address = mAdapter.getData().get(position).getAddress();
            tvBolurtoothsetting.setVisibility(View.GONE);
            bluetoothWaveView.setVisibility(View.VISIBLE);
            rlSelect.setVisibility(View.GONE);
            bluetoothWaveView.setCenterBitmap(R.mipmap.bluetoothserch_serch);
            bluetoothWaveView.startSerch();
            connect(mAdapter.getData().get(position));
            bluetoothWaveView.setTipString("正在连接蓝牙...");
            adapter.notifyDataSetChanged();
        });


    }


    /**
     * Asks for the A2DP proxy asynchronously; the result arrives in onServiceConnected. It returns
     * early when there is no adapter or the proxy is already held. A second call made before the
     * first callback arrives still sends another request.
     */
    private void getBluetoothA2DP() {
        Log.i(TAG, "getBluetoothA2DP");
        // 获取蓝牙适配器
        BluetoothAdapter mBluetoothAdapter = this.mBluetoothAdapter;
        if (mBluetoothAdapter == null) {
            return;
        }
        // 已经有 BluetoothA2DP
        if (mBluetoothA2dp != null) {
            return;
        }
        // 获取A2DP代理
        mBluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // Only the A2DP profile is stored. onServiceDisconnected leaves the field as it
                // is.
                if (profile == BluetoothProfile.A2DP) {
                    mBluetoothA2dp = (BluetoothA2dp) proxy;
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }

        }, BluetoothProfile.A2DP);
    }


    /**
     * Connects the chosen device over A2DP by calling the proxy's non-public
     * connect(BluetoothDevice) through reflection. It returns silently if the proxy or device is
     * null. A missing method, a failed call or blocked access is only logged.
     */
    private void connect(BluetoothDevice mDevice) {
        Log.i(TAG, "connect");
        if (mBluetoothA2dp == null) {
            return;
        }
        if (mDevice == null) {
            return;
        }
        try {
            // 获取BluetoothA2DP的connect函数
            Method method = mBluetoothA2dp.getClass().getDeclaredMethod("connect",
                    BluetoothDevice.class);
            // 指定该函数可访问
            method.setAccessible(true);
            // 调用connect的连接函数，开始连接
            method.invoke(mBluetoothA2dp, mDevice);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            Log.e(TAG, "connect exception:" + e);
            e.printStackTrace();
        }
    }

}
