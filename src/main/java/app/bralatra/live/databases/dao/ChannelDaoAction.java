/*
 * Runs one of two parameterized statements against the channel table on the Room SQLiteConnection
 * passed to invoke, chosen by kind: 0 reads the row that matches the stored channel and playlist
 * ids, and any other value deletes that row. Both ids are final and fixed at construction, so one
 * instance always targets the same id pair. Each branch prepares its own statement and binds the
 * ids as parameters 1 and 2. It then closes the statement on both the normal path and the
 * exception path before returning or rethrowing.
 */
package app.bralatra.live.databases.dao;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class ChannelDaoAction implements Function1 {
    /**
     * Selects the branch in invoke: 0 for the single-row lookup, every other value for the delete.
     */
    public final int kind;
    public final String channelId;
    public final String playlistId;

    /**
     * Parameter order differs from field order: channelId comes first, then playlistId, then kind.
     */
    public ChannelDaoAction(String channelId, String playlistId, int kind) {
        this.kind = kind;
        this.channelId = channelId;
        this.playlistId = playlistId;
    }

    /**
     * The argument must be a SQLiteConnection, or the cast fails with ClassCastException before
     * anything is prepared. Returns null for the delete and for a lookup with no match, otherwise
     * the mapped ChannelEntity.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            default:
                // Deletes by the id pair; when no row matches, the statement simply affects
                // nothing and no error is raised.
                SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("DELETE FROM channel WHERE channel_id = ? AND playlist_id = ?");
                try {
                    String boundChannelId = this.channelId;
                    // A null id is bound as SQL NULL, and since a comparison with NULL is never
                    // true in SQL, a null id matches no row at all.
                    if (boundChannelId == null) {
                        prepare.bindNull(1);
                    } else {
                        prepare.bindText(1, boundChannelId);
                    }
                    String boundPlaylistId = this.playlistId;
                    if (boundPlaylistId == null) {
                        prepare.bindNull(2);
                    } else {
                        prepare.bindText(2, boundPlaylistId);
                    }
                    // The boolean result of step is ignored here because a DELETE produces no
                    // result rows.
                    prepare.step();
                    prepare.close();
                    return null;
                } catch (Throwable error) {
                    prepare.close();
                    throw error;
                }
            case 0:
                // LIMIT 1 caps the result at one row even if several rows share the same id pair.
                SQLiteStatement prepare2 = ((SQLiteConnection) obj).prepare("SELECT * FROM channel WHERE channel_id = ? AND playlist_id = ? LIMIT 1");
                try {
                    String boundChannelId = this.channelId;
                    if (boundChannelId == null) {
                        prepare2.bindNull(1);
                    } else {
                        prepare2.bindText(1, boundChannelId);
                    }
                    String boundPlaylistId = this.playlistId;
                    if (boundPlaylistId == null) {
                        prepare2.bindNull(2);
                    } else {
                        prepare2.bindText(2, boundPlaylistId);
                    }
                    // Column positions are looked up by name rather than assumed from the SELECT *
                    // order, so a reordered table still maps correctly; a missing column throws
                    // before any row is read.
                    int i = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "playlist_id");
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "channel_id");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "channel_name");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "channel_image");
                    int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "channel_url");
                    int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "channel_description");
                    int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "channel_type");
                    int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "video_id");
                    int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "category_name");
                    int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "category_id");
                    int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "user_agent");
                    int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "saved_date");
                    int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare2, "sort_order");
                    ChannelEntity result = null;
                    // A false step means no matching row, which leaves result null.
                    if (prepare2.step()) {
                        ChannelEntity entity = new ChannelEntity();
                        // Each text column maps SQL NULL to a Java null field instead of calling
                        // getText on a null value.
                        if (prepare2.isNull(i)) {
                            entity.playlist_id = null;
                        } else {
                            entity.playlist_id = prepare2.getText(i);
                        }
                        if (prepare2.isNull(columnIndexOrThrow)) {
                            entity.channel_id = null;
                        } else {
                            entity.channel_id = prepare2.getText(columnIndexOrThrow);
                        }
                        if (prepare2.isNull(columnIndexOrThrow2)) {
                            entity.channel_name = null;
                        } else {
                            entity.channel_name = prepare2.getText(columnIndexOrThrow2);
                        }
                        if (prepare2.isNull(columnIndexOrThrow3)) {
                            entity.channel_image = null;
                        } else {
                            entity.channel_image = prepare2.getText(columnIndexOrThrow3);
                        }
                        if (prepare2.isNull(columnIndexOrThrow4)) {
                            entity.channel_url = null;
                        } else {
                            entity.channel_url = prepare2.getText(columnIndexOrThrow4);
                        }
                        if (prepare2.isNull(columnIndexOrThrow5)) {
                            entity.channel_description = null;
                        } else {
                            entity.channel_description = prepare2.getText(columnIndexOrThrow5);
                        }
                        if (prepare2.isNull(columnIndexOrThrow6)) {
                            entity.channel_type = null;
                        } else {
                            entity.channel_type = prepare2.getText(columnIndexOrThrow6);
                        }
                        if (prepare2.isNull(columnIndexOrThrow7)) {
                            entity.video_id = null;
                        } else {
                            entity.video_id = prepare2.getText(columnIndexOrThrow7);
                        }
                        if (prepare2.isNull(columnIndexOrThrow8)) {
                            entity.category_name = null;
                        } else {
                            entity.category_name = prepare2.getText(columnIndexOrThrow8);
                        }
                        if (prepare2.isNull(columnIndexOrThrow9)) {
                            entity.category_id = null;
                        } else {
                            entity.category_id = prepare2.getText(columnIndexOrThrow9);
                        }
                        if (prepare2.isNull(columnIndexOrThrow10)) {
                            entity.user_agent = null;
                        } else {
                            entity.user_agent = prepare2.getText(columnIndexOrThrow10);
                        }
                        // saved_date and sort_order are read with no null check, and sort_order is
                        // narrowed from long to int, so 2147483648 would come back as -2147483648.
                        entity.saved_date = prepare2.getLong(columnIndexOrThrow11);
                        entity.sort_order = (int) prepare2.getLong(columnIndexOrThrow12);
                        result = entity;
                    }
                    // Closed before returning, so the statement is released whether or not a row
                    // was found.
                    prepare2.close();
                    return result;
                } catch (Throwable error) {
                    prepare2.close();
                    throw error;
                }
        }
    }
}
