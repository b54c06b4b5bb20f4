/*
 * Builds one string from the device's IPv6 addresses by walking every network interface and each
 * of its addresses, skipping IPv4 and loopback. Any exception while listing ends the walk but
 * keeps what was already gathered.
 */
package com.ralnoria.common.util;

import java.net.Inet6Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Lists the device's non-loopback IPv6 addresses.
 */
public class GetIPv6Address {

    /**
     * "name&address/prefix;" for each address, e.g. "wlan0&2001:db8::1/64;". "&::/0;" if none.
     */
    public String getIpv6AddrString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
                    if (ia.getAddress() instanceof Inet6Address && !ia.getAddress().isLoopbackAddress()) {
                        String host = ia.getAddress().getHostAddress();
                        // getHostAddress can end with a "%scope" suffix such as "%wlan0". It is
                        // cut off so that only the bare address comes before the prefix length.
                        int scope = host.indexOf('%');
                        if (scope >= 0) host = host.substring(0, scope);
                        sb.append(ni.getName()).append('&').append(host).append('/').append(ia.getNetworkPrefixLength()).append(';');
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // When nothing was gathered, because there are no addresses or the walk failed before the
        // first one, the fixed placeholder is returned.
        return sb.length() == 0 ? "&::/0;" : sb.toString();
    }
}
