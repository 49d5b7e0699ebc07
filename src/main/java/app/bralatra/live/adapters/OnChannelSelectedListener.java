package app.bralatra.live.adapters;

import app.bralatra.live.models.Channel;

/**
 * Listener for a selected channel.
 */
public interface OnChannelSelectedListener {
    /**
     * Called with the channel the user selected.
     */
    void onChannelSelected(Channel channel);
}
