/*
 * Tells Room how to create, open, migrate and check the channel schema at version 6.
 * createAllTables builds the table and its index and stores the identity hash in
 * room_master_table. onOpen hands the connection to AppDatabase_Impl so invalidation tracking can
 * start. onValidateSchema compares the live table against the expected column, key and index
 * layout, and returns a failed result with both layouts in text when they differ.
 */
package app.bralatra.live.databases.dao;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class ChannelOpenDelegate extends RoomOpenDelegate {
  public ChannelOpenDelegate(final AppDatabase_Impl database) {
    // The first string is the same identity value that createAllTables writes into
    // room_master_table, which Room compares when it opens the file.
    super(6, "461a20d07b4bf735abfc118167562559", "fb7cc5acb0dcca596167fe92c7edb188");
    this.database = database;
  }

  public final AppDatabase_Impl database;

  @Override
  public final void createAllTables(final SQLiteConnection db) {
    // The primary key is the pair (playlist_id, channel_id), so the same channel id can be stored
    // once per playlist. saved_date must be given on insert because it has no default.
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `channel` (`playlist_id` TEXT NOT NULL, `channel_id` TEXT NOT NULL, `channel_name` TEXT, `channel_image` TEXT, `channel_url` TEXT, `channel_description` TEXT, `channel_type` TEXT, `video_id` TEXT, `category_name` TEXT, `category_id` TEXT DEFAULT '', `user_agent` TEXT, `saved_date` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`playlist_id`, `channel_id`))");
    SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_channel_saved_date` ON `channel` (`saved_date`)");
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // Row id 42 holds the identity hash. INSERT OR REPLACE keeps exactly one such row when this
    // runs again.
    SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '461a20d07b4bf735abfc118167562559')");
  }

  @Override
  public final void dropAllTables(final SQLiteConnection db) {
    // Drops only the channel table, which destructive fallback then recreates through
    // createAllTables.
    SQLite.execSQL(db, "DROP TABLE IF EXISTS `channel`");
  }

  @Override
  public final void onCreate(final SQLiteConnection db) {
  }

  @Override
  public final void onOpen(final SQLiteConnection db) {
    // Starts change tracking on each open, through the package-level hook in AppDatabase_Impl.
    database.initInvalidationTracker(db);
  }

  @Override
  public final void onPreMigrate(final SQLiteConnection db) {
    // Runs Room's usual cleanup of FTS triggers before any migration SQL runs.
    DBUtil.dropFtsSyncTriggers(db);
  }

  @Override
  public final void onPostMigrate(final SQLiteConnection db) {
  }

  @Override
  public final ValidationResult onValidateSchema(final SQLiteConnection db) {
    // Expected layout of all 13 columns. The fourth argument is the column's place in the primary
    // key, with 0 meaning it is not part of the key.
    final HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(13);
    // playlist_id and channel_id sit at key places 1 and 2, matching PRIMARY KEY(playlist_id,
    // channel_id) in the create statement.
    _columnsChannel.put("playlist_id", new TableInfo.Column("playlist_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsChannel.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsChannel.put("channel_name", new TableInfo.Column("channel_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsChannel.put("channel_image", new TableInfo.Column("channel_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsChannel.put("channel_url", new TableInfo.Column("channel_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsChannel.put("channel_description", new TableInfo.Column("channel_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsChannel.put("channel_type", new TableInfo.Column("channel_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsChannel.put("video_id", new TableInfo.Column("video_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsChannel.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // Only category_id and sort_order declare defaults, matching the DEFAULT clauses in
    // createAllTables.
    _columnsChannel.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
    _columnsChannel.put("user_agent", new TableInfo.Column("user_agent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsChannel.put("saved_date", new TableInfo.Column("saved_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsChannel.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysChannel = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesChannel = new HashSet<TableInfo.Index>(1);
    // The index is non-unique and ascending on saved_date, matching the CREATE INDEX statement in
    // createAllTables.
    _indicesChannel.add(new TableInfo.Index("index_channel_saved_date", false, Arrays.asList("saved_date"), Arrays.asList("ASC")));
    final TableInfo _infoChannel = new TableInfo("channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
    // Reads the table as it actually exists in the opened file, including columns, keys and
    // indexes, for comparison.
    final TableInfo _existingChannel = TableInfo.read(db, "channel");
    // Any difference in type, nullability, key place, default or index makes the result fail. The
    // message shows the expected and the found layouts one after the other.
    if (!_infoChannel.equals(_existingChannel)) {
      return new RoomOpenDelegate.ValidationResult(false, "channel(app.bralatra.live.databases.dao.ChannelEntity).\n"
              + " Expected:\n" + _infoChannel + "\n"
              + " Found:\n" + _existingChannel);
    }
    return new RoomOpenDelegate.ValidationResult(true, null);
  }
}
