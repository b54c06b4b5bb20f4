package com.ixvalin.ultraslope;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The handset for the handset job tests: a bonded, connected Bluetooth device on Robolectric's shadows. Its
 * RFCOMM socket is the shadow's (one per link); the device reports its battery level and (through the
 * OTA SDK stand-in's "bes.device.version") its firmware version.
 */
final class Handset {
    static final String ADDRESS = "33:22:11:00:AA:01";
    final BluetoothDevice device;

    Handset(int battery, String firmware) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        System.setProperty("bes.device.version", firmware);
        // the boot screen's search waves spawn each other endlessly: frames only as test time passes
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("WeLa-PTT");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setBatteryLevel(battery);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        headset(true);
    }

    /** The handset's Bluetooth link (ACL + headset profile) comes up or goes down. */
    void headset(boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(device).setConnected(on);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET,
                on ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED);
    }

    /** The handset goes out of range: its end of the RFCOMM stream ends, and a later link gets a new socket. */
    void drop() throws Exception {
        headset(false);
        shadowOf(device.createRfcommSocketToServiceRecord(null)).getInputStreamFeeder().close();
        ShadowBluetoothDevice.reset();
    }

    /** The system's discovery finds the handset (in range again), as it broadcasts it. */
    void found() {
        headset(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** The headset profile reports the handset connected again, as the system broadcasts it. */
    void comeBack() {
        headset(true);
        Intent i = new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
    }

    /**
     * The adapter's own connection state, which the app reads by reflection: connected while a
     * profile (the headset) is, as the system reports it. Tests use it with @Config(shadows = Handset.Adapter.class).
     */
    @Implements(BluetoothAdapter.class)
    public static class Adapter extends ShadowBluetoothAdapter {
        @Implementation
        protected int getConnectionState() {
            return getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                    ? BluetoothAdapter.STATE_CONNECTED : BluetoothAdapter.STATE_DISCONNECTED;
        }
    }
}
