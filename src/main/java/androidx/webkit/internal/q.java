/*
 * Declares what the provider factory supplies: a WebView provider boundary for a given WebView,
 * the string array that a turns into its feature set, the statics boundary, and the converter
 * boundary that o wraps.
 */
package androidx.webkit.internal;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public interface q {
    WebViewProviderBoundaryInterface createWebView(WebView webView);

    String[] d();

    StaticsBoundaryInterface getStatics();

    WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();
}
