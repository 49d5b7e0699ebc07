/*
 * Click handler holding a ChannelListAdapter and a Channel that reports the channel through one of
 * two adapter callbacks, chosen by actionType. A value of 0 goes to the adapter's loadMoreListener
 * as onChannelAction, and any other value goes to its clickListener as onChannelSelected. The
 * callback is read from the adapter at click time, so a listener set after this object was made
 * still gets the event.
 */
package app.bralatra.live.adapters;

import android.view.View;

import app.bralatra.live.models.Channel;

public final class ChannelActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final ChannelListAdapter adapter;
    public final Channel channel;

    public ChannelActionClickListener(ChannelListAdapter channelListAdapter, Channel channel, int i, int i2) {
        this.actionType = i2;
        this.adapter = channelListAdapter;
        this.channel = channel;
    }

    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                OnChannelActionListener onChannelActionListener = this.adapter.loadMoreListener;
                if (onChannelActionListener != null) {
                    onChannelActionListener.onChannelAction(this.channel);
                    return;
                }
                return;
            default:
                OnChannelSelectedListener onChannelSelectedListener = this.adapter.clickListener;
                if (onChannelSelectedListener != null) {
                    onChannelSelectedListener.onChannelSelected(this.channel);
                    return;
                }
                return;
        }
    }
}
