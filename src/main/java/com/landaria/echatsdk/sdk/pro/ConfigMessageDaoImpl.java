/*
 * Stores ConfigMessage rows in the SQLite table `configs` through Room's runtime helpers, with
 * echatId as the key for updates and deletes. The constructor builds reusable statements for
 * insert-or-replace, delete by key, update by key and delete-all. Each write method runs one of
 * them in its own transaction after Room's suspending-transaction check. Each read binds its
 * arguments to a pooled RoomSQLiteQuery, maps every cursor row to a ConfigMessage field by field,
 * parses the `data` text column through JsonConverter, then closes the cursor and releases the
 * query. observeUnforwarded wraps the same mapping in a LiveData that reruns whenever `configs`
 * changes.
 */
package com.landaria.echatsdk.sdk.pro;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ConfigMessageDaoImpl implements ConfigMessageDao {
  /**
   * Every adapter and query here is bound to this database, which owns the transactions, statement
   * compilation and the invalidation tracker behind the LiveData.
   */
  public final RoomDatabase database;

  /**
   * Compiled once and reused for each insert; binds all nine columns of one entity per execution.
   */
  public final EntityInsertionAdapter<ConfigMessage> insertAdapter;

  /**
   * Deletes by key only, so any entity whose echatId matches a stored row removes that row
   * whatever its other fields hold.
   */
  public final EntityDeletionOrUpdateAdapter<ConfigMessage> deleteAdapter;

  /**
   * Rewrites every column of the row whose echatId equals the entity's own echatId.
   */
  public final EntityDeletionOrUpdateAdapter<ConfigMessage> updateAdapter;

  /**
   * One shared compiled statement for emptying the table; a caller must acquire it and release it
   * afterwards so later calls can reuse it.
   */
  public final SharedSQLiteStatement deleteAllAdapter;

  public ConfigMessageDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<ConfigMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an echatId of 0 as NULL, so 0 means no id given rather than a real
        // key value. OR REPLACE means an insert whose key already exists deletes the old row and
        // writes the new one instead of failing.
        return "INSERT OR REPLACE INTO `configs` (`echatId`,`visitorId`,`companyId`,`data`,`mt`,`isForward`,`isPublic`,`updateTime`,`createTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ConfigMessage entity) {
        // Parameter indexes 1 to 9 follow the column list in createQuery, so adding or reordering
        // a column needs both places changed together.
        statement.bindLong(1, entity.getEchatId());
        if (entity.getVisitorId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getVisitorId());
        }
        if (entity.getCompanyId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getCompanyId());
        }
        // The map is stored as JSON text; when the converter gives null the column gets SQL NULL,
        // and the read methods turn the text back with JsonConverter.parseJsonMap.
        final String _tmp = JsonConverter.toJsonString(entity.getData());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (entity.getMt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMt());
        }
        // These five fields are primitives, so they are always bound as numbers and never as NULL.
        statement.bindLong(6, entity.getIsForward());
        statement.bindLong(7, entity.getIsPublic());
        statement.bindLong(8, entity.getUpdateTime());
        statement.bindLong(9, entity.getCreateTime());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ConfigMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `configs` WHERE `echatId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ConfigMessage entity) {
        // Only the key is bound; the delete never looks at the entity's other fields.
        statement.bindLong(1, entity.getEchatId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ConfigMessage>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation undo this statement and throw, rather than replace
        // a row as the insert does.
        return "UPDATE OR ABORT `configs` SET `echatId` = ?,`visitorId` = ?,`companyId` = ?,`data` = ?,`mt` = ?,`isForward` = ?,`isPublic` = ?,`updateTime` = ?,`createTime` = ? WHERE `echatId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ConfigMessage entity) {
        // Parameters 1 to 9 bind the same values in the same order as the insert adapter.
        statement.bindLong(1, entity.getEchatId());
        if (entity.getVisitorId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getVisitorId());
        }
        if (entity.getCompanyId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getCompanyId());
        }
        final String _tmp = JsonConverter.toJsonString(entity.getData());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (entity.getMt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMt());
        }
        statement.bindLong(6, entity.getIsForward());
        statement.bindLong(7, entity.getIsPublic());
        statement.bindLong(8, entity.getUpdateTime());
        statement.bindLong(9, entity.getCreateTime());
        // The tenth parameter selects the row; since it equals the value set at parameter 1, the
        // key never changes, and an entity whose echatId matches no row updates nothing.
        statement.bindLong(10, entity.getEchatId());
      }
    };
    this.deleteAllAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in `configs` is removed.
        final String _query = "delete from configs";
        return _query;
      }
    };
  }

  // Removes the given rows and returns how many were deleted.
  @Override
  public int insertList(final List<ConfigMessage> list) {
    // Room throws here if a suspending transaction is under way and this thread is not part of it.
    this.database.assertNotSuspendingTransaction();
    int _total = 0;
    this.database.beginTransaction();
    try {
      // handleMultiple runs the keyed delete once per element and sums the counts; with three
      // entities of which two are stored, the result is 2.
      _total += this.deleteAdapter.handleMultiple(list);
      // Reached only if no delete threw; endTransaction in finally then commits, or rolls back
      // when an exception left this flag unset.
      this.database.setTransactionSuccessful();
      return _total;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final ConfigMessage info) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The entity is written in its own transaction, and the row id the insert produces is not
      // passed back to the caller.
      this.insertAdapter.insert(info);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  // Removes the given row and returns how many were deleted.
  @Override
  public int insert(final ConfigMessage info) {
    this.database.assertNotSuspendingTransaction();
    int _total = 0;
    this.database.beginTransaction();
    try {
      // handle returns the rows removed by the keyed delete, 0 when no row has this echatId and 1
      // when one does.
      _total += this.deleteAdapter.handle(info);
      this.database.setTransactionSuccessful();
      return _total;
    } finally {
      this.database.endTransaction();
    }
  }

  // Removes the given row.
  @Override
  public void delete(final ConfigMessage info) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The count from handle is dropped, so a caller cannot tell whether a row existed.
      this.deleteAdapter.handle(info);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  // Removes the given rows.
  @Override
  public void deleteList(final List<ConfigMessage> list) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // All elements are deleted in one transaction, so a failure on any element rolls back the
      // earlier ones.
      this.deleteAdapter.handleMultiple(list);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = this.deleteAllAdapter.acquire();
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteAllAdapter.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ConfigMessage>> observeUnforwarded(final String visitorId,
      final Long companyId) {
    // With `=`, a null companyId binds NULL and never matches, so only rows with isPublic = 1
    // remain; a null visitorId matches no row at all. For visitorId "v1" and companyId 5, the
    // result is v1's rows that belong to company 5 or are public, and have isForward 0.
    final String _sql = "SELECT * FROM configs WHERE visitorId = ? and (companyId = ? or isPublic = 1) and isForward == 0";
    // The second argument is the placeholder count, which must match the two `?` in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (visitorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, visitorId);
    }
    _argIndex = 2;
    if (companyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, companyId);
    }
    // Listing "configs" makes the LiveData run the callable again whenever a write invalidates
    // that table; false means each run is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"configs"}, false, new Callable<List<ConfigMessage>>() {
      @Override
      public List<ConfigMessage> call() throws Exception {
        // The bound query is reused by every rerun, so it is not released after this read.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Indexes are looked up by name on each run; a missing column throws rather than reading
          // the wrong position.
          final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
          final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
          final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
          final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final List<ConfigMessage> _result = new ArrayList<ConfigMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConfigMessage _item;
            _item = new ConfigMessage();
            final int _tmpEchatId;
            _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
            _item.setEchatId(_tmpEchatId);
            final String _tmpVisitorId;
            if (_cursor.isNull(_cursorIndexOfVisitorId)) {
              _tmpVisitorId = null;
            } else {
              _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
            }
            _item.setVisitorId(_tmpVisitorId);
            // Read as a boxed Integer after the NULL check, so a NULL column stays null instead of
            // becoming 0.
            final Integer _tmpCompanyId;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId = null;
            } else {
              _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
            }
            _item.setCompanyId(_tmpCompanyId);
            final Map<String, Object> _tmpData;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfData);
            }
            // The stored JSON text is parsed back into the map that bind wrote with toJsonString;
            // a NULL column is passed on as null.
            _tmpData = JsonConverter.parseJsonMap(_tmp);
            _item.setData(_tmpData);
            final String _tmpMt;
            if (_cursor.isNull(_cursorIndexOfMt)) {
              _tmpMt = null;
            } else {
              _tmpMt = _cursor.getString(_cursorIndexOfMt);
            }
            _item.setMt(_tmpMt);
            final int _tmpIsForward;
            _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
            _item.setIsForward(_tmpIsForward);
            final int _tmpIsPublic;
            _tmpIsPublic = _cursor.getInt(_cursorIndexOfIsPublic);
            _item.setIsPublic(_tmpIsPublic);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            _result.add(_item);
          }
          // Each rerun builds a fresh list, which the LiveData hands to its observers.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is returned only once this callable is finalized, because every rerun
        // needs its bound arguments.
        _statement.release();
      }
    });
  }

  @Override
  public int updateForwarded(final int isForward, final List<Long> echatIdList) {
    this.database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE configs SET isForward = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE echatId in (");
    // The id count sets how many placeholders go into the IN list; an empty list yields `in ()`,
    // which SQLite accepts and which matches no row, so the result is 0.
    final int _inputSize = echatIdList.size();
    // For three ids the SQL becomes "UPDATE configs SET isForward = ? WHERE echatId in (?,?,?)",
    // with isForward at index 1 and the ids at 2, 3 and 4.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on each call rather than held in a shared adapter, because its
    // placeholder count changes with the list.
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isForward);
    _argIndex = 2;
    for (Long _item : echatIdList) {
      // A null id binds NULL, which no row's echatId equals inside the IN list.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    this.database.beginTransaction();
    try {
      // The result counts the rows whose isForward was set; ids missing from the table add
      // nothing.
      final int _result = _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<ConfigMessage> getByVisitorOrPublic(final String visitorId, final Long companyId) {
    // Same visitor, company and public filter as observeUnforwarded, but forwarded rows are
    // included and the newest createTime comes first; this reads once on the calling thread.
    final String _sql = "SELECT * FROM configs WHERE visitorId = ? and (companyId = ? or isPublic = 1) order by createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (visitorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, visitorId);
    }
    _argIndex = 2;
    if (companyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, companyId);
    }
    // The check runs after binding but before the cursor opens, so it throws before any database
    // work.
    this.database.assertNotSuspendingTransaction();
    // The trailing arguments ask for no in-memory cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
      final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
      final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
      final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // Sized to the row count so the list does not grow while it is filled.
      final List<ConfigMessage> _result = new ArrayList<ConfigMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConfigMessage _item;
        _item = new ConfigMessage();
        final int _tmpEchatId;
        _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
        _item.setEchatId(_tmpEchatId);
        final String _tmpVisitorId;
        if (_cursor.isNull(_cursorIndexOfVisitorId)) {
          _tmpVisitorId = null;
        } else {
          _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
        }
        _item.setVisitorId(_tmpVisitorId);
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        final Map<String, Object> _tmpData;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        _tmpData = JsonConverter.parseJsonMap(_tmp);
        _item.setData(_tmpData);
        final String _tmpMt;
        if (_cursor.isNull(_cursorIndexOfMt)) {
          _tmpMt = null;
        } else {
          _tmpMt = _cursor.getString(_cursorIndexOfMt);
        }
        _item.setMt(_tmpMt);
        final int _tmpIsForward;
        _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.setIsForward(_tmpIsForward);
        final int _tmpIsPublic;
        _tmpIsPublic = _cursor.getInt(_cursorIndexOfIsPublic);
        _item.setIsPublic(_tmpIsPublic);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are released even if mapping throws, so neither is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConfigMessage> getAll() {
    // With no WHERE and no ORDER BY, every row comes back in whatever order SQLite returns, and
    // the query has no arguments.
    final String _sql = "select * from configs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
      final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
      final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
      final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<ConfigMessage> _result = new ArrayList<ConfigMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConfigMessage _item;
        _item = new ConfigMessage();
        final int _tmpEchatId;
        _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
        _item.setEchatId(_tmpEchatId);
        final String _tmpVisitorId;
        if (_cursor.isNull(_cursorIndexOfVisitorId)) {
          _tmpVisitorId = null;
        } else {
          _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
        }
        _item.setVisitorId(_tmpVisitorId);
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        final Map<String, Object> _tmpData;
        final String _tmp;
        // A NULL `data` column reaches parseJsonMap as null instead of being read with getString.
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        _tmpData = JsonConverter.parseJsonMap(_tmp);
        _item.setData(_tmpData);
        final String _tmpMt;
        if (_cursor.isNull(_cursorIndexOfMt)) {
          _tmpMt = null;
        } else {
          _tmpMt = _cursor.getString(_cursorIndexOfMt);
        }
        _item.setMt(_tmpMt);
        final int _tmpIsForward;
        _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.setIsForward(_tmpIsForward);
        final int _tmpIsPublic;
        _tmpIsPublic = _cursor.getInt(_cursorIndexOfIsPublic);
        _item.setIsPublic(_tmpIsPublic);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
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

  @Override
  public List<ConfigMessage> getByVisitorCompanyMt(final String visitorId, final Integer companyId,
      final String mt) {
    // All three conditions must hold, and public rows of other companies are not included as they
    // are in getByVisitorOrPublic; a null for any argument binds NULL, so the list is empty.
    final String _sql = "SELECT * FROM configs WHERE visitorId = ? and companyId = ? and mt = ? order by createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (visitorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, visitorId);
    }
    _argIndex = 2;
    if (companyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, companyId);
    }
    _argIndex = 3;
    if (mt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mt);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
      final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
      final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
      final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<ConfigMessage> _result = new ArrayList<ConfigMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConfigMessage _item;
        _item = new ConfigMessage();
        final int _tmpEchatId;
        _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
        _item.setEchatId(_tmpEchatId);
        final String _tmpVisitorId;
        if (_cursor.isNull(_cursorIndexOfVisitorId)) {
          _tmpVisitorId = null;
        } else {
          _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
        }
        _item.setVisitorId(_tmpVisitorId);
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        final Map<String, Object> _tmpData;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        _tmpData = JsonConverter.parseJsonMap(_tmp);
        _item.setData(_tmpData);
        final String _tmpMt;
        if (_cursor.isNull(_cursorIndexOfMt)) {
          _tmpMt = null;
        } else {
          _tmpMt = _cursor.getString(_cursorIndexOfMt);
        }
        _item.setMt(_tmpMt);
        final int _tmpIsForward;
        _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.setIsForward(_tmpIsForward);
        final int _tmpIsPublic;
        _tmpIsPublic = _cursor.getInt(_cursorIndexOfIsPublic);
        _item.setIsPublic(_tmpIsPublic);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      // Rows are newest first because of ORDER BY createTime DESC.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConfigMessage> getByVisitorId(final String visitorId) {
    // With no ORDER BY, callers cannot rely on row order; a null visitorId binds NULL and returns
    // an empty list.
    final String _sql = "SELECT * FROM configs WHERE visitorId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (visitorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, visitorId);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
      final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
      final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
      final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<ConfigMessage> _result = new ArrayList<ConfigMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConfigMessage _item;
        _item = new ConfigMessage();
        final int _tmpEchatId;
        _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
        _item.setEchatId(_tmpEchatId);
        final String _tmpVisitorId;
        if (_cursor.isNull(_cursorIndexOfVisitorId)) {
          _tmpVisitorId = null;
        } else {
          _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
        }
        _item.setVisitorId(_tmpVisitorId);
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        final Map<String, Object> _tmpData;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        _tmpData = JsonConverter.parseJsonMap(_tmp);
        _item.setData(_tmpData);
        final String _tmpMt;
        if (_cursor.isNull(_cursorIndexOfMt)) {
          _tmpMt = null;
        } else {
          _tmpMt = _cursor.getString(_cursorIndexOfMt);
        }
        _item.setMt(_tmpMt);
        final int _tmpIsForward;
        _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.setIsForward(_tmpIsForward);
        final int _tmpIsPublic;
        _tmpIsPublic = _cursor.getInt(_cursorIndexOfIsPublic);
        _item.setIsPublic(_tmpIsPublic);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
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

  /**
   * Empty because `data` is converted by direct JsonConverter calls, not by a registered Room type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
