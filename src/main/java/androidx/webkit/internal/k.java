/*
 * Holds two public fields for a web resource error: the platform object and its boundary
 * interface.
 */
package androidx.webkit.internal;

import android.webkit.WebResourceError;

import org.chromium.support_lib_boundary.WebResourceErrorBoundaryInterface;

public final class k extends androidx.webkit.e {
    public WebResourceError a;
    public WebResourceErrorBoundaryInterface b;
}
