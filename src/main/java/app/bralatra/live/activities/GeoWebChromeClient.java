/*
 * Extends the shared chrome client so that a page's geolocation request is answered through a
 * dialog built from the custom view container's context. Progress updates are ignored through an
 * empty override. Every path passes retain false to the callback, so each answer applies to that
 * one request only.
 */
package app.bralatra.live.activities;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import app.bralatra.live.webview.WebChromeClientBase;
import app.bralatra.live.webview.WebViewHost;

public final class GeoWebChromeClient extends WebChromeClientBase {

    private final View promptAnchor;

    public GeoWebChromeClient(View customViewContainer, ViewGroup fullscreenContainer,
                       View fullscreenHolder, WebViewHost webViewHost) {
        super(customViewContainer, fullscreenContainer, fullscreenHolder, webViewHost);
        this.promptAnchor = customViewContainer;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin,
                                                         GeolocationPermissions.Callback callback) {
        // With no container there is no context for the dialog, so the request is denied at once.
        if (promptAnchor == null) {
            callback.invoke(origin, false, false);
            return;
        }
        // Allow, Deny and cancelling the dialog each invoke the callback exactly once, and
        // dismissing by back or outside touch counts as a denial.
        new AlertDialog.Builder(promptAnchor.getContext())
                .setMessage(origin + " wants to use your location.")
                .setPositiveButton("Allow", (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton("Deny", (dialog, which) -> callback.invoke(origin, false, false))
                .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                .show();
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
    }
}
