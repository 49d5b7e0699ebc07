/*
 * Room implementation of AppDatabase. It hands Room a ChannelOpenDelegate for creating, opening
 * and validating the schema, and registers the channel table with the invalidation tracker. get
 * lazily creates one DAO instance and shares it. No type converters and no auto-migrations are
 * declared, so upgrades rely only on the manual migrations passed in AppDatabase.
 */
package app.bralatra.live.databases.dao;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import com.google.android.gms.internal.appset.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile lets the unlocked read in get see a DAO that another thread has fully built.
  private volatile ChannelDao _channelDao;

  @Override
  public RoomOpenDelegate createOpenDelegate() {
    final RoomOpenDelegate _openDelegate = new ChannelOpenDelegate(this);
    return _openDelegate;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the channel table is tracked, and there are no shadow tables or views, so observers are
    // told only about changes to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "channel");
  }

  @Override
  public void clearAllTables() {
    // Empties the channel table, the only table this database has.
    performClear(false, "channel");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO is listed with an empty list, meaning it needs no type converters.
    _typeConvertersMap.put(ChannelDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ChannelDao get() {
    // Double-checked locking: the fast path skips the lock once the DAO exists. The second null
    // check inside the lock stops two threads from each creating a DAO.
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new h(this);
        }
        return _channelDao;
      }
    }
  }

  // RoomDatabase keeps this protected, so ChannelOpenDelegate reaches it through the subclass.
  void initInvalidationTracker(SQLiteConnection db) {
    internalInitInvalidationTracker(db);
  }
}
