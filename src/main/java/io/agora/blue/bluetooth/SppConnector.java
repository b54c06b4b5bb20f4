package io.agora.blue.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import io.agora.blue.bluetooth.callback.ConnectCallback;
import io.agora.blue.wela.Events;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Classic Bluetooth (SPP over RFCOMM) link to the handset. connect opens the socket on a
 * background thread, and a read loop cuts the byte stream into frames and hands each whole frame
 * to the callbacks:
 * command frames "A4 B4 cmd len x payload[len] sum0 sum1" and voice frames "AA BB len payload[len]"
 * (a voice length byte of 0 means 256).
 */
@SuppressLint("MissingPermission")
public class SppConnector {
    private static final String TAG = "SppConnector";
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final SppConnector sInstance = new SppConnector();

    private final List<ConnectCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private final Object mLock = new Object();
    private BluetoothSocket mSocket;
    private OutputStream mOutputStream;
    private Thread mWorker;
    private volatile boolean mConnected = false;

    private SppConnector() {
    }

    public static SppConnector getConnector() {
        return sInstance;
    }

    public void addConnectCallback(ConnectCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeConnectCallback(ConnectCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Devices already bonded with this phone; empty when Bluetooth is missing or off.
     */
    public Set<BluetoothDevice> getPairdDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return Collections.emptySet();
        }
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        return devices == null ? Collections.<BluetoothDevice>emptySet() : devices;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Drops any current link, posts EVENT_CONNECTING to notifyHandler, then connects and reads on a
     * background thread. The callbacks hear true once the socket is open and false when it fails
     * or closes.
     */
    public void connect(final BluetoothDevice device, Handler notifyHandler) {
        if (device == null) {
            return;
        }
        disconnect();
        if (notifyHandler != null) {
            notifyHandler.sendEmptyMessage(Events.EVENT_CONNECTING);
        }
        Thread worker = new Thread(() -> run(device), "SppConnector");
        synchronized (mLock) {
            mWorker = worker;
        }
        worker.start();
    }

    private void run(BluetoothDevice device) {
        BluetoothSocket socket = null;
        boolean opened = false;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            synchronized (mLock) {
                if (mWorker != Thread.currentThread()) {
                    // disconnect or a newer connect ran before the socket was made
                    return;
                }
                mSocket = socket;
            }
            socket.connect();
            synchronized (mLock) {
                if (mSocket != socket) {
                    return;
                }
                mOutputStream = socket.getOutputStream();
            }
            mConnected = true;
            opened = true;
            notifyState(true);
            readLoop(socket.getInputStream());
        } catch (IOException e) {
            Log.d(TAG, "spp link ended: " + e.getMessage());
        } finally {
            boolean superseded;
            synchronized (mLock) {
                superseded = mWorker != null && mWorker != Thread.currentThread();
                if (socket != null && mSocket == socket) {
                    mSocket = null;
                    mOutputStream = null;
                }
                if (mWorker == Thread.currentThread()) {
                    mWorker = null;
                }
            }
            closeQuietly(socket);
            // A newer connect owns the state now; only a link this thread opened reports its end.
            if (!superseded) {
                mConnected = false;
            }
            if (opened || !superseded) {
                notifyState(false);
            }
        }
    }

    private void readLoop(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        int n;
        while ((n = in.read(buffer)) != -1) {
            pending.write(buffer, 0, n);
            byte[] data = pending.toByteArray();
            int consumed = cutFrames(data);
            pending.reset();
            if (consumed < data.length) {
                pending.write(data, consumed, data.length - consumed);
            }
        }
    }

    /**
     * Delivers every whole frame in data and returns how many bytes were used up. Bytes before a
     * frame header are skipped; an unfinished frame is left for the next read.
     */
    int cutFrames(byte[] data) {
        int pos = 0;
        while (pos < data.length) {
            if (data.length - pos < 2) {
                return pos;
            }
            byte b0 = data[pos];
            byte b1 = data[pos + 1];
            int frameLength;
            if (b0 == (byte) 0xA4 && b1 == (byte) 0xB4) {
                if (data.length - pos < 4) {
                    return pos;
                }
                frameLength = 7 + (data[pos + 3] & 0xFF);
            } else if (b0 == (byte) 0xAA && b1 == (byte) 0xBB) {
                if (data.length - pos < 3) {
                    return pos;
                }
                int len = data[pos + 2] & 0xFF;
                frameLength = 3 + (len == 0 ? 256 : len);
            } else {
                pos++;
                continue;
            }
            if (data.length - pos < frameLength) {
                return pos;
            }
            byte[] frame = new byte[frameLength];
            System.arraycopy(data, pos, frame, 0, frameLength);
            for (ConnectCallback callback : mCallbacks) {
                callback.onReceive(frame);
            }
            pos += frameLength;
        }
        return pos;
    }

    /**
     * Sends raw bytes to the handset; false when there is no link or the write fails.
     */
    public boolean write(byte[] data) {
        OutputStream out;
        synchronized (mLock) {
            out = mOutputStream;
        }
        if (out == null || data == null) {
            return false;
        }
        try {
            synchronized (out) {
                out.write(data);
                out.flush();
            }
            return true;
        } catch (IOException e) {
            Log.d(TAG, "write failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Closes the socket; the read thread then ends and reports the link as down.
     */
    public void disconnect() {
        BluetoothSocket socket;
        Thread worker;
        synchronized (mLock) {
            socket = mSocket;
            worker = mWorker;
            mSocket = null;
            mOutputStream = null;
            mWorker = null;
        }
        closeQuietly(socket);
        // A read that the close does not wake (a piped stream) ends on the interrupt.
        if (worker != null && socket != null) {
            worker.interrupt();
        }
    }

    private void notifyState(boolean connected) {
        for (ConnectCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onConnectionStateChanged(connected);
        }
    }

    private static void closeQuietly(BluetoothSocket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
