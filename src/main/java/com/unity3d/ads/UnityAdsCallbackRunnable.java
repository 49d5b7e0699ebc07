/*
 * Defers one of four callbacks into a Runnable. The type picks the static helper that run calls,
 * and target and argument are cast to the types that helper takes.
 */
package com.unity3d.ads;

import android.webkit.ValueCallback;

import com.unity3d.services.ads.operation.load.LoadOperationState;
import com.unity3d.services.core.properties.SdkProperties;
import com.unity3d.services.core.webview.WebView;

public final class UnityAdsCallbackRunnable implements Runnable {
    public final Object argument;
    public final Object target;
    public final String placementId;
    /**
     * Types 0, 1 and 2 select the show, load and initialization paths; any other value runs the
     * WebView path.
     */
    public final int type;

    public UnityAdsCallbackRunnable(int type, Object target, Object argument, String placementId) {
        this.type = type;
        this.target = target;
        this.placementId = placementId;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Nothing is checked at construction, so a target or argument of the wrong class for its
        // type fails with ClassCastException only when run executes.
        switch (this.type) {
            default:
                WebView.b((WebView) this.target, this.placementId, (ValueCallback) this.argument);
                return;
            case 0:
                UnityAds.a((IUnityAdsShowListener) this.target, this.placementId, (Throwable) this.argument);
                return;
            case 1:
                LoadOperationState.b((LoadOperationState) this.target, (UnityAds.UnityAdsLoadError) this.argument, this.placementId);
                return;
            case 2:
                SdkProperties.a((IUnityAdsInitializationListener) this.target, (UnityAds.UnityAdsInitializationError) this.argument, this.placementId);
                break;
        }
    }

    /**
     * Sets the same four fields as the other constructor, with the parameters reordered, for
     * callers whose argument is an enum error.
     */
    public UnityAdsCallbackRunnable(Object target, Enum error, String placementId, int type) {
        this.type = type;
        this.target = target;
        this.argument = error;
        this.placementId = placementId;
    }
}
