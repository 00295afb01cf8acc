package com.caltetia.mprofile.database.db;

import android.content.Context;

import com.caltetia.mprofile.database.dao.mProfileTravelerInfoDao;
import com.caltetia.mprofile.database.dao.mProfileTravelerInfoDao_Impl;

import e.x.f_2;
import e.x.h_2;
import e.x.i_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class mProfileDatabase_Impl extends mProfileDatabase {
  private volatile mProfileTravelerInfoDao _mProfileTravelerInfoDao;

  @Override
  public e.z.a.c createOpenHelper(e.x.a configuration) {
    // Schema version 1; the two hash strings passed at the end must match the one written into
    // room_master_table.
    final i_2 _openCallback = new i_2(configuration, new i_2.a(1) {
      @Override
      public void createAllTables(e.z.a.b _db) {
        ((e.z.a.g.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `TravelerInfoEntity` (`id` INTEGER NOT NULL, `fullName` TEXT NOT NULL, `countryId` INTEGER NOT NULL, `profileId` INTEGER NOT NULL, `firstName` TEXT NOT NULL, `middleName` TEXT, `lastName` TEXT NOT NULL, `title` TEXT NOT NULL, `dateOfBirth` INTEGER NOT NULL, `externalId` TEXT, `gender` INTEGER NOT NULL, `preferences` TEXT, `contacts` TEXT, `documents` TEXT NOT NULL, `guest` INTEGER, PRIMARY KEY(`fullName`))");
        ((e.z.a.g.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((e.z.a.g.a) _db).b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"70fe26eae6a011fbeda8585133f4f16c\")");
      }

      @Override
      public void dropAllTables(e.z.a.b _db) {
        ((e.z.a.g.a) _db).b.execSQL("DROP TABLE IF EXISTS `TravelerInfoEntity`");
      }

      @Override
      public void onCreate(e.z.a.b _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Only checks each callback is non-null; no callback method is invoked on create.
            Objects.requireNonNull((h_2.b) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(e.z.a.b _db) {
        // The database is recorded and the invalidation tracker initialised before user callbacks
        // run, so callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((h_2.b) mCallbacks.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void validateMigration(e.z.a.b _db) {
        // Expected columns of TravelerInfoEntity; each entry gives type, NOT NULL flag and
        // primary-key position (1 only for fullName).
        final HashMap<String, e.x.o.b.a> _columnsTravelerInfoEntity = new HashMap<String, e.x.o.b.a>(15);
        _columnsTravelerInfoEntity.put("id", new e.x.o.b.a("id", "INTEGER", true, 0));
        _columnsTravelerInfoEntity.put("fullName", new e.x.o.b.a("fullName", "TEXT", true, 1));
        _columnsTravelerInfoEntity.put("countryId", new e.x.o.b.a("countryId", "INTEGER", true, 0));
        _columnsTravelerInfoEntity.put("profileId", new e.x.o.b.a("profileId", "INTEGER", true, 0));
        _columnsTravelerInfoEntity.put("firstName", new e.x.o.b.a("firstName", "TEXT", true, 0));
        _columnsTravelerInfoEntity.put("middleName", new e.x.o.b.a("middleName", "TEXT", false, 0));
        _columnsTravelerInfoEntity.put("lastName", new e.x.o.b.a("lastName", "TEXT", true, 0));
        _columnsTravelerInfoEntity.put("title", new e.x.o.b.a("title", "TEXT", true, 0));
        _columnsTravelerInfoEntity.put("dateOfBirth", new e.x.o.b.a("dateOfBirth", "INTEGER", true, 0));
        _columnsTravelerInfoEntity.put("externalId", new e.x.o.b.a("externalId", "TEXT", false, 0));
        _columnsTravelerInfoEntity.put("gender", new e.x.o.b.a("gender", "INTEGER", true, 0));
        _columnsTravelerInfoEntity.put("preferences", new e.x.o.b.a("preferences", "TEXT", false, 0));
        _columnsTravelerInfoEntity.put("contacts", new e.x.o.b.a("contacts", "TEXT", false, 0));
        _columnsTravelerInfoEntity.put("documents", new e.x.o.b.a("documents", "TEXT", true, 0));
        _columnsTravelerInfoEntity.put("guest", new e.x.o.b.a("guest", "INTEGER", false, 0));
        final HashSet<e.x.o.b.b_2> _foreignKeysTravelerInfoEntity = new HashSet<e.x.o.b.b_2>(0);
        final HashSet<e.x.o.b.d_2> _indicesTravelerInfoEntity = new HashSet<e.x.o.b.d_2>(0);
        final e.x.o.b _infoTravelerInfoEntity = new e.x.o.b("TravelerInfoEntity", _columnsTravelerInfoEntity, _foreignKeysTravelerInfoEntity, _indicesTravelerInfoEntity);
        final e.x.o.b _existingTravelerInfoEntity = e.x.o.b.a(_db, "TravelerInfoEntity");
        // Any mismatch between the expected and the on-disk table aborts opening with both
        // descriptions in the message.
        if (! _infoTravelerInfoEntity.equals(_existingTravelerInfoEntity)) {
          throw new IllegalStateException("Migration didn't properly handle TravelerInfoEntity(com.caltetia.mprofile.database.entity.TravelerInfoEntity).\n"
                  + " Expected:\n" + _infoTravelerInfoEntity + "\n"
                  + " Found:\n" + _existingTravelerInfoEntity);
        }
      }
    }, "70fe26eae6a011fbeda8585133f4f16c", "f1474adb71fb9d161ed96762f07433f2");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A null context cannot open a SQLite file, so it fails here before the helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final e.z.a.c.b _sqliteConfig = new e.z.a.c.b(_context, _name, _openCallback);
    final e.z.a.c _helper = ((e.z.a.g.d_2) configuration.a).a(_sqliteConfig);
    return _helper;
  }

  @Override
  public f_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>();
    final Map<String, Set<String>> _viewTables = Collections.emptyMap();
    // Only TravelerInfoEntity is tracked; there are no shadow tables or views.
    return new f_2(this, _shadowTablesMap, _viewTables, "TravelerInfoEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete and vacuum block.
    super.assertNotMainThread();
    final e.z.a.b _db = super.getOpenHelper().b();
    try {
      super.beginTransaction();
      ((e.z.a.g.a) _db).b.execSQL("DELETE FROM `TravelerInfoEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      ((e.z.a.g.a) _db).P(new e.z.a.a("PRAGMA wal_checkpoint(FULL)")).close();
      if (!((e.z.a.g.a) _db).g()) {
        ((e.z.a.g.a) _db).b.execSQL("VACUUM");
      }
    }
  }

  @Override
  public mProfileTravelerInfoDao mProfileTravelerInfoDao() {
    // Double-checked lazy creation; the field is volatile so a fully built DAO is seen by other
    // threads.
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
