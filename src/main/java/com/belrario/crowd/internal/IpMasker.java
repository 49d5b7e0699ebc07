package com.belrario.crowd.internal;

import android.util.Log;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class IpMasker {

    private static final String TAG = "I1";
    private static final boolean DEBUG = false;
    /**
     * Returns null when the string cannot be turned into an address. A host name, not just a
     * literal, makes getByName resolve it first.
     */
    public static String maskAddress(String addressString, int dropIpv4BytesFromEnd, int dropIpv6BytesFromEnd) {
        InetAddress address = null;
        try {
            address = InetAddress.getByName(addressString);
        } catch(UnknownHostException ex) {
            // An unresolvable address yields null below
        }
        InetAddress maskedAddress = null;
        if(address instanceof Inet4Address) {
            maskedAddress = maskIpv4((Inet4Address)address, dropIpv4BytesFromEnd);
        } else if(address instanceof Inet6Address) {
            maskedAddress = maskIpv6((Inet6Address)address, dropIpv6BytesFromEnd);
        }

        if(maskedAddress != null) {
            return maskedAddress.getHostAddress();
        } else {
            return null;
        }
    }

    /**
     * dropBytesFromEnd must be at most 4. A larger value indexes before the array start. Zero or a
     * negative value leaves the address unchanged.
     */
    public static Inet4Address maskIpv4(Inet4Address ip, int dropBytesFromEnd) {
        try {
            // Null out the last n bytes by setting them to 0
            final byte[] addressBytes = ip.getAddress();
            clearHighBytes(addressBytes, dropBytesFromEnd);
            return (Inet4Address) InetAddress.getByAddress(addressBytes);
        } catch(UnknownHostException ex) {
            // This should never happen.  We're setting the address bytes with a length that is only legal for ipv4,
            // so there's no possibility to throw this exception.
            Log.e(TAG, "getByAddress failed", ex);
            return null;
        }
    }

    /**
     * dropBytesFromEnd must be at most 16. For example, dropping 10 keeps only the first 48 bits.
     */
    public static Inet6Address maskIpv6(Inet6Address ip, int dropBytesFromEnd) {
        final byte[] addressBytes = ip.getAddress();

        // Null out the last n bytes by setting them to 0
        clearHighBytes(addressBytes, dropBytesFromEnd);

        try {
            return (Inet6Address)InetAddress.getByAddress(addressBytes);
        } catch (UnknownHostException ex) {
            Log.e(TAG, "getByAddress failed", ex);
            return null;
        }
    }

    /**
     * Zeroes the last n array entries, which are the trailing, low-order bytes in network order.
     */
    private static void clearHighBytes(byte[] bytes, int n) {
        while(n > 0) {
            bytes[bytes.length - n] = 0;
            n--;
        }
    }

}
