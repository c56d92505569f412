/*
 * Stores and reads Staff rows in the staffs table through Room. Writes go through one
 * EntityInsertionAdapter and one shared delete statement, both built in the constructor over the
 * same RoomDatabase, and each write runs inside its own transaction. Reads bind their arguments to
 * a pooled RoomSQLiteQuery, map each cursor row onto a new Staff, and close the cursor and release
 * the query in finally. Every method blocks and first asserts it is not running inside a
 * suspending transaction.
 */
package com.landaria.echatsdk.sdk.pro;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landaria.echatsdk.datalib.entity.Staff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StaffDaoImpl implements StaffDao {
  public final RoomDatabase __db;

  /**
   * Built once and reused; it compiles the INSERT below and binds one Staff per row.
   */
  public final EntityInsertionAdapter<Staff> __insertionAdapterOfStaff;

  /**
   * Room hands out this one statement through acquire and takes it back through release, so each
   * use in deleteAllStaffs must pair the two.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllStaffs;

  public StaffDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaff = new EntityInsertionAdapter<Staff>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing key overwrite it instead of
        // failing; nullif(?, 0) stores an echatId of 0 as NULL rather than 0.
        return "INSERT OR REPLACE INTO `staffs` (`echatId`,`staffId`,`staffNickName`,`staffInfo`,`staffPhone`,`staffHead`,`companyId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Staff value) {
        // Placeholders 1 to 7 follow the column list in the query; echatId is bound directly with
        // no null check.
        stmt.bindLong(1, value.getEchatId());
        // Each nullable String is bound as SQL NULL explicitly, because bindString does not accept
        // null.
        if (value.getStaffId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStaffId());
        }
        if (value.getStaffNickName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStaffNickName());
        }
        if (value.getStaffInfo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStaffInfo());
        }
        if (value.getStaffPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStaffPhone());
        }
        if (value.getStaffHead() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStaffHead());
        }
        // companyId is a Long, so a missing company is kept as NULL instead of 0.
        if (value.getCompanyId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCompanyId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllStaffs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every staff row of every company is removed.
        final String query = "delete from staffs";
        return query;
      }
    };
  }

  @Override
  public void insertStaff(final Staff staff) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaff.insert(staff);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertStaffs(final List<Staff> staffs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure on any element leaves none of them
      // stored; an empty list commits nothing.
      __insertionAdapterOfStaff.insert(staffs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllStaffs() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it is handed back even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllStaffs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllStaffs.release(_stmt);
    }
  }

  @Override
  public List<Staff> findStaffs(final Long companyId) {
    // A null companyId binds NULL, and companyId = NULL is never true in SQL, so the result is an
    // empty list rather than the staff with no company.
    final String _sql = "select * from staffs where companyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (companyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, companyId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row; getColumnIndexOrThrow throws
      // if the table lacks a column, so a schema mismatch fails at once.
      final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
      final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
      final int _cursorIndexOfStaffNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffNickName");
      final int _cursorIndexOfStaffInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "staffInfo");
      final int _cursorIndexOfStaffPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "staffPhone");
      final int _cursorIndexOfStaffHead = CursorUtil.getColumnIndexOrThrow(_cursor, "staffHead");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      // Sized from the row count so the list does not grow while filling.
      final List<Staff> _result = new ArrayList<Staff>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Staff _item;
        _item = new Staff();
        // echatId is read with getInt; every other column is checked with isNull first, so a NULL
        // column reaches the Staff as null.
        _item.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
        final String _tmpStaffId;
        if (_cursor.isNull(_cursorIndexOfStaffId)) {
          _tmpStaffId = null;
        } else {
          _tmpStaffId = _cursor.getString(_cursorIndexOfStaffId);
        }
        _item.setStaffId(_tmpStaffId);
        final String _tmpStaffNickName;
        if (_cursor.isNull(_cursorIndexOfStaffNickName)) {
          _tmpStaffNickName = null;
        } else {
          _tmpStaffNickName = _cursor.getString(_cursorIndexOfStaffNickName);
        }
        _item.setStaffNickName(_tmpStaffNickName);
        final String _tmpStaffInfo;
        if (_cursor.isNull(_cursorIndexOfStaffInfo)) {
          _tmpStaffInfo = null;
        } else {
          _tmpStaffInfo = _cursor.getString(_cursorIndexOfStaffInfo);
        }
        _item.setStaffInfo(_tmpStaffInfo);
        final String _tmpStaffPhone;
        if (_cursor.isNull(_cursorIndexOfStaffPhone)) {
          _tmpStaffPhone = null;
        } else {
          _tmpStaffPhone = _cursor.getString(_cursorIndexOfStaffPhone);
        }
        _item.setStaffPhone(_tmpStaffPhone);
        final String _tmpStaffHead;
        if (_cursor.isNull(_cursorIndexOfStaffHead)) {
          _tmpStaffHead = null;
        } else {
          _tmpStaffHead = _cursor.getString(_cursorIndexOfStaffHead);
        }
        _item.setStaffHead(_tmpStaffHead);
        final Long _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Staff findStaff(final Long companyId, final String staffId) {
    // Both arguments must match; a null in either is bound as NULL and matches no row, which gives
    // a null result.
    final String _sql = "select * from staffs where companyId = ? and staffId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (companyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, companyId);
    }
    _argIndex = 2;
    if (staffId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, staffId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
      final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
      final int _cursorIndexOfStaffNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffNickName");
      final int _cursorIndexOfStaffInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "staffInfo");
      final int _cursorIndexOfStaffPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "staffPhone");
      final int _cursorIndexOfStaffHead = CursorUtil.getColumnIndexOrThrow(_cursor, "staffHead");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final Staff _result;
      // Only the first row is mapped; extra matches are ignored and no match returns null.
      if (_cursor.moveToFirst()) {
        _result = new Staff();
        _result.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
        final String _tmpStaffId;
        if (_cursor.isNull(_cursorIndexOfStaffId)) {
          _tmpStaffId = null;
        } else {
          _tmpStaffId = _cursor.getString(_cursorIndexOfStaffId);
        }
        _result.setStaffId(_tmpStaffId);
        final String _tmpStaffNickName;
        if (_cursor.isNull(_cursorIndexOfStaffNickName)) {
          _tmpStaffNickName = null;
        } else {
          _tmpStaffNickName = _cursor.getString(_cursorIndexOfStaffNickName);
        }
        _result.setStaffNickName(_tmpStaffNickName);
        final String _tmpStaffInfo;
        if (_cursor.isNull(_cursorIndexOfStaffInfo)) {
          _tmpStaffInfo = null;
        } else {
          _tmpStaffInfo = _cursor.getString(_cursorIndexOfStaffInfo);
        }
        _result.setStaffInfo(_tmpStaffInfo);
        final String _tmpStaffPhone;
        if (_cursor.isNull(_cursorIndexOfStaffPhone)) {
          _tmpStaffPhone = null;
        } else {
          _tmpStaffPhone = _cursor.getString(_cursorIndexOfStaffPhone);
        }
        _result.setStaffPhone(_tmpStaffPhone);
        final String _tmpStaffHead;
        if (_cursor.isNull(_cursorIndexOfStaffHead)) {
          _tmpStaffHead = null;
        } else {
          _tmpStaffHead = _cursor.getString(_cursorIndexOfStaffHead);
        }
        _result.setStaffHead(_tmpStaffHead);
        final Long _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _result.setCompanyId(_tmpCompanyId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The DAO uses no custom type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
