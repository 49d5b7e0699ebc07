/*
 * Holds two public fields for a safe-browsing response: the platform object and its boundary
 * interface.
 */
package androidx.webkit.internal;

import android.webkit.SafeBrowsingResponse;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;

public final class h extends androidx.webkit.c {
    public SafeBrowsingResponse a;
    public SafeBrowsingResponseBoundaryInterface b;
}
