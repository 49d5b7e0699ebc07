/*
 * Toggles a channel's favourite state within one playlist when its button is tapped. onClick asks
 * dao.A for an entry matching the channel id and playlistId. A non-null result takes the branch
 * that ends with the favorite_removed toast; otherwise a new ChannelEntity is built and passed to
 * dao.J. In both branches the holder's overflowButton icon and tint are updated to match, so the
 * row shows the new state without a rebind.
 */
package app.bralatra.live.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.room.util.DBUtil;

import app.bralatra.live.R;
import app.bralatra.live.databases.dao.AppDatabase_Impl;
import app.bralatra.live.databases.dao.ChannelEntity;
import app.bralatra.live.models.Channel;
import app.bralatra.live.utils.ChannelLogoUtils;

public final class FavoriteClickListener implements View.OnClickListener {

    public final Channel channel;
    public final ChannelViewHolder holder;
    public final com.google.android.gms.internal.appset.h dao;
    public final String playlistId;
    public final ChannelAdapter adapter;

    public FavoriteClickListener(ChannelAdapter adapter, com.google.android.gms.internal.appset.h dao, Channel channel, String playlistId, ChannelViewHolder holder) {
        this.adapter = adapter;
        this.dao = dao;
        this.channel = channel;
        this.playlistId = playlistId;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Context ctx = adapter.context;

        ChannelEntity existing = dao.A(channel.channel_id, playlistId);
        if (existing != null) {
            dao.e(channel.channel_id, playlistId);
            holder.overflowButton.setImageResource(R.drawable.ic_favorite_outline);
            holder.overflowButton.setColorFilter(adapter.iconColor, PorterDuff.Mode.SRC_IN);
            ChannelLogoUtils.showToast(R.string.favorite_removed, ctx);
        } else {
            // This blocking database block, keyed by playlistId, runs before the new entity is
            // written.
            DBUtil.performBlocking((AppDatabase_Impl) dao.b_3, false, true, new androidx.room.support.e(playlistId, 2));

            ChannelEntity entity = ChannelEntity.entity(channel, playlistId);
            entity.sort_order = 0;
            dao.J(entity);
            holder.overflowButton.setImageResource(R.drawable.ic_favorite_filled);
            // The filled state uses this fixed colour instead of adapter.iconColor, which in this
            // listener only the outline state uses.
            holder.overflowButton.setColorFilter(0xFFFF4444, PorterDuff.Mode.SRC_IN);
            ChannelLogoUtils.showToast(R.string.favorite_added, ctx);
        }

    }
}
