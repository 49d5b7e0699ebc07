package com.obrazo.sdk.ping;

import android.net.Uri;

import java.net.InetAddress;

public final class IPTools {
    private IPTools() {
    }

    /** The address the URL's host resolves to, or null when it does not resolve. */
    public static String getIpAddress(String url) {
        try {
            return InetAddress.getByName(Uri.parse(url).getHost()).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
