/*
 * Supplies a system service from the stored context when invoked: kind 0 yields the connectivity
 * manager through the network info provider, and any other kind yields the telephony manager
 * through network details.
 */
package com.ixdatra.net.impl;

import android.content.Context;

public final class ContextSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Context context;

    public ContextSupplier(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return NetworkInfoProvider.getConnectivityManager(context);
            default:
                return NetworkDetails.getTelephonyManager(context);
        }
    }
}
