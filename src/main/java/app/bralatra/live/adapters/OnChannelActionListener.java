package app.bralatra.live.adapters;

import app.bralatra.live.models.Channel;

/**
 * Listener for an action on a channel.
 */
public interface OnChannelActionListener {
    /**
     * Called with the channel an action was taken on.
     */
    void onChannelAction(Channel channel);
}
