/*
 * Implements the traveler DAO on top of a RoomDatabase. The constructor builds three reusable
 * statements, one each for insert, update and delete-all. Writes run inside a transaction and bind
 * an entity's fields to 15 columns, turning dates into epoch milliseconds, gender into its
 * ordinal, the three lists into JSON and the guest flag into 1, 0 or NULL. Reads walk a cursor and
 * undo the same conversions through the same converter classes, so the written and read formats
 * stay in step.
 */
package com.caltetia.mprofile.database.dao;

import android.database.Cursor;

import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileDocumentInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.database.converters.ContactsListTypeConverter;
import com.caltetia.mprofile.database.converters.DateTypeConverter;
import com.caltetia.mprofile.database.converters.DocumentsListTypeConverter;
import com.caltetia.mprofile.database.converters.EnumTypeConverter;
import com.caltetia.mprofile.database.converters.PreferencesListTypeConverter;
import com.caltetia.mprofile.database.entity.TravelerInfoEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cyrazo.TypedMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The adapter fields are declared without type arguments, which is why unchecked warnings are
 * suppressed.
 */
@SuppressWarnings("unchecked")
public class mProfileTravelerInfoDao_Impl implements mProfileTravelerInfoDao {
  /**
   * Every transaction in this class begins and ends on this database.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert; it binds all 15 columns.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTravelerInfoEntity;

  /**
   * Binds the same 15 columns plus the fullName key for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTravelerInfoEntity;

  /**
   * Shared statement that is acquired and released on each deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public mProfileTravelerInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR ABORT makes a constraint conflict throw, and because setTransactionSuccessful is then
    // skipped, the insert transaction rolls back.
    this.__insertionAdapterOfTravelerInfoEntity = new EntityInsertionAdapter<TravelerInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 15 below, so any column added or moved
        // must be changed in both places.
        return "INSERT OR ABORT INTO `TravelerInfoEntity`(`id`,`fullName`,`countryId`,`profileId`,`firstName`,`middleName`,`lastName`,`title`,`dateOfBirth`,`externalId`,`gender`,`preferences`,`contacts`,`documents`,`guest`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TravelerInfoEntity value) {
        // Values are bound straight on the statement.
        final SupportSQLiteStatement program = stmt;
        // id, countryId and profileId are bound without a null check, since their getters return
        // primitives.
        program.bindLong(1, value.getId());
        // Android's bindString does not accept null, so each nullable string goes through
        // bindNull.
        if (value.getFullName() == null) {
          program.bindNull(2);
        } else {
          program.bindString(2, value.getFullName());
        }
        program.bindLong(3, value.getCountryId());
        program.bindLong(4, value.getProfileId());
        if (value.getFirstName() == null) {
          program.bindNull(5);
        } else {
          program.bindString(5, value.getFirstName());
        }
        if (value.getMiddleName() == null) {
          program.bindNull(6);
        } else {
          program.bindString(6, value.getMiddleName());
        }
        if (value.getLastName() == null) {
          program.bindNull(7);
        } else {
          program.bindString(7, value.getLastName());
        }
        if (value.getTitle() == null) {
          program.bindNull(8);
        } else {
          program.bindString(8, value.getTitle());
        }
        final Long _tmp;
        // The date is stored as epoch milliseconds, for example new Date(0) becomes 0, and a null
        // date becomes NULL.
        _tmp = DateTypeConverter.toLong(value.getDateOfBirth());
        if (_tmp == null) {
          program.bindNull(9);
        } else {
          program.bindLong(9, _tmp);
        }
        if (value.getExternalId() == null) {
          program.bindNull(10);
        } else {
          program.bindString(10, value.getExternalId());
        }
        // Storing the ordinal ties saved rows to the order of the enum constants; a null gender
        // makes ordinal() throw a NullPointerException.
        program.bindLong(11, EnumTypeConverter.toOrdinal(value.gender));
        final String _tmp_1;
        _tmp_1 = PreferencesListTypeConverter.fromArrayList(value.getPreferences());
        if (_tmp_1 == null) {
          program.bindNull(12);
        } else {
          program.bindString(12, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = ContactsListTypeConverter.fromArrayList(value.getContacts());
        if (_tmp_2 == null) {
          program.bindNull(13);
        } else {
          program.bindString(13, _tmp_2);
        }
        final String _tmp_3;
        // The document JSON embeds dates in the converter's fixed pattern, not as milliseconds.
        _tmp_3 = DocumentsListTypeConverter.fromArrayList(value.getDocuments());
        if (_tmp_3 == null) {
          program.bindNull(14);
        } else {
          program.bindString(14, _tmp_3);
        }
        // The nullable Boolean becomes 1, 0 or NULL, so true is stored as 1.
        final Integer _tmp_4;
        if (value.getGuest() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getGuest() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          program.bindNull(15);
        } else {
          program.bindLong(15, _tmp_4);
        }
      }
    };
    this.__updateAdapterOfTravelerInfoEntity = new EntityDeletionOrUpdateAdapter<TravelerInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by fullName and not by id, so this statement also overwrites id with
        // the entity's value; when no row has that name, nothing changes and no error is raised.
        return "UPDATE OR ABORT `TravelerInfoEntity` SET `id` = ?,`fullName` = ?,`countryId` = ?,`profileId` = ?,`firstName` = ?,`middleName` = ?,`lastName` = ?,`title` = ?,`dateOfBirth` = ?,`externalId` = ?,`gender` = ?,`preferences` = ?,`contacts` = ?,`documents` = ?,`guest` = ? WHERE `fullName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TravelerInfoEntity value) {
        final SupportSQLiteStatement program = stmt;
        program.bindLong(1, value.getId());
        if (value.getFullName() == null) {
          program.bindNull(2);
        } else {
          program.bindString(2, value.getFullName());
        }
        program.bindLong(3, value.getCountryId());
        program.bindLong(4, value.getProfileId());
        if (value.getFirstName() == null) {
          program.bindNull(5);
        } else {
          program.bindString(5, value.getFirstName());
        }
        if (value.getMiddleName() == null) {
          program.bindNull(6);
        } else {
          program.bindString(6, value.getMiddleName());
        }
        if (value.getLastName() == null) {
          program.bindNull(7);
        } else {
          program.bindString(7, value.getLastName());
        }
        if (value.getTitle() == null) {
          program.bindNull(8);
        } else {
          program.bindString(8, value.getTitle());
        }
        final Long _tmp;
        _tmp = DateTypeConverter.toLong(value.getDateOfBirth());
        if (_tmp == null) {
          program.bindNull(9);
        } else {
          program.bindLong(9, _tmp);
        }
        if (value.getExternalId() == null) {
          program.bindNull(10);
        } else {
          program.bindString(10, value.getExternalId());
        }
        program.bindLong(11, EnumTypeConverter.toOrdinal(value.gender));
        final String _tmp_1;
        _tmp_1 = PreferencesListTypeConverter.fromArrayList(value.getPreferences());
        if (_tmp_1 == null) {
          program.bindNull(12);
        } else {
          program.bindString(12, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = ContactsListTypeConverter.fromArrayList(value.getContacts());
        if (_tmp_2 == null) {
          program.bindNull(13);
        } else {
          program.bindString(13, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = DocumentsListTypeConverter.fromArrayList(value.getDocuments());
        if (_tmp_3 == null) {
          program.bindNull(14);
        } else {
          program.bindString(14, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getGuest() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getGuest() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          program.bindNull(15);
        } else {
          program.bindLong(15, _tmp_4);
        }
        // Parameter 16 is the WHERE key. When fullName is null, NULL is bound, and fullName = NULL
        // matches no row in SQL.
        if (value.getFullName() == null) {
          program.bindNull(16);
        } else {
          program.bindString(16, value.getFullName());
        }
      }
    };
    // Removes every traveler row with no condition.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TravelerInfoEntity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TravelerInfoEntity travelerInfoEntity) {
    // endTransaction commits only if setTransactionSuccessful was reached; an exception from the
    // insert skips it, so the write rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTravelerInfoEntity.insert(travelerInfoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTraveler(final TravelerInfoEntity travelerInfoEntity) {
    __db.beginTransaction();
    try {
      // handle runs the update adapter; the count of affected rows it returns is ignored.
      __updateAdapterOfTravelerInfoEntity.handle(travelerInfoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally, so it goes back to
    // the shared holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<TravelerInfoEntity> getAllTravelers() {
    // SQLite table names are case-insensitive, so travelerInfoEntity.id refers to the queried
    // table; rows come back in ascending id order.
    final String _sql = "SELECT * from TravelerInfoEntity ORDER BY travelerInfoEntity.id ASC";
    // The query has no arguments, so zero bind slots are requested.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
      final int _cursorIndexOfCountryId = _cursor.getColumnIndexOrThrow("countryId");
      final int _cursorIndexOfProfileId = _cursor.getColumnIndexOrThrow("profileId");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
      final int _cursorIndexOfMiddleName = _cursor.getColumnIndexOrThrow("middleName");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDateOfBirth = _cursor.getColumnIndexOrThrow("dateOfBirth");
      final int _cursorIndexOfExternalId = _cursor.getColumnIndexOrThrow("externalId");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfPreferences = _cursor.getColumnIndexOrThrow("preferences");
      final int _cursorIndexOfContacts = _cursor.getColumnIndexOrThrow("contacts");
      final int _cursorIndexOfDocuments = _cursor.getColumnIndexOrThrow("documents");
      final int _cursorIndexOfGuest = _cursor.getColumnIndexOrThrow("guest");
      // The list is sized to the cursor's row count to avoid regrowth while filling.
      final List<TravelerInfoEntity> _result = new ArrayList<TravelerInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TravelerInfoEntity _item;
        _item = new TravelerInfoEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        _item.setFullName(_tmpFullName);
        final int _tmpCountryId;
        _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
        _item.setCountryId(_tmpCountryId);
        final int _tmpProfileId;
        _tmpProfileId = _cursor.getInt(_cursorIndexOfProfileId);
        _item.setProfileId(_tmpProfileId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpMiddleName;
        _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
        _item.setMiddleName(_tmpMiddleName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final Date _tmpDateOfBirth;
        final Long _tmp;
        // NULL is checked first so that a missing birth date comes back as a null Date rather than
        // as the number getLong would return.
        if (_cursor.isNull(_cursorIndexOfDateOfBirth)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateOfBirth);
        }
        _tmpDateOfBirth = DateTypeConverter.toDate(_tmp);
        _item.setDateOfBirth(_tmpDateOfBirth);
        final String _tmpExternalId;
        _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        _item.setExternalId(_tmpExternalId);
        final mProfileTravelerInfo.genderType _tmpGender;
        final int _tmp_1;
        // The stored ordinal indexes the enum's values(); an out-of-range number from the database
        // throws here.
        _tmp_1 = _cursor.getInt(_cursorIndexOfGender);
        _tmpGender = EnumTypeConverter.toStatus(_tmp_1);
        // Gender is set through the public field, the same field the bind code reads.
        _item.gender = _tmpGender;
        final ArrayList<TypedMap<String, Object>> _tmpPreferences;
        final String _tmp_2;
        // A NULL column gives a null string, which Gson parses to a null list.
        _tmp_2 = _cursor.getString(_cursorIndexOfPreferences);
        _tmpPreferences = PreferencesListTypeConverter.fromString(_tmp_2);
        _item.setPreferences(_tmpPreferences);
        final ArrayList<mProfileContactInfo> _tmpContacts;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfContacts);
        _tmpContacts = ContactsListTypeConverter.fromString(_tmp_3);
        _item.setContacts(_tmpContacts);
        final ArrayList<mProfileDocumentInfo> _tmpDocuments;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDocuments);
        // Unlike the other two lists, malformed document JSON yields an empty list instead of an
        // exception.
        _tmpDocuments = DocumentsListTypeConverter.fromString(_tmp_4);
        _item.setDocuments(_tmpDocuments);
        final Boolean _tmpGuest;
        final Integer _tmp_5;
        // Any nonzero stored value reads as true, so 2 gives true and 0 gives false; NULL stays
        // null.
        if (_cursor.isNull(_cursorIndexOfGuest)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfGuest);
        }
        if (_tmp_5 == null) {
          _tmpGuest = null;
        } else {
          _tmpGuest = _tmp_5 != 0;
        }
        _item.setGuest(_tmpGuest);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released back to its pool even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
