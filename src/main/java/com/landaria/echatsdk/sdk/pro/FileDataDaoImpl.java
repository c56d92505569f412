/*
 * Room data access for the files table, which holds a file's identityKey, url, local filePath and
 * a numeric type. The constructor builds one insertion adapter and three reusable update/delete
 * statements bound to the given database. Each write method opens a transaction, runs its
 * statement, marks success and ends the transaction in finally, so a thrown error rolls the write
 * back. load is the only read and maps at most one row into a FileData.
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

import com.landaria.echatsdk.datalib.entity.FileData;

import java.util.Collections;
import java.util.List;

public final class FileDataDaoImpl implements FileDao {
  /**
   * Database that each statement and query here is compiled against, and that opens and ends every
   * transaction.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<FileData> __insertionAdapterOfFileData;

  public final SharedSQLiteStatement __preparedStmtOfClearFilePathByType;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllFiles;

  public final SharedSQLiteStatement __preparedStmtOfDeleteFilesByType;

  public FileDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Writes a FileData with INSERT OR REPLACE, so a row that collides with an existing unique or
    // primary key replaces the old one instead of failing; re-inserting a loaded object therefore
    // acts as an update.
    this.__insertionAdapterOfFileData = new EntityInsertionAdapter<FileData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an echatId of 0 as NULL rather than the number 0.
        return "INSERT OR REPLACE INTO `files` (`echatId`,`identityKey`,`url`,`filePath`,`type`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileData value) {
        stmt.bindLong(1, value.getEchatId());
        // Null strings must go through bindNull; the three nullable text columns bind at positions
        // 2 to 4, in the INSERT's column order.
        if (value.getIdentityKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdentityKey());
        }

        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }

        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        stmt.bindLong(5, value.getType());
      }
    };
    // Keeps each row but drops its local path: clearFilePathByType(3) makes every type-3 row
    // forget its file while keeping url and identityKey.
    this.__preparedStmtOfClearFilePathByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE files SET filePath = null WHERE type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from files";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFilesByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from files WHERE type = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertFile(final FileData fileData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert runs inside the transaction, so a failure before setTransactionSuccessful
      // leaves the table unchanged.
      __insertionAdapterOfFileData.insert(fileData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFiles(final List<FileData> fileDatas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: if any element fails, none of the list is kept.
      __insertionAdapterOfFileData.insert(fileDatas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearFilePathByType(final int type) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; it is released in finally after the
    // transaction ends, so the next caller can reuse it even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearFilePathByType.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearFilePathByType.release(_stmt);
    }
  }

  @Override
  public void deleteAllFiles() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFiles.acquire();
    __db.beginTransaction();
    try {
      // No WHERE clause, so every row of files is removed whatever its type.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFiles.release(_stmt);
    }
  }

  @Override
  public void deleteFilesByType(final int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFilesByType.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFilesByType.release(_stmt);
    }
  }

  @Override
  public FileData load(final String identityKey) {
    // In SQL, identityKey = NULL never matches, so load(null) always returns null.
    final String _sql = "SELECT * from files where identityKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (identityKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, identityKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once; a missing column throws instead of reading the
      // wrong field.
      final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
      final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final FileData _result;
      // Only the first matching row is read; with no match the method returns null, which callers
      // must handle.
      if(_cursor.moveToFirst()) {
        _result = new FileData();
        _result.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
        final String _tmpIdentityKey;
        if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
          _tmpIdentityKey = null;
        } else {
          _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
        }
        _result.setIdentityKey(_tmpIdentityKey);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.setUrl(_tmpUrl);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _result.setFilePath(_tmpFilePath);
        _result.setType(_cursor.getInt(_cursorIndexOfType));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since every column maps to a string or a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
