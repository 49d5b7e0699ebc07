/*
 * Room migration that runs one of three schema changes on the channel table, chosen by step. Steps
 * 0 and 1 each add one column. Any other step rebuilds the table with a composite primary key and
 * column defaults, copying every existing row. AppDatabase registers one instance per version hop,
 * so for a multi-version upgrade Room runs these steps in version order.
 */
package app.bralatra.live.databases.dao;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class ChannelMigration extends Migration {
    /**
     * Chooses the SQL to run. Any value other than 0 or 1 falls to the table rebuild.
     */
    public final int step;

    public ChannelMigration(int startVersion, int endVersion, int step) {
        super(startVersion, endVersion);
        this.step = step;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        switch (step) {
            case 0:
                // NOT NULL needs a default here, so existing rows get sort_order 0 when the column
                // is added.
                database.execSQL("ALTER TABLE channel ADD COLUMN sort_order INTEGER NOT NULL DEFAULT 0");
                break;
            case 1:
                database.execSQL("ALTER TABLE channel ADD COLUMN category_id TEXT DEFAULT ''");
                break;
            default:
                // SQLite's ALTER TABLE cannot add a primary key. The table is therefore rebuilt:
                // the new table is created, rows are copied, the old table is dropped and the new
                // one is renamed. Changing that order would lose data or clash with the name
                // channel.
                database.execSQL(
                        "CREATE TABLE channel_new ("
                                + "playlist_id TEXT NOT NULL, "
                                + "channel_id TEXT NOT NULL, "
                                + "channel_name TEXT DEFAULT '', "
                                + "channel_image TEXT DEFAULT '', "
                                + "channel_url TEXT DEFAULT '', "
                                + "channel_description TEXT DEFAULT '', "
                                + "channel_type TEXT DEFAULT '', "
                                + "video_id TEXT DEFAULT '', "
                                + "category_name TEXT DEFAULT '', "
                                + "category_id TEXT DEFAULT '', "
                                + "user_agent TEXT DEFAULT '', "
                                + "saved_date INTEGER NOT NULL DEFAULT 0, "
                                + "sort_order INTEGER NOT NULL DEFAULT 0, "
                                + "PRIMARY KEY(playlist_id, channel_id))"
                );
                // The columns are copied by position in the same order as the CREATE above.
                // COALESCE turns a NULL category_id, left from the 4→5 column add, into an empty
                // string.
                database.execSQL(
                        "INSERT INTO channel_new "
                                + "SELECT playlist_id, channel_id, channel_name, channel_image, channel_url, "
                                + "channel_description, channel_type, video_id, category_name, "
                                + "COALESCE(category_id, ''), user_agent, saved_date, sort_order FROM channel"
                );
                // Dropping the old table also drops its indexes, so the saved_date index is
                // created again after the rename.
                database.execSQL("DROP TABLE channel");
                database.execSQL("ALTER TABLE channel_new RENAME TO channel");
                // Gives the rebuilt table the index named in the schema check, so validation after
                // the migration can match it.
                database.execSQL("CREATE INDEX IF NOT EXISTS index_channel_saved_date ON channel(saved_date)");
                break;
        }
    }
}
