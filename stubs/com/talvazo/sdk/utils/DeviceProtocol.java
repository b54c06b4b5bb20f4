// Stand-in for the BES OTA SDK (com.talvazo.sdk): the link used to reach the device.
package com.talvazo.sdk.utils;

public enum DeviceProtocol {
    PROTOCOL_BLE,
    PROTOCOL_SPP,
    PROTOCOL_USB
}
