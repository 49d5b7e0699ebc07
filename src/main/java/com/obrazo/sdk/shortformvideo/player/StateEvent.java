/*
 * Carries one of three bridge events to the main thread, and when run it gives the event to each
 * listener of the bridge's WebView. The public constructor used fixes kind: 0 for ready, 1 for the
 * current second and 2 for an error message. run then calls onReady, onCurrentSecond or onError to
 * match.
 */
package com.obrazo.sdk.shortformvideo.player;

import com.obrazo.sdk.shortformvideo.listeners.ShortFormVideoPlayerListener;

/**
 * A bridge event handed to the main thread: ready (no value), the current second, or an error.
 */
public final class StateEvent implements Runnable {
    private final ShortFormVideoPlayerBridge bridge;
    /**
     * Values that a kind does not use stay 0 or null.
     */
    private final int kind;
    private final double second;
    private final String message;

    public StateEvent(ShortFormVideoPlayerBridge bridge) {
        this(bridge, 0, 0, null);
    }

    public StateEvent(ShortFormVideoPlayerBridge bridge, double second) {
        this(bridge, 1, second, null);
    }

    public StateEvent(ShortFormVideoPlayerBridge bridge, String message) {
        this(bridge, 2, 0, message);
    }

    private StateEvent(ShortFormVideoPlayerBridge bridge, int kind, double second, String message) {
        this.bridge = bridge;
        this.kind = kind;
        this.second = second;
        this.message = message;
    }

    @Override
    public void run() {
        for (ShortFormVideoPlayerListener listener : bridge.webView.getListeners()) {
            if (kind == 0) {
                listener.onReady();
            } else if (kind == 1) {
                listener.onCurrentSecond(second);
            } else {
                listener.onError(message);
            }
        }
    }
}
