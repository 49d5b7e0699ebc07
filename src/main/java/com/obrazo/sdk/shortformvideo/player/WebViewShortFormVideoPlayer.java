/*
 * Sets up a WebView for script-driven playback: JavaScript, DOM storage and autoplay without a
 * user gesture are enabled, and a bridge is registered under the name AndroidBridge so page script
 * can call back. All work runs through one main-looper Handler. runOnMainThread posts a Runnable,
 * and runScript wraps the script in a p event before posting, so calls from any thread run on the
 * main thread in the order they were posted. setVolume clamps its value and sends it through
 * runScript.
 */
package com.obrazo.sdk.shortformvideo.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.applovin.impl.adview.p;
import com.obrazo.sdk.shortformvideo.listeners.ShortFormVideoPlayerListener;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Collections;
import java.util.Set;

public class WebViewShortFormVideoPlayer extends WebView {

    public static final int defaultState;

    static {
        defaultState = 0;
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Backed by a ConcurrentHashMap, so listeners can be added or removed from any thread while
     * another thread iterates without a ConcurrentModificationException.
     */
    public final Set listeners = Collections.newSetFromMap(new ConcurrentHashMap());

    public WebViewShortFormVideoPlayer(Context context) {
        super(context, (AttributeSet)null, 0);
        // The bridge gets this player so every page callback is posted on this instance's handler.
        final ShortFormVideoPlayerBridge bridge = new ShortFormVideoPlayerBridge(this);
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // 2 is WebSettings.LOAD_NO_CACHE, so every load goes to the network.
        settings.setCacheMode(2);
        settings.setMediaPlaybackRequiresUserGesture(false);

        // Installs a plain WebViewClient, so the error and injection callbacks of
        // ShortFormWebViewClient do not run unless that client is set later.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
        // The name must match the object the page script calls; the bridge methods are reachable
        // from any page this WebView loads.
        addJavascriptInterface(bridge, "AndroidBridge");
    }

    public final void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public final void runScript(String script) {
        p event = new p(7, this, script);
        // Posting, not running inline, lets this be called from background threads; the script
        // runs on a later main-loop pass.
        mainHandler.post(event);
    }

    public Set<ShortFormVideoPlayerListener> getListeners() {
        return listeners;
    }

    public enum ErrorDomain {
        RECEIVE,
        HTTP_RECEIVE,
        SSL
    }

    public void setVolume(float volume) {
        // Clamps to 0..1: 1.5 becomes "setVolume(1.0);" and -0.2 becomes "setVolume(0.0);". NaN
        // passes through both min and max, so the script gets "setVolume(NaN);".
        float validVolume = Math.max(0f, Math.min(volume, 1f));
        runScript("setVolume(" + validVolume + ");");
    }
}
