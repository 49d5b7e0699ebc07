package app.bralatra.live.utils;

import java.util.ArrayList;

public interface ChannelListener {
    void onStart();

    /**
     * Raw ArrayList, so this interface fixes no element type.
     */
    void onChannelsLoaded(ArrayList liveChannels);
}
