/*
 * Binds the thirteen fields of a ChannelEntity into an INSERT OR REPLACE statement for the channel
 * table. Room takes the SQL from createQuery and calls bind for each entity it inserts. The
 * parameter positions used in bind must match the column order in createQuery one for one.
 */
package app.bralatra.live.databases.dao;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class ChannelInsertAdapter extends EntityInsertAdapter {
    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object obj) {
        ChannelEntity channelEntity = (ChannelEntity) obj;
        // Positions 1 and 2 carry playlist_id and channel_id, the same pair that the lookup and
        // delete in ChannelDaoAction filter on.
        String playlistId = channelEntity.playlist_id;
        if (playlistId == null) {
            statement.bindNull(1);
        } else {
            statement.bindText(1, playlistId);
        }
        String channelId = channelEntity.channel_id;
        if (channelId == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, channelId);
        }
        String channelName = channelEntity.channel_name;
        if (channelName == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, channelName);
        }
        String channelImage = channelEntity.channel_image;
        if (channelImage == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, channelImage);
        }
        String channelUrl = channelEntity.channel_url;
        if (channelUrl == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, channelUrl);
        }
        String channelDescription = channelEntity.channel_description;
        if (channelDescription == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, channelDescription);
        }
        String channelType = channelEntity.channel_type;
        if (channelType == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, channelType);
        }
        String videoId = channelEntity.video_id;
        if (videoId == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, videoId);
        }
        String categoryName = channelEntity.category_name;
        if (categoryName == null) {
            statement.bindNull(9);
        } else {
            statement.bindText(9, categoryName);
        }
        String categoryId = channelEntity.category_id;
        if (categoryId == null) {
            statement.bindNull(10);
        } else {
            statement.bindText(10, categoryId);
        }
        String userAgent = channelEntity.user_agent;
        if (userAgent == null) {
            statement.bindNull(11);
        } else {
            statement.bindText(11, userAgent);
        }
        statement.bindLong(12, channelEntity.saved_date);
        // sort_order is an int widened to long for binding, so it reads back unchanged through the
        // int cast in ChannelDaoAction.
        statement.bindLong(13, channelEntity.sort_order);
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `channel` (`playlist_id`,`channel_id`,`channel_name`,`channel_image`,`channel_url`,`channel_description`,`channel_type`,`video_id`,`category_name`,`category_id`,`user_agent`,`saved_date`,`sort_order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
