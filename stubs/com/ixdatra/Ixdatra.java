// Stand-in for the Ixdatra SDK facade (com.ixdatra.Ixdatra), which no Maven registry serves. It
// starts nothing and records no consent.
package com.ixdatra;

import android.content.Context;

public final class Ixdatra {

    public static void initialize(Context context, String appId, boolean enabled) {
    }

    public static final class Consent {

        public static void set(Context context, boolean granted) {
        }
    }
}
