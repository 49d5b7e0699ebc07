package app.bralatra.live.utils;

import app.bralatra.live.models.Channel;

import java.util.ArrayList;

/**
 * Callback interface for playlist parsing
 */
public interface LoadCallback {
    void onStart();

    /**
     * Called on the main thread. An empty list also stands for a failed load.
     */
    void onChannelsLoaded(ArrayList<Channel> channels);
}
