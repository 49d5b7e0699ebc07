package com.obrazo.sdk.shortformvideo.listeners;

import com.obrazo.sdk.shortformvideo.player.WebViewShortFormVideoPlayer;

/**
 * Events of a short-form video player, delivered on the main thread: those the page script sends
 * through the AndroidBridge, and the WebView's own load errors.
 */
public interface ShortFormVideoPlayerListener {
    void onReady();

    void onVideoDuration(double duration);

    void onCurrentSecond(double second);

    /** The page's video state: PLAY, PLAYING, PAUSED, ENDED, BUFFERING or STALLED. */
    void onStateChange(String state);

    /** An error the page's video reported. */
    void onError(String message);

    void onWebError(WebViewShortFormVideoPlayer.ErrorDomain domain, String description);
}
