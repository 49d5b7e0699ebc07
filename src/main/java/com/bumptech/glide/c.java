package com.bumptech.glide;

/**
 * Holds the post id of the last opened OneSignal notification. The OneSignal click handler
 * (com.solodroid.push.sdk.provider.a) writes it and MainActivity reads it, then sets it back to
 * "0", when the "providers" setting is "onesignal".
 */
public final class c {
    public static volatile String b_3 = "0";

    private c() {
    }
}
