/*
 * Narrows the base feature check: true only when the base check passes, MULTI_PROCESS is reported,
 * and the provider's statics say multi-process is enabled; throws n.a() when n.f fails.
 */
package androidx.webkit.internal;

import com.google.android.gms.internal.measurement.f4;

public final class m
extends b {
    public m(String name, String feature, int apiLevel) {
        super(name, feature, apiLevel);
    }

    @Override
    public final boolean b() {
        boolean supported = super.b();
        boolean enabled = false;
        if (!supported) {
            return false;
        }
        if (f4.p("MULTI_PROCESS")) {
            if (!n.f.b()) {
                throw n.a();
            }
            enabled = p.a_4.getStatics().isMultiProcessEnabled();
        }
        return enabled;
    }
}
