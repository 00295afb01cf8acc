/*
 * Builds the SQLite open helper for a Room database with one table, MyBookings. The delegate
 * creates the table, its unique pnr index and Room's master table with an identity hash. On open
 * it checks the live schema against an expected TableInfo, and before migrations it drops leftover
 * FTS sync triggers. createInvalidationTracker registers MyBookings for change notifications.
 * clearAllTables empties the table inside a transaction, then checkpoints the write-ahead log and
 * vacuums.
 */
package com.valrelor.od.app.utils;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class MyBookingRoomDB_Impl extends MyBookingRoomDB {
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version. The first hash passed after the delegate is the
    // same value written into room_master_table by createAllTables, and RoomOpenHelper compares
    // the stored value with it when opening an existing file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // NOT NULL columns here must stay in step with the notNull flags in onValidateSchema, or
        // validation on open fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyBookings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tag` TEXT, `departure_date` INTEGER, `arrival_date` INTEGER, `pnr` TEXT, `journey_count` INTEGER NOT NULL, `origin` INTEGER NOT NULL, `destination` INTEGER NOT NULL, `product_id` INTEGER NOT NULL, `last_name` TEXT, `isActive` INTEGER NOT NULL, `departure_flight` TEXT, `arrival_flight` TEXT)");
        // The unique index rejects a second row with an equal non-null pnr, while SQLite still
        // allows several rows whose pnr is NULL.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_MyBookings_pnr` ON `MyBookings` (`pnr`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps room_master_table at a single row holding the
        // current identity hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5b448be1fbea09e606ffbe50bf2fab6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `MyBookings`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored before the invalidation tracker is initialised and before the
        // callbacks run, so both see the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drop leftover FTS content sync triggers before migrating.
        final ArrayList<String> _triggers = new ArrayList<>();
        // Trigger names are collected first and dropped only after the cursor is closed, so
        // sqlite_master is not modified while it is being read.
        final Cursor _cursor = _db.query(new SimpleSQLiteQuery("SELECT name FROM sqlite_master WHERE type = 'trigger'"));
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // Only triggers with this prefix are dropped, and any other triggers in the database are
          // kept.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            _db.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns mirror the CREATE TABLE statement, and id is the only one with
        // primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsMyBookings = new HashMap<String, TableInfo.Column>(13);
        _columnsMyBookings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMyBookings.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsMyBookings.put("departure_date", new TableInfo.Column("departure_date", "INTEGER", false, 0, null, 1));
        _columnsMyBookings.put("arrival_date", new TableInfo.Column("arrival_date", "INTEGER", false, 0, null, 1));
        _columnsMyBookings.put("pnr", new TableInfo.Column("pnr", "TEXT", false, 0, null, 1));
        _columnsMyBookings.put("journey_count", new TableInfo.Column("journey_count", "INTEGER", true, 0, null, 1));
        _columnsMyBookings.put("origin", new TableInfo.Column("origin", "INTEGER", true, 0, null, 1));
        _columnsMyBookings.put("destination", new TableInfo.Column("destination", "INTEGER", true, 0, null, 1));
        _columnsMyBookings.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
        _columnsMyBookings.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, 1));
        _columnsMyBookings.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, 1));
        _columnsMyBookings.put("departure_flight", new TableInfo.Column("departure_flight", "TEXT", false, 0, null, 1));
        _columnsMyBookings.put("arrival_flight", new TableInfo.Column("arrival_flight", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyBookings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyBookings = new HashSet<TableInfo.Index>(1);
        _indicesMyBookings.add(new TableInfo.Index("index_MyBookings_pnr", true, Arrays.asList("pnr")));
        final TableInfo _infoMyBookings = new TableInfo("MyBookings", _columnsMyBookings, _foreignKeysMyBookings, _indicesMyBookings);
        // TableInfo equality compares columns, foreign keys and indices, so a missing pnr index or
        // a changed nullability makes validation fail with the expected and found descriptions.
        final TableInfo _existingMyBookings = TableInfo.read(_db, "MyBookings");
        if (!_infoMyBookings.equals(_existingMyBookings)) {
          return new RoomOpenHelper.ValidationResult(false, "MyBookings(com.valrelor.od.app.utils.MyBookings).\n"
                  + " Expected:\n" + _infoMyBookings + "\n"
                  + " Found:\n" + _existingMyBookings);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a5b448be1fbea09e606ffbe50bf2fab6", "84a28c7931dfbda2a9a0938a504f2dde");
    // Only the context is required. A null name is passed through to the SQLite configuration as
    // is.
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The factory is cast to FrameworkSQLiteOpenHelperFactory, so a configuration holding any
    // other factory type throws ClassCastException here.
    return ((FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory).create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so MyBookings is the only table whose changes are
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MyBookings");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and the VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MyBookings`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps run in finally after the transaction ends: the write-ahead log is checkpointed
      // in full, and VACUUM runs only when no outer transaction is still open, because SQLite
      // refuses VACUUM inside a transaction.
      _db.query(new SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)")).close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
