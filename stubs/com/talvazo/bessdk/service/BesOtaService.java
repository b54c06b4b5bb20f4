// Stand-in for the BES OTA SDK (com.talvazo.bessdk): the device service that is also the OTA task. There is no
// handset link here: "connecting" succeeds when the config names a device, the version comes from
// BesOtaCMD, and the transfer reads the firmware file in segments and reports progress. Device work runs on a
// worker thread; every listener call is made on the main thread.
package com.talvazo.bessdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvazo.bessdk.service.base.BesServiceConfig;
import com.talvazo.bessdk.service.base.BesServiceListener;
import com.talvazo.sdk.device.HmDevice;
import com.talvazo.sdk.ota.OTADfuInfo;
import com.talvazo.sdk.ota.OTATask;
import com.talvazo.sdk.ota.RemoteOTAConfig;
import com.talvazo.sdk.utils.MessageID;
import com.talvazo.sdk.utils.OTAStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BesOtaService implements OTATask {
    private static final int SEGMENT_SIZE = 4096;

    private final BesServiceConfig config;
    private final BesServiceListener listener;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> new Thread(r, "BesOtaService"));

    private volatile boolean connected;
    private volatile boolean transferring;
    private volatile boolean stopRequested;
    private RemoteOTAConfig otaConfig;

    /**
     * Connects at once (the app only builds the service while its SPP link is up): a config with a
     * device gives the version message (2307), one without gives 444.
     */
    public BesOtaService(BesServiceConfig config, BesServiceListener listener, Context context) {
        this.config = config;
        this.listener = listener;
        this.context = context;
        worker.execute(() -> {
            HmDevice device = config == null ? null : config.getDevice();
            if (device == null) {
                connected = false;
                state(MessageID.DISCONNECTED, "device not found");
                return;
            }
            connected = true;
            readVersion();
        });
    }

    /** Reports the device version as message 2307, or 444 when not connected. */
    public void getCurrentVersion() {
        worker.execute(() -> {
            if (!connected) {
                state(MessageID.DISCONNECTED, "disconnected");
                return;
            }
            readVersion();
        });
    }

    /** Drops the link (stopping any transfer) and reports 444. */
    public void disconnected() {
        stopRequested = true;
        worker.execute(() -> {
            connected = false;
            state(MessageID.DISCONNECTED, "disconnected");
        });
    }

    @Override
    public void setOtaConfig(RemoteOTAConfig config) {
        this.otaConfig = config;
    }

    /**
     * Sends the firmware at the config's local path. Status goes STARTED, UPDATING, then SUCCEED
     * (with onSuccessMessage 2327), FAILED (with onErrorMessage 2372) or CANCELED after
     * stopDataTransfer. Progress goes to both listeners, to the service listener as message 2328
     * with the percentage as text.
     */
    @Override
    public boolean startDataTransfer(OTADfuInfo info, StatusListener statusListener) {
        if (transferring) {
            return false;
        }
        transferring = true;
        stopRequested = false;
        RemoteOTAConfig ota = otaConfig;
        worker.execute(() -> {
            try {
                transfer(ota, statusListener);
            } finally {
                transferring = false;
            }
        });
        return true;
    }

    @Override
    public boolean stopDataTransfer() {
        stopRequested = true;
        return transferring;
    }

    private void readVersion() {
        String version = BesOtaCMD.queryVersion();
        state(MessageID.CURRENT_VERSION, version);
    }

    private void transfer(RemoteOTAConfig ota, StatusListener statusListener) {
        File file = ota == null || TextUtils.isEmpty(ota.getLocalPath()) ? null : new File(ota.getLocalPath());
        if (!connected || file == null || !file.isFile() || file.length() == 0) {
            fail(statusListener);
            return;
        }
        status(statusListener, OTAStatus.STATUS_STARTED);
        long total = file.length();
        long sent = 0;
        int lastPercent = 0;
        byte[] segment = new byte[SEGMENT_SIZE];
        try (InputStream in = new FileInputStream(file)) {
            status(statusListener, OTAStatus.STATUS_UPDATING);
            int n;
            while ((n = in.read(segment)) != -1) {
                if (stopRequested || !connected) {
                    status(statusListener, OTAStatus.STATUS_CANCELED);
                    return;
                }
                sent += n;
                int percent = (int) (sent * 100 / total);
                if (percent > lastPercent) {
                    lastPercent = percent;
                    progress(statusListener, percent);
                }
            }
        } catch (IOException e) {
            fail(statusListener);
            return;
        }
        status(statusListener, OTAStatus.STATUS_SUCCEED);
        main.post(() -> listener.onSuccessMessage(MessageID.OTA_SUCCESS.getCode()));
    }

    private void fail(StatusListener statusListener) {
        status(statusListener, OTAStatus.STATUS_FAILED);
        main.post(() -> listener.onErrorMessage(MessageID.OTA_FAIL.getCode()));
    }

    private void progress(StatusListener statusListener, int percent) {
        main.post(() -> {
            if (statusListener != null) {
                statusListener.onOTAProgressChanged(percent);
            }
            listener.onStateChangedMessage(MessageID.OTA_PROGRESS.getCode(), String.valueOf(percent));
        });
    }

    private void status(StatusListener statusListener, OTAStatus status) {
        if (statusListener != null) {
            main.post(() -> statusListener.onOTAStatusChanged(status));
        }
    }

    private void state(MessageID id, String text) {
        main.post(() -> listener.onStateChangedMessage(id.getCode(), text));
    }
}
