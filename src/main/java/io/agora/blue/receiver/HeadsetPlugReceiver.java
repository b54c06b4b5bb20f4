/*
 * Keeps the SPP link managed by SppConnectHelper in step with headset-profile connection
 * broadcasts. When the adapter reports the headset profile connected, it starts an SPP connection
 * if none is up. When the profile reports disconnected, it drops the SPP link only if the
 * broadcast's device is the current SPP target.
 */
package io.agora.blue.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.ralnoria.common.util.LogUtils;

import io.agora.blue.wela.SppConnectHelper;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    private static final String TAG = "HeadsetPlugReceiver";
    private AudioManager audioManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The state is read from the adapter's overall headset-profile state, not from the
            // intent, so it reflects any headset device rather than only the one named in this
            // broadcast.
            int state = mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);

            boolean isConnected = SppConnectHelper.getInstance().isConnected();
            if (BluetoothHeadset.STATE_CONNECTED == state) {
                LogUtils.F(TAG, "deviceName=" + device.getName() + " is connected");
                if (!isConnected) {
                    SppConnectHelper.getInstance().startConnect(false);
                }
            } else if (BluetoothHeadset.STATE_DISCONNECTED == state) {
                LogUtils.F(TAG, "deviceName=" + device.getName() + " is disconnected");
                if (isConnected) {
                    String address = SppConnectHelper.getInstance().getTargetDevice().getAddress();
                    // Comparing addresses keeps an unrelated headset's disconnect from tearing
                    // down the SPP link.
                    if (device.getAddress().equals(address)) {
                        SppConnectHelper.getInstance().disconnect();
                    }
                }


            }

        }


    }


    public void updateBluetoothIndication(int state) {


    }

}
