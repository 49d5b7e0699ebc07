/*
 * Tells Room how to create, drop, open and check the SDK database at schema version 1.
 * createAllTables builds the two tables and writes IDENTITY into room_master_table, and Room
 * compares that stored hash with the one given to the super constructor when it opens the file.
 * onValidateSchema reads each table's real layout and compares it with the expected columns,
 * stopping at the first mismatch. onOpen hands the connection to SDKRoomDatabase_Impl so that its
 * invalidation tracker starts.
 */
package com.obrazo.sdk.database;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room open hooks of SDKRoomDatabase, schema version 1.
 */
public final class SDKOpenDelegate extends RoomOpenDelegate {
  private static final String IDENTITY = "5b0e9a3c2f1d4e8a9b7c6d5e4f3a2b1c";

  public final SDKRoomDatabase_Impl database;

  public SDKOpenDelegate(final SDKRoomDatabase_Impl database) {
    // Version 1, with the same hash passed as both the identity hash and the legacy identity hash.
    super(1, IDENTITY, IDENTITY);
    this.database = database;
  }

  @Override
  public void createAllTables(final SQLiteConnection db) {
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `ping_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `payload` TEXT NOT NULL)");
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `short_form_video_metric` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_sending` INTEGER NOT NULL, `payload` TEXT NOT NULL)");
    SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // Row 42 is Room's fixed master row; the hash stored here must equal IDENTITY, or Room treats
    // the file's schema as a different one.
    SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY + "')");
  }

  @Override
  public void dropAllTables(final SQLiteConnection db) {
    // Only the two data tables are dropped; Room calls this when it rebuilds the database, as the
    // builder's fallbackToDestructiveMigration allows.
    SQLite.execSQL(db, "DROP TABLE IF EXISTS `ping_details`");
    SQLite.execSQL(db, "DROP TABLE IF EXISTS `short_form_video_metric`");
  }

  @Override
  public void onCreate(final SQLiteConnection db) {
  }

  @Override
  public void onOpen(final SQLiteConnection db) {
    database.initInvalidationTracker(db);
  }

  @Override
  public void onPreMigrate(final SQLiteConnection db) {
    DBUtil.dropFtsSyncTriggers(db);
  }

  @Override
  public void onPostMigrate(final SQLiteConnection db) {
  }

  @Override
  public ValidationResult onValidateSchema(final SQLiteConnection db) {
    HashMap<String, TableInfo.Column> ping = new HashMap<String, TableInfo.Column>(2);
    // The Column arguments are name, type, notNull, primary key position, default value and
    // origin: id is key column 1, and payload with position 0 is not part of the key.
    ping.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    ping.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    ValidationResult result = validate(db, new TableInfo("ping_details", ping,
        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
    // On the first failure its result is returned at once, so short_form_video_metric is not
    // checked in that case.
    if (!result.isValid) {
      return result;
    }
    HashMap<String, TableInfo.Column> metric = new HashMap<String, TableInfo.Column>(3);
    metric.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    metric.put("is_sending", new TableInfo.Column("is_sending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    metric.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    return validate(db, new TableInfo("short_form_video_metric", metric,
        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
  }

  private static ValidationResult validate(SQLiteConnection db, TableInfo expected) {
    // TableInfo.read takes the table's columns, foreign keys and indices from the live file;
    // equals compares them with the expected ones, so an extra column or a changed type fails, and
    // the message shows both layouts.
    TableInfo found = TableInfo.read(db, expected.name);
    if (!expected.equals(found)) {
      return new ValidationResult(false, expected.name + "\n Expected:\n" + expected + "\n Found:\n" + found);
    }
    return new ValidationResult(true, null);
  }
}
