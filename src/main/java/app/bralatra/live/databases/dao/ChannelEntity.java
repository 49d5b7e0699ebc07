/*
 * Maps a Channel to and from a row of the Room channel table, which holds favourites per playlist.
 * entity() copies the channel, tags it with the playlist id and stamps the save time; original()
 * copies the channel fields back and leaves out playlist_id, saved_date and sort_order.
 */
package app.bralatra.live.databases.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import app.bralatra.live.models.Channel;

/**
 * A favourite channel of one playlist, stored in the channel table.
 */
@Entity(tableName = "channel", primaryKeys = {"playlist_id", "channel_id"}, indices = {@Index("saved_date")})
public class ChannelEntity {
    // With channel_id this forms the primary key, so a channel has at most one row per playlist
    // but may appear in several playlists.
    @NonNull
    public String playlist_id = "";
    @NonNull
    public String channel_id = "";
    public String channel_name;
    public String channel_image;
    public String channel_url;
    public String channel_description;
    public String channel_type;
    public String video_id;
    public String category_name;
    @ColumnInfo(defaultValue = "''")
    public String category_id;
    public String user_agent;
    public long saved_date;
    // Position among the playlist's favourites; it is set by the drag-order update and raised by
    // one for every row before a new favourite is inserted.
    @ColumnInfo(defaultValue = "0")
    public int sort_order;

    // sort_order is left at its Java default of 0, so after the shift update the new row comes
    // first in its playlist.
    public static ChannelEntity entity(Channel channel, String playlistId) {
        ChannelEntity entity = new ChannelEntity();
        entity.playlist_id = playlistId;
        entity.channel_id = channel.channel_id;
        entity.channel_name = channel.channel_name;
        entity.channel_image = channel.channel_image;
        entity.channel_url = channel.channel_url;
        entity.channel_description = channel.channel_description;
        entity.channel_type = channel.channel_type;
        entity.video_id = channel.video_id;
        entity.category_name = channel.category_name;
        entity.category_id = channel.category_id;
        entity.user_agent = channel.user_agent;
        // Epoch milliseconds at the moment of conversion; the column is indexed.
        entity.saved_date = System.currentTimeMillis();
        return entity;
    }

    // Builds a fresh Channel from the stored copy; the row's playlist, save time and order stay
    // behind.
    public Channel original() {
        Channel channel = new Channel();
        channel.channel_id = channel_id;
        channel.channel_name = channel_name;
        channel.channel_image = channel_image;
        channel.channel_url = channel_url;
        channel.channel_description = channel_description;
        channel.channel_type = channel_type;
        channel.video_id = video_id;
        channel.category_name = category_name;
        channel.category_id = category_id;
        channel.user_agent = user_agent;
        return channel;
    }
}
