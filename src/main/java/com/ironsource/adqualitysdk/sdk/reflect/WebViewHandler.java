/*
 * Turns untyped page-lifecycle callbacks from WebPageListener into typed hooks. Each dispatch
 * method casts webView to WebView and activity to Activity, then calls the matching on-method,
 * passing params and any viewObject through unchanged. Every on-method has an empty body, so a
 * subclass overrides only the events it handles. A non-null argument of the wrong type makes the
 * cast throw ClassCastException before the hook runs, while null passes through as null.
 */
package com.ironsource.adqualitysdk.sdk.reflect;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

public class WebViewHandler implements WebPageListener {
    /**
     * Casting here, once per event, lets overrides work with WebView and Activity directly instead
     * of repeating the casts.
     */
    @Override
    public void dispatchPageStarted(JSONObject params, Object webView, Object activity) {
        onPageStarted(params, (WebView) webView, (Activity) activity);
    }

    @Override
    public void dispatchPagePaused(JSONObject params, Object webView, Object activity) {
        onPagePaused(params, (WebView) webView, (Activity) activity);
    }

    @Override
    public void dispatchPageLoadFailed(JSONObject params, Object webView, Object activity) {
        onPageLoadFailed(params, (WebView) webView, (Activity) activity);
    }

    @Override
    public void dispatchPageError(JSONObject params, Object webView, Object activity) {
        onPageError(params, (WebView) webView, (Activity) activity);
    }

    @Override
    public void dispatchPageFinished(JSONObject params, Object webView, Object activity) {
        onPageFinished(params, (WebView) webView, (Activity) activity);
    }

    /**
     * An empty default means an event nobody overrides is simply ignored.
     */
    public void onPageStarted(JSONObject params, WebView webView, Activity activity) {
    }

    /**
     * The Closed, Resumed and Ready hooks take an extra viewObject, which the dispatchers forward
     * without any cast.
     */
    public void onPageClosed(JSONObject params, WebView webView, Object viewObject, Activity activity) {
    }

    public void onPageFinished(JSONObject params, WebView webView, Activity activity) {
    }

    public void onPageResumed(JSONObject params, WebView webView, Object viewObject, Activity activity) {
    }

    public void onPageReady(JSONObject params, WebView webView, Object viewObject, Activity activity) {
    }

    public void onPagePaused(JSONObject params, WebView webView, Activity activity) {
    }

    /**
     * Unlike webView and activity, viewObject stays an Object, so its type is left to the
     * overriding hook.
     */
    @Override
    public void dispatchPageReady(JSONObject params, Object webView, Object viewObject, Object activity) {
        onPageReady(params, (WebView) webView, viewObject, (Activity) activity);
    }

    public void onPageLoadFailed(JSONObject params, WebView webView, Activity activity) {
    }

    public void onPageError(JSONObject params, WebView webView, Activity activity) {
    }

    @Override
    public void dispatchPageResumed(JSONObject params, Object webView, Object viewObject, Object activity) {
        onPageResumed(params, (WebView) webView, viewObject, (Activity) activity);
    }

    @Override
    public void dispatchPageClosed(JSONObject params, Object webView, Object viewObject, Object activity) {
        onPageClosed(params, (WebView) webView, viewObject, (Activity) activity);
    }
}
