/*
 * Wires SDKRoomDatabase into Room: it supplies SDKOpenDelegate to create and check the schema, an
 * invalidation tracker over the two tables, and one lazily made DAO of each kind bound to this
 * database. No type converters, auto-migrations or migration specs are declared, so a schema
 * change relies on the builder's own migration settings.
 */
package com.obrazo.sdk.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import com.obrazo.sdk.database.dao.PingDetailsDAO;
import com.obrazo.sdk.database.dao.ShortFormVideoMetricDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of SDKRoomDatabase: tables ping_details and short_form_video_metric.
 */
public final class SDKRoomDatabase_Impl extends SDKRoomDatabase {
  /**
   * volatile so that the unlocked first read in pingDetailsDAO sees a fully built DAO published by
   * another thread.
   */
  private volatile PingDetailsDAO _pingDetailsDAO;
  private volatile ShortFormVideoMetricDAO _shortFormVideoMetricDAO;

  @Override
  public RoomOpenDelegate createOpenDelegate() {
    return new SDKOpenDelegate(this);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no views or shadow tables; the tracker watches
    // ping_details and short_form_video_metric.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0),
        "ping_details", "short_form_video_metric");
  }

  @Override
  public void clearAllTables() {
    // false tells Room that neither table has foreign keys.
    performClear(false, "ping_details", "short_form_video_metric");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PingDetailsDAO.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ShortFormVideoMetricDAO.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public PingDetailsDAO pingDetailsDAO() {
    // Double-checked creation: once the DAO exists this fast path skips the lock, and the second
    // check inside the lock stops two threads from each building one.
    if (_pingDetailsDAO != null) {
      return _pingDetailsDAO;
    }
    synchronized (this) {
      if (_pingDetailsDAO == null) {
        _pingDetailsDAO = new PingDetailsDAO_Impl(this);
      }
      return _pingDetailsDAO;
    }
  }

  @Override
  public ShortFormVideoMetricDAO shortFormVideoDao() {
    if (_shortFormVideoMetricDAO != null) {
      return _shortFormVideoMetricDAO;
    }
    synchronized (this) {
      if (_shortFormVideoMetricDAO == null) {
        _shortFormVideoMetricDAO = new ShortFormVideoMetricDAO_Impl(this);
      }
      return _shortFormVideoMetricDAO;
    }
  }

  // RoomDatabase keeps this protected, so SDKOpenDelegate reaches it through the subclass.
  void initInvalidationTracker(SQLiteConnection db) {
    internalInitInvalidationTracker(db);
  }
}
