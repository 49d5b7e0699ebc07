package app.bralatra.live.utils;

import app.bralatra.live.models.Channel;

import java.util.ArrayList;

/**
 * Callback interface for playlist parsing
 */
public interface LoadCallback {
    /**
     * The failure path of implementers that also load Xtream playlists. M3uParser never calls it,
     * and its empty default lets callers pass a one-method lambda.
     */
    default void onStart() {
    }

    /**
     * Called on the main thread. An empty list also stands for a failed load.
     */
    void onChannelsLoaded(ArrayList<Channel> channels);
}
