package com.ixvalin.ultraslope;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import io.agora.blue.bluetooth.SppConnector;
import io.agora.blue.wela.SppConnectHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In uphill mode, the handset's talk key (SPP command frames A4 B4 FF 02 00 40 01|02 + checksum, over
 * Robolectric's Bluetooth socket) opens the microphone while held.
 */
@RunWith(RobolectricTestRunner.class)
public class UphillHandsetKeyJobTest {
    private static final byte[] KEY_DOWN = {(byte) 0xA4, (byte) 0xB4, (byte) 0xFF, 2, 0, 0x40, 1, 0x42, 1};
    private static final byte[] KEY_UP = {(byte) 0xA4, (byte) 0xB4, (byte) 0xFF, 2, 0, 0x40, 2, 0x43, 1};

    /**
     * Runs the main looper task by task (the talk button's ripple animates without end while the
     * key is held, so idling by time would not come back) until the condition holds.
     */
    private static boolean runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return condition.getAsBoolean();
    }

    @Test
    public void handsetKeyTalks() throws Exception {
        UphillFixture f = new UphillFixture().signedIn();
        f.enterUphill();
        f.closeTips();
        BluetoothDevice handset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("33:22:00:00:00:01");
        SppConnectHelper.getInstance().onConnectDevice(handset);
        f.until(() -> SppConnectHelper.getInstance().isConnected(), 10000, "the handset link");
        Field socket = SppConnector.class.getDeclaredField("mSocket");
        socket.setAccessible(true);
        java.io.OutputStream handsetOut = shadowOf((BluetoothSocket) socket.get(SppConnector.getConnector())).getInputStreamFeeder();

        handsetOut.write(KEY_DOWN);
        handsetOut.flush();
        assertTrue(runUntil(f::micOpen));
        handsetOut.write(KEY_UP);
        handsetOut.flush();
        assertTrue(runUntil(() -> !f.micOpen()));
        assertTrue(SppConnectHelper.getInstance().isConnected());
    }
}
