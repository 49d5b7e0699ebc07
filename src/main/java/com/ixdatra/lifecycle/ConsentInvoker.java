/*
 * Adapts two different callbacks to one single-argument Kotlin function, with the kind fixed at
 * construction choosing the branch: kind 0 reads the argument as a foreground flag for the process
 * lifecycle, and every other kind reads it as consent data for the ping launcher.
 */
package com.ixdatra.lifecycle;

import android.content.Context;

import com.ixdatra.consent.models.ConsentData;
import com.ixdatra.ping.PingLauncher;

import kotlin.jvm.functions.Function1;

public final class ConsentInvoker implements Function1 {
    public final int kind;
    public final Context context;

    public ConsentInvoker(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                boolean b = (Boolean) obj;
                return ProcessLifecycle.onForegroundChanged(context, b);
            // Any kind other than 0 takes this branch, so the argument must be a ConsentData or
            // the cast throws.
            default:
                ConsentData consentData = (ConsentData) obj;
                return PingLauncher.onConsentChanged(context, consentData);
        }
    }
}
