package app.bralatra.live.utils;

import app.bralatra.live.models.Channel;

import java.util.ArrayList;

public interface ChannelListener {
    /**
     * The failure path (XtreamApiClient reports an exception here). It has an empty default, so
     * callers that only handle the result can pass a one-method lambda.
     */
    default void onStart() {
    }

    /**
     * Typed like LoadCallback's, so one method implements both interfaces; a raw ArrayList
     * parameter in an implementer still overrides it.
     */
    void onChannelsLoaded(ArrayList<Channel> liveChannels);
}
