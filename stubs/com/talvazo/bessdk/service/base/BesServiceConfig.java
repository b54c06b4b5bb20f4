// Stand-in for the BES OTA SDK (com.talvazo.bessdk): how to reach the device and which upgrade to run.
package com.talvazo.bessdk.service.base;

import com.talvazo.sdk.device.HmDevice;
import com.talvazo.sdk.utils.DeviceProtocol;

public class BesServiceConfig {
    private DeviceProtocol deviceProtocol;
    private int userFlag;
    private HmDevice device;
    private boolean totaConnect;
    private int curUpgateType;
    private int curUser;
    private boolean curAckType;

    public DeviceProtocol getDeviceProtocol() {
        return deviceProtocol;
    }

    public void setDeviceProtocol(DeviceProtocol deviceProtocol) {
        this.deviceProtocol = deviceProtocol;
    }

    public void setUSER_FLAG(int userFlag) {
        this.userFlag = userFlag;
    }

    public HmDevice getDevice() {
        return device;
    }

    public void setDevice(HmDevice device) {
        this.device = device;
    }

    public void setTotaConnect(boolean totaConnect) {
        this.totaConnect = totaConnect;
    }

    public void setCurUpgateType(int curUpgateType) {
        this.curUpgateType = curUpgateType;
    }

    public void setCurUser(int curUser) {
        this.curUser = curUser;
    }

    public void setCurAckType(boolean curAckType) {
        this.curAckType = curAckType;
    }
}
