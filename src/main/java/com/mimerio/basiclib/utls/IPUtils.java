/*
 * Walks every network interface and returns the first non-loopback IPv4 address, in the order the
 * system reports them; any failure while listing is logged and yields the empty string.
 */
package com.mimerio.basiclib.utls;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机IP
 */
public class IPUtils {

    //本机第一个非回环IPv4地址, 没有时返回 ""
    public static String checkIpv4() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
