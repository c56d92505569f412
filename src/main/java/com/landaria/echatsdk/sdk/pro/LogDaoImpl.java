/*
 * Reads and writes LogModel rows in the logs table through Room. Insert, delete and update each
 * run one adapter inside a transaction that is marked successful only after the adapter returns,
 * so a thrown error ends the transaction without a commit. The two read queries acquire a pooled
 * RoomSQLiteQuery and read through a cursor, and both are released in finally. Booleans are stored
 * as 1 or 0. Insert and update bind the eleven columns in the same order.
 */
package com.landaria.echatsdk.sdk.pro;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landaria.echatsdk.datalib.entity.LogModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogDaoImpl implements LogDao {
  // The database that owns the three adapters and runs every query here.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<LogModel> __insertionAdapterOfLogModel;

  public final EntityDeletionOrUpdateAdapter<LogModel> __deletionAdapterOfLogModel;

  public final EntityDeletionOrUpdateAdapter<LogModel> __updateAdapterOfLogModel;

  public LogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogModel = new EntityInsertionAdapter<LogModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so the database can assign the id, as for a new
        // LogModel left at id 0. Any other id is written as given, and OR REPLACE makes a row that
        // conflicts on a unique key be replaced instead of failing.
        return "INSERT OR REPLACE INTO `logs` (`id`,`crashPath`,`logPath`,`url`,`errorMessage`,`hasEChat`,`isUpload`,`sdk_version`,`h5_version`,`app_version`,`createTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LogModel value) {
        // Placeholders are 1-based and follow the column list in the query. Reordering the columns
        // needs the same change here and in the update adapter.
        statement.bindLong(1, value.getId());
        // Each nullable string is bound as SQL NULL when absent, so it reads back as null in
        // findByUploadStatus.
        if (value.getCrashPath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCrashPath());
        }
        if (value.getLogPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getLogPath());
        }
        if (value.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getUrl());
        }
        if (value.getErrorMessage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getErrorMessage());
        }
        final int _tmp;
        // true is stored as 1 and false as 0.
        _tmp = value.isHasEChat() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isUpload() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        if (value.getSdkVersion() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getSdkVersion());
        }
        if (value.getH5Version() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getH5Version());
        }
        if (value.getAppVersion() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getAppVersion());
        }
        // createTime, like id, is bound as a long with no null check.
        statement.bindLong(11, value.getCreateTime());
      }
    };
    this.__deletionAdapterOfLogModel = new EntityDeletionOrUpdateAdapter<LogModel>(__db) {
      @Override
      public String createQuery() {
        // Matches by id alone, so only the id of the passed model matters.
        return "DELETE FROM `logs` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LogModel value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLogModel = new EntityDeletionOrUpdateAdapter<LogModel>(__db) {
      @Override
      public String createQuery() {
        // The WHERE id is bound from the same getter as the SET id, so a row keeps its id. OR
        // REPLACE replaces another row that conflicts on a unique key rather than failing.
        return "UPDATE OR REPLACE `logs` SET `id` = ?,`crashPath` = ?,`logPath` = ?,`url` = ?,`errorMessage` = ?,`hasEChat` = ?,`isUpload` = ?,`sdk_version` = ?,`h5_version` = ?,`app_version` = ?,`createTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LogModel value) {
        statement.bindLong(1, value.getId());
        if (value.getCrashPath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCrashPath());
        }
        if (value.getLogPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getLogPath());
        }
        if (value.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getUrl());
        }
        if (value.getErrorMessage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getErrorMessage());
        }
        final int _tmp;
        _tmp = value.isHasEChat() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isUpload() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        if (value.getSdkVersion() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getSdkVersion());
        }
        if (value.getH5Version() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getH5Version());
        }
        if (value.getAppVersion() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getAppVersion());
        }
        statement.bindLong(11, value.getCreateTime());
        // The twelfth placeholder is the WHERE id.
        statement.bindLong(12, value.getId());
      }
    };
  }

  @Override
  public Long insert(final LogModel log) {
    // Room checks that the caller is not inside a suspending transaction before a blocking one is
    // opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row; for an id of 0 this is the id the database
      // assigned.
      final Long _result = __insertionAdapterOfLogModel.insertAndReturnId(log);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final LogModel log) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, so 0 means no row had that id.
      _total += __deletionAdapterOfLogModel.handle(log);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final LogModel log) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns 0 when no row matched the id; the model is not inserted in that case.
      _total += __updateAdapterOfLogModel.handle(log);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getCount() {
    // count(id) counts rows with a non-null id. The query has no arguments, hence the size of 0
    // when acquiring.
    final String _sql = "SELECT count(id) from logs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // A count query returns one row, but the fallback of 0 covers an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the query object to Room's pool, so it must not be used after this.
      _statement.release();
    }
  }

  @Override
  public List<LogModel> findByUploadStatus(final boolean isUpload) {
    final String _sql = "SELECT * from logs WHERE isUpload = ?";
    // One argument slot for the isUpload flag, bound below as 1 or 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isUpload ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop. A missing column throws here rather
      // than giving wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCrashPath = CursorUtil.getColumnIndexOrThrow(_cursor, "crashPath");
      final int _cursorIndexOfLogPath = CursorUtil.getColumnIndexOrThrow(_cursor, "logPath");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
      final int _cursorIndexOfHasEChat = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEChat");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpload");
      final int _cursorIndexOfSdkVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdk_version");
      final int _cursorIndexOfH5Version = CursorUtil.getColumnIndexOrThrow(_cursor, "h5_version");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // Sized to the cursor's row count. An empty result gives an empty list, never null.
      final List<LogModel> _result = new ArrayList<LogModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LogModel _item;
        _item = new LogModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCrashPath;
        if (_cursor.isNull(_cursorIndexOfCrashPath)) {
          _tmpCrashPath = null;
        } else {
          _tmpCrashPath = _cursor.getString(_cursorIndexOfCrashPath);
        }
        _item.setCrashPath(_tmpCrashPath);
        final String _tmpLogPath;
        if (_cursor.isNull(_cursorIndexOfLogPath)) {
          _tmpLogPath = null;
        } else {
          _tmpLogPath = _cursor.getString(_cursorIndexOfLogPath);
        }
        _item.setLogPath(_tmpLogPath);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpErrorMessage;
        if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
          _tmpErrorMessage = null;
        } else {
          _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
        }
        _item.setErrorMessage(_tmpErrorMessage);
        final boolean _tmpHasEChat;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasEChat);
        // Any nonzero stored value reads as true, matching the 1 or 0 written by the adapters.
        _tmpHasEChat = _tmp_1 != 0;
        _item.setHasEChat(_tmpHasEChat);
        final boolean _tmpUpload;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUpload);
        _tmpUpload = _tmp_2 != 0;
        _item.setUpload(_tmpUpload);
        final String _tmpSdkVersion;
        if (_cursor.isNull(_cursorIndexOfSdkVersion)) {
          _tmpSdkVersion = null;
        } else {
          _tmpSdkVersion = _cursor.getString(_cursorIndexOfSdkVersion);
        }
        _item.setSdkVersion(_tmpSdkVersion);
        final String _tmpH5Version;
        if (_cursor.isNull(_cursorIndexOfH5Version)) {
          _tmpH5Version = null;
        } else {
          _tmpH5Version = _cursor.getString(_cursorIndexOfH5Version);
        }
        _item.setH5Version(_tmpH5Version);
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        _item.setAppVersion(_tmpAppVersion);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because no column in this DAO needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
