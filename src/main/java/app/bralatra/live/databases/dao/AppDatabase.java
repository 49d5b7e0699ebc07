/*
 * Room database for the single channel table at schema version 6. getDatabase builds one shared
 * instance on first use and returns that same instance on later calls. destroyInstance drops the
 * reference, so the next call builds a new one.
 */
package app.bralatra.live.databases.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

@Database(entities = {ChannelEntity.class}, version = 6, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;
    public abstract ChannelDao get();

    // The third argument selects the SQL step inside ChannelMigration. Steps 0, 1 and 2 cover
    // upgrades 3→4, 4→5 and 5→6.
    static final Migration MIGRATION_3_4 = new ChannelMigration(3, 4, 0);
    static final Migration MIGRATION_4_5 = new ChannelMigration(4, 5, 1);
    static final Migration MIGRATION_5_6 = new ChannelMigration(5, 6, 2);

    public static AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            // A device at version 3 runs all three migrations in order. When Room finds no
            // migration path, or the version goes down, it drops the tables and recreates them,
            // and the saved channels are lost.
            INSTANCE =
                    Room.databaseBuilder(context, AppDatabase.class, "app.bralatra.live_the_stream_dao.db")
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6)
                            .fallbackToDestructiveMigrationOnDowngrade()
                            .fallbackToDestructiveMigration()
                            .build();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

}
