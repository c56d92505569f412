/*
 * Room DAO for the wgets table, mapping WaitGet rows with the columns echatId, url, companyId and
 * visitorId. Each write opens its own transaction, marks it successful only after the statement
 * runs and ends it in finally, so an exception rolls the change back. The constructor builds the
 * three statement helpers once, and the methods reuse them; getAll builds its query on each call.
 */
package com.landaria.echatsdk.sdk.pro;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landaria.echatsdk.datalib.entity.WaitGet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WaitGetDaoImpl implements WaitGetDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<WaitGet> __insertionAdapterOfWaitGet;

  public final EntityDeletionOrUpdateAdapter<WaitGet> __deletionAdapterOfWaitGet;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByEchatId;

  public WaitGetDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE replaces a row whose key matches. nullif stores an echatId of 0 as NULL,
    // while an echatId of 7 is stored as 7. A null url, companyId or visitorId is bound as SQL
    // NULL.
    this.__insertionAdapterOfWaitGet = new EntityInsertionAdapter<WaitGet>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `wgets` (`echatId`,`url`,`companyId`,`visitorId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final WaitGet value) {
        stmt.bindLong(1, value.getEchatId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCompanyId());
        }
        if (value.getVisitorId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVisitorId());
        }
      }
    };
    // Used only for deletes here, matching each row by echatId alone; the other fields play no
    // part.
    this.__deletionAdapterOfWaitGet = new EntityDeletionOrUpdateAdapter<WaitGet>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `wgets` WHERE `echatId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final WaitGet value) {
        stmt.bindLong(1, value.getEchatId());
      }
    };
    // One DELETE statement shared across calls; deleteByEchatId acquires it and must release it
    // afterwards.
    this.__preparedStmtOfDeleteByEchatId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wgets WHERE echatId = ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<WaitGet> waitGet) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfWaitGet.insertAndReturnIdsList(waitGet);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<WaitGet> waitGet) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWaitGet.handleMultiple(waitGet);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByEchatId(final Integer id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByEchatId.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByEchatId.release(_stmt);
    }
  }

  @Override
  public List<WaitGet> getAll() {
    final String _sql = "SELECT * FROM wgets";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
      final List<WaitGet> _result = new ArrayList<WaitGet>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WaitGet _item;
        _item = new WaitGet();
        final int _tmpEchatId;
        _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
        _item.setEchatId(_tmpEchatId);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final Long _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpVisitorId;
        if (_cursor.isNull(_cursorIndexOfVisitorId)) {
          _tmpVisitorId = null;
        } else {
          _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
        }
        _item.setVisitorId(_tmpVisitorId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The entity needs no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
