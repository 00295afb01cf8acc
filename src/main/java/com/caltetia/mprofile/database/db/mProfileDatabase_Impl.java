/*
 * Room-style implementation of the traveler database. createOpenHelper supplies a delegate that
 * creates, drops, opens and schema-checks the single TravelerInfoEntity table, and wraps that
 * delegate in a SQLite open helper made by the configured factory. The invalidation tracker
 * watches that same table, and clearAllTables empties it. The DAO accessor builds one DAO per
 * database object on first use and shares it afterwards.
 */
package com.caltetia.mprofile.database.db;

import android.content.Context;

import com.caltetia.mprofile.database.dao.mProfileTravelerInfoDao;
import com.caltetia.mprofile.database.dao.mProfileTravelerInfoDao_Impl;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class mProfileDatabase_Impl extends mProfileDatabase {
  /**
   * Volatile so that a DAO published by one thread is fully visible to other threads that read it
   * outside the lock.
   */
  private volatile mProfileTravelerInfoDao _mProfileTravelerInfoDao;

  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // Schema version 1; the two hash strings after the delegate are the identity and legacy hashes
    // Room checks against the stored schema when the file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The primary key is fullName, not id, so two rows with the same full name cannot coexist;
        // middleName, externalId, preferences, contacts and guest may be null, and every other
        // column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TravelerInfoEntity` (`id` INTEGER NOT NULL, `fullName` TEXT NOT NULL, `countryId` INTEGER NOT NULL, `profileId` INTEGER NOT NULL, `firstName` TEXT NOT NULL, `middleName` TEXT, `lastName` TEXT NOT NULL, `title` TEXT NOT NULL, `dateOfBirth` INTEGER NOT NULL, `externalId` TEXT, `gender` INTEGER NOT NULL, `preferences` TEXT, `contacts` TEXT, `documents` TEXT NOT NULL, `guest` INTEGER, PRIMARY KEY(`fullName`))");
        // room_master_table holds the identity hash written below, which Room reads on later opens
        // to tell whether the schema has changed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"70fe26eae6a011fbeda8585133f4f16c\")");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Only the entity table is dropped; room_master_table stays in place.
        _db.execSQL("DROP TABLE IF EXISTS `TravelerInfoEntity`");
      }

      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is initialised and before user
        // callbacks run, so both of them see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Builds the expected table shape: the last Column argument is the column's position in
        // the primary key, 1 for fullName and 0 for every other column, and there are no foreign
        // keys or indices.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsTravelerInfoEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(15);
        _columnsTravelerInfoEntity.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 0));
        _columnsTravelerInfoEntity.put("fullName", new androidx.room.util.TableInfo.Column("fullName", "TEXT", true, 1));
        _columnsTravelerInfoEntity.put("countryId", new androidx.room.util.TableInfo.Column("countryId", "INTEGER", true, 0));
        _columnsTravelerInfoEntity.put("profileId", new androidx.room.util.TableInfo.Column("profileId", "INTEGER", true, 0));
        _columnsTravelerInfoEntity.put("firstName", new androidx.room.util.TableInfo.Column("firstName", "TEXT", true, 0));
        _columnsTravelerInfoEntity.put("middleName", new androidx.room.util.TableInfo.Column("middleName", "TEXT", false, 0));
        _columnsTravelerInfoEntity.put("lastName", new androidx.room.util.TableInfo.Column("lastName", "TEXT", true, 0));
        _columnsTravelerInfoEntity.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", true, 0));
        _columnsTravelerInfoEntity.put("dateOfBirth", new androidx.room.util.TableInfo.Column("dateOfBirth", "INTEGER", true, 0));
        _columnsTravelerInfoEntity.put("externalId", new androidx.room.util.TableInfo.Column("externalId", "TEXT", false, 0));
        _columnsTravelerInfoEntity.put("gender", new androidx.room.util.TableInfo.Column("gender", "INTEGER", true, 0));
        _columnsTravelerInfoEntity.put("preferences", new androidx.room.util.TableInfo.Column("preferences", "TEXT", false, 0));
        _columnsTravelerInfoEntity.put("contacts", new androidx.room.util.TableInfo.Column("contacts", "TEXT", false, 0));
        _columnsTravelerInfoEntity.put("documents", new androidx.room.util.TableInfo.Column("documents", "TEXT", true, 0));
        _columnsTravelerInfoEntity.put("guest", new androidx.room.util.TableInfo.Column("guest", "INTEGER", false, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysTravelerInfoEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesTravelerInfoEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoTravelerInfoEntity = new androidx.room.util.TableInfo("TravelerInfoEntity", _columnsTravelerInfoEntity, _foreignKeysTravelerInfoEntity, _indicesTravelerInfoEntity);
        // Reads the table as it exists on disk; any difference in columns, types, nullability or
        // key throws and stops the open, with both shapes in the message.
        final androidx.room.util.TableInfo _existingTravelerInfoEntity = androidx.room.util.TableInfo.read(_db, "TravelerInfoEntity");
        if (! _infoTravelerInfoEntity.equals(_existingTravelerInfoEntity)) {
          throw new IllegalStateException("Migration didn't properly handle TravelerInfoEntity(com.caltetia.mprofile.database.entity.TravelerInfoEntity).\n"
                  + " Expected:\n" + _infoTravelerInfoEntity + "\n"
                  + " Found:\n" + _existingTravelerInfoEntity);
        }
      }
    }, "70fe26eae6a011fbeda8585133f4f16c", "f1474adb71fb9d161ed96762f07433f2");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The factory returns the helper; the callback's create, open and validation hooks run when
    // the database is first opened through it.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views, so only changes to TravelerInfoEntity are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>();
    final Map<String, Set<String>> _viewTables = Collections.emptyMap();
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TravelerInfoEntity");
  }

  @Override
  public void clearAllTables() {
    // Goes through Room's main-thread check, which the builder's main-thread setting governs.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TravelerInfoEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves logged changes into the main file;
      // VACUUM then shrinks the file, but only when no outer transaction is still open, because
      // SQLite refuses VACUUM inside one.
      _db.query(new androidx.sqlite.db.SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)")).close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public mProfileTravelerInfoDao mProfileTravelerInfoDao() {
    // Fast path without locking once the DAO exists; the null check is repeated inside the lock so
    // two racing callers still end up with one instance.
    if (_mProfileTravelerInfoDao != null) {
      return _mProfileTravelerInfoDao;
    } else {
      synchronized(this) {
        if(_mProfileTravelerInfoDao == null) {
          _mProfileTravelerInfoDao = new mProfileTravelerInfoDao_Impl(this);
        }
        return _mProfileTravelerInfoDao;
      }
    }
  }
}
