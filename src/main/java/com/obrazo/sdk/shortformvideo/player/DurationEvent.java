package com.obrazo.sdk.shortformvideo.player;

import com.obrazo.sdk.shortformvideo.listeners.ShortFormVideoPlayerListener;

/** The video's duration from the bridge, handed to the listeners on the main thread. */
public final class DurationEvent implements Runnable {
    private final ShortFormVideoPlayerBridge bridge;
    private final double duration;

    public DurationEvent(ShortFormVideoPlayerBridge bridge, double duration) {
        this.bridge = bridge;
        this.duration = duration;
    }

    @Override
    public void run() {
        for (ShortFormVideoPlayerListener listener : bridge.webView.getListeners()) {
            listener.onVideoDuration(duration);
        }
    }
}
