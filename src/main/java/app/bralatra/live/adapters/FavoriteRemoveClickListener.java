/*
 * Click handler that removes a favorite from a ChannelPostAdapter list. It deletes the stored
 * entry through the DAO's e(channel_id, playlistId), removes the row at the position captured when
 * the listener was made, notifies the adapter, and shows a toast.
 */
package app.bralatra.live.adapters;

import android.view.View;

import app.bralatra.live.R;
import app.bralatra.live.databases.dao.ChannelDao;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.ChannelLogoUtils;

import java.util.ArrayList;

public final class FavoriteRemoveClickListener implements View.OnClickListener {
    public final ChannelPostAdapter adapter;
    public final ChannelDao database;
    public final Channel channel;
    public final String playlistId;
    public final int position;

    public FavoriteRemoveClickListener(ChannelPostAdapter channelPostAdapter, ChannelDao database, Channel channel,
                                       String playlistId, int position) {
        this.adapter = channelPostAdapter;
        this.database = database;
        this.channel = channel;
        this.playlistId = playlistId;
        this.position = position;
    }

    public final void onClick(View view) {
        ((com.google.android.gms.internal.appset.h) this.database).e(this.channel.channel_id, this.playlistId);
        ArrayList channels = this.adapter.channels;
        int position = this.position;
        channels.remove(position);
        this.adapter.notifyItemRemoved(position);
        ChannelPostAdapter channelPostAdapter = this.adapter;
        // Rows after the removed one have moved up by one, so they are marked changed to rebind
        // with their new positions.
        channelPostAdapter.notifyItemRangeChanged(position, channelPostAdapter.channels.size());
        ChannelLogoUtils.showToast(R.string.favorite_removed, this.adapter.activity);
    }
}
