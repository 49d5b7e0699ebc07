package app.bralatra.live.adapters;

import android.view.View;

import app.bralatra.live.models.Channel;

/**
 * Listener receiving a view and its channel.
 */
public interface OnChannelClickListener {
    /**
     * Called with the clicked view and the channel bound to it.
     */
    void onChannelClick(View view, Channel channel);
}
