// Stand-in for the BES OTA SDK (com.talvazo.sdk): the device to update.
package com.talvazo.sdk.device;

public class HmDevice {
    private String deviceName;
    private String deviceMAC;
    private String bleAddress;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMAC() {
        return deviceMAC;
    }

    public void setDeviceMAC(String deviceMAC) {
        this.deviceMAC = deviceMAC;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }
}
