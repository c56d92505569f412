/*
 * Stores ChatMessage objects in the messages table through Room, and reads them back. Whole-row
 * writes go through three entity adapters: INSERT OR REPLACE, DELETE by echatId, and UPDATE OR
 * ABORT by echatId. Three shared DELETE statements handle filtered removal. Each write built on
 * these, and updateForwardFlag, runs in a transaction that commits only if the statement returns
 * without throwing. Reads bind their arguments into a pooled RoomSQLiteQuery, walk the cursor and
 * rebuild each ChatMessage one column at a time, turning the data, h5Extra and nativeExtra text
 * back into maps with JsonConverter. Most lookups are scoped to one visitorId and companyId pair
 * and order history by mid, then createTime, then echatId. Two methods return LiveData that
 * re-runs its query whenever Room reports a change to the messages table.
 */
package com.landaria.echatsdk.sdk.pro;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.landaria.echatsdk.datalib.entity.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Holds no mutable state. All seven fields are final and are set once in the constructor, so one
 * instance can serve many calls. The adapters and shared statements are reused between calls
 * rather than rebuilt each time.
 */
public final class ChatMessageDaoImpl implements MessageDao {
    /**
     * Every query, every transaction and the invalidation tracker used by the LiveData methods go
     * through this database. The write methods begin and end transactions on it directly, so a
     * caller already inside a transaction on the same thread has these writes join that outer
     * transaction.
     */
    public final RoomDatabase db;

    /**
     * Writes whole messages with INSERT OR REPLACE. Used by replaceMessage, insertMessages and
     * insertMessageList.
     */
    public final EntityInsertionAdapter<ChatMessage> insertionAdapter;

    /**
     * Matches rows on echatId alone. Every other field of the passed message is ignored. A message
     * whose echatId is not in the table deletes nothing and raises no error. Only deleteMessages
     * uses this adapter.
     */
    public final EntityDeletionOrUpdateAdapter<ChatMessage> deletionAdapter;

    /**
     * Rewrites all seventeen columns of the row whose echatId equals the message's echatId. A
     * message with no matching row changes nothing and adds 0 to the count that updateMessages
     * returns.
     */
    public final EntityDeletionOrUpdateAdapter<ChatMessage> updateAdapter;

    /**
     * Despite its name, this statement deletes only rows that match visitorId, companyId and mt
     * all together. Its single user is deleteByMt.
     */
    public final SharedSQLiteStatement deleteByVisitorStatement;

    /**
     * Deletes by echatId, but only when the row also belongs to the given visitorId and companyId.
     * A row id owned by another visitor is left in place. Its single user is deleteByRowId.
     */
    public final SharedSQLiteStatement deleteByRowStatement;

    /**
     * Empties the whole messages table, across every visitor and company. Its single user is
     * deleteAllMessages.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Builds every adapter and shared statement against one database. Room compiles each SQL
     * string from createQuery lazily, on the first acquire, so building the object runs no SQL.
     * The database must still be open when the methods are later called.
     */
    public ChatMessageDaoImpl(RoomDatabase __db) {
        this.db = __db;
        // Placeholder positions in the query below must line up with the bind indices in bind().
        // Column 1 is echatId and column 17 is createTime. Adding a column means changing the
        // column list, the VALUES count and both bind methods together.
        this.insertionAdapter = new EntityInsertionAdapter<ChatMessage>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `messages` (`echatId`,`visitorId`,`companyId`,`mid`,`et`,`mt`,`data`,`h5Extra`,`nativeExtra`,`bridgeMsgId`,`clientFileId`,`identityKey`,`isForward`,`sendStatus`,`show`,`updateTime`,`createTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChatMessage value) {
                // echatId is a primitive and is bound as a plain long. The value 0 is what the
                // nullif in the query converts to NULL.
                statement.bindLong(1, value.getEchatId());
                // Android's bindString and bindLong reject a Java null. Each nullable field is
                // therefore checked first and stored as SQL NULL. The read methods then see isNull
                // and restore null, not an empty value.
                if (value.getVisitorId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getVisitorId());
                }
                if (value.getCompanyId() == null) {
                    statement.bindNull(3);
                } else {
                    // companyId is stored as an integer column through bindLong. The lookups bind
                    // their Long companyId the same way, so the stored and queried values compare
                    // as integers.
                    statement.bindLong(3, value.getCompanyId());
                }
                if (value.getMid() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getMid());
                }
                if (value.getEt() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getEt());
                }
                if (value.getMt() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getMt());
                }
                // The three map-like fields are stored as text produced by
                // JsonConverter.toJsonString. When that call returns null, the column is set to
                // NULL. The read methods pass whatever text comes back to
                // JsonConverter.parseJsonMap to rebuild the field.
                final String _tmp = JsonConverter.toJsonString(value.getData());
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp);
                }
                final String _tmp_1 = JsonConverter.toJsonString(value.getH5Extra());
                if (_tmp_1 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_1);
                }
                final String _tmp_2 = JsonConverter.toJsonString(value.getNativeExtra());
                if (_tmp_2 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmp_2);
                }
                if (value.getBridgeMsgId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getBridgeMsgId());
                }
                if (value.getClientFileId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getClientFileId());
                }
                if (value.getIdentityKey() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getIdentityKey());
                }
                // These five fields are primitives read from the entity, so they are bound
                // directly and are never stored as NULL. The queries compare them with plain
                // equality, as in show == 1 and isForward == 0.
                statement.bindLong(13, value.getIsForward());
                statement.bindLong(14, value.getSendStatus());
                statement.bindLong(15, value.getShow());
                statement.bindLong(16, value.getUpdateTime());
                statement.bindLong(17, value.getCreateTime());
            }
        };
        // Binds only the key. A list passed to handleMultiple is processed one message at a time
        // with the same compiled statement.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ChatMessage>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `messages` WHERE `echatId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChatMessage value) {
                statement.bindLong(1, value.getEchatId());
            }
        };
        // Shares the column order of the insertion adapter for positions 1 to 17, then binds the
        // key once more for the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ChatMessage>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure undo only the current statement and throw.
                // updateMessages marks its transaction successful only after the whole list is
                // done, so the throw rolls back the rows already updated in that batch as well.
                // echatId is set to the same value it is matched on, so the key never moves.
                return "UPDATE OR ABORT `messages` SET `echatId` = ?,`visitorId` = ?,`companyId` = ?,`mid` = ?,`et` = ?,`mt` = ?,`data` = ?,`h5Extra` = ?,`nativeExtra` = ?,`bridgeMsgId` = ?,`clientFileId` = ?,`identityKey` = ?,`isForward` = ?,`sendStatus` = ?,`show` = ?,`updateTime` = ?,`createTime` = ? WHERE `echatId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChatMessage value) {
                // Same binding sequence as the insert. The two bind methods are kept separate, so
                // a change to one column's binding must be made in both.
                statement.bindLong(1, value.getEchatId());
                if (value.getVisitorId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getVisitorId());
                }
                if (value.getCompanyId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getCompanyId());
                }
                if (value.getMid() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getMid());
                }
                if (value.getEt() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getEt());
                }
                if (value.getMt() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getMt());
                }
                final String _tmp = JsonConverter.toJsonString(value.getData());
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp);
                }
                final String _tmp_1 = JsonConverter.toJsonString(value.getH5Extra());
                if (_tmp_1 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_1);
                }
                final String _tmp_2 = JsonConverter.toJsonString(value.getNativeExtra());
                if (_tmp_2 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmp_2);
                }
                if (value.getBridgeMsgId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getBridgeMsgId());
                }
                if (value.getClientFileId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getClientFileId());
                }
                if (value.getIdentityKey() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getIdentityKey());
                }
                statement.bindLong(13, value.getIsForward());
                statement.bindLong(14, value.getSendStatus());
                statement.bindLong(15, value.getShow());
                statement.bindLong(16, value.getUpdateTime());
                statement.bindLong(17, value.getCreateTime());
                // Position 18 fills the WHERE clause. For echatId 42, positions 1 and 18 both
                // receive 42, so row 42 is rewritten in place and keeps its key.
                statement.bindLong(18, value.getEchatId());
            }
        };
        this.deleteByVisitorStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Bound in order: visitorId, companyId, mt. SQL equality with NULL is never true,
                // so a null argument in any position deletes nothing.
                final String _query = "DELETE FROM messages WHERE visitorId = ? and companyId = ? and mt = ?";
                return _query;
            }
        };
        this.deleteByRowStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Bound in order: echatId, visitorId, companyId. The two extra conditions mean a
                // correct row id still deletes nothing if the visitor or company differs.
                final String _query = "DELETE FROM messages WHERE echatId = ? and visitorId = ? and companyId = ?";
                return _query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it removes every row of every visitor. It binds no
                // arguments and can be executed straight after acquire.
                final String _query = "delete from messages";
                return _query;
            }
        };
    }

    /**
     * Writes one message through INSERT OR REPLACE in its own transaction. The body is the same as
     * insertMessage. When echatId is 0, the row id SQLite chooses is not returned and not written
     * back into chatMessage.
     */
    @Override
    public void replaceMessage(final ChatMessage chatMessage) {
        // Room throws here when the caller is inside a suspending (coroutine) transaction on this
        // thread. A blocking call there could deadlock with the transaction's dispatcher, so the
        // check runs before any lock is taken.
        db.assertNotSuspendingTransaction();
        // Room's begin, mark-successful, end pattern: endTransaction commits only if
        // setTransactionSuccessful ran first. If insert throws, the mark is skipped and the
        // single-row write is rolled back.
        db.beginTransaction();
        try {
            insertionAdapter.insert(chatMessage);
            db.setTransactionSuccessful();
        } finally {
            // Sits in finally, so the transaction is closed on both the success and the exception
            // path. Otherwise the database would stay locked in an open transaction on this
            // thread.
            db.endTransaction();
        }
    }

    /**
     * Saves the whole list through INSERT OR REPLACE inside one transaction. If an insert throws,
     * none of the list persists and the exception propagates. An empty list commits nothing.
     */
    @Override
    public void insertMessageList(final List<ChatMessage> messageList) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // insert(list) binds and executes the one shared INSERT statement once per element.
            // For example, a list of three messages runs three executions that become visible
            // together when the transaction commits.
            insertionAdapter.insert(messageList);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the newest row (highest echatId) for the visitor, company and bridgeMsgId, or null
     * when none matches. If rows 12 and 15 share a bridgeMsgId, row 15 is returned and row 12 is
     * never read.
     */
    @Override
    public ChatMessage findByBridgeMsgId(final String visitorId, final Long companyId,
            final String bridgeMsgId) {
        // A null bridgeMsgId is bound as NULL, and bridgeMsgId = NULL is never true in SQL. Such a
        // call therefore always returns null and does not find rows whose bridgeMsgId is NULL.
        final String _sql = "select * from messages where visitorId = ? and companyId = ? and bridgeMsgId = ? order by echatId DESC limit 1";
        // Takes a query object from Room's shared pool, sized for three arguments. It is released
        // in the finally block so the pool can reuse it, and it must not be touched after release.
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
        if (bridgeMsgId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bridgeMsgId);
        }
        db.assertNotSuspendingTransaction();
        // Runs on the calling thread. The false argument asks Room not to copy the cursor into
        // memory, and the null is the absence of a cancellation signal.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column indices are resolved once per query, not once per row. getColumnIndexOrThrow
            // fails fast with an exception if the messages table lacks one of these columns,
            // before any row is built.
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final ChatMessage _result;
            // moveToFirst returns false on an empty result, which yields null. Because of limit 1,
            // at most one row is ever mapped.
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage();
                _result.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _result.setVisitorId(null);
                } else {
                    _result.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _result.setCompanyId(null);
                } else {
                    _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _result.setMid(null);
                } else {
                    _result.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _result.setEt(null);
                } else {
                    _result.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _result.setMt(null);
                } else {
                    _result.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                // The text is passed to parseJsonMap even when it is null. How a null or malformed
                // string becomes a map is decided inside JsonConverter, not here.
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _result.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _result.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _result.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _result.setBridgeMsgId(null);
                } else {
                    _result.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _result.setClientFileId(null);
                } else {
                    _result.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _result.setIdentityKey(null);
                } else {
                    _result.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                // The five primitive fields are read without an isNull check. The insert and
                // update paths always bind numbers for them, so rows written through this class
                // hold values there.
                _result.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _result.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _result.setShow(_cursor.getInt(_cursorIndexOfShow));
                _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Both cleanups sit in finally, so the cursor closes and the pooled query goes back
            // even when a column lookup or a JSON parse throws halfway through the row.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the single latest row for the visitor and company that either has an mt or has
     * sendStatus 1, or null when none qualifies. Unlike the paging queries, rows without a mid are
     * eligible.
     */
    @Override
    public ChatMessage findLatestVisible(final String visitorId, final Long companyId) {
        // SQLite sorts NULL as the smallest value, so under mid DESC, rows with a NULL mid come
        // after every row that has one. For example, with mids 9, NULL and 7, the row with mid 9
        // wins. A row with a NULL mid is returned only when no qualifying row has a mid.
        final String _sql = "SELECT * FROM messages where visitorId = ? and companyId = ? and ( mt not null or sendStatus = 1 ) order by mid DESC, createTime DESC, echatId DESC limit 1";
        // Sized for the two arguments visitorId and companyId. The order of the bind calls below
        // follows the placeholder order in the SQL.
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
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final ChatMessage _result;
            // No qualifying row gives null rather than an empty message, so callers must check for
            // null before use.
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage();
                _result.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _result.setVisitorId(null);
                } else {
                    _result.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _result.setCompanyId(null);
                } else {
                    _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _result.setMid(null);
                } else {
                    _result.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _result.setEt(null);
                } else {
                    _result.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _result.setMt(null);
                } else {
                    _result.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _result.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _result.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _result.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _result.setBridgeMsgId(null);
                } else {
                    _result.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _result.setClientFileId(null);
                } else {
                    _result.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _result.setIdentityKey(null);
                } else {
                    _result.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                _result.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _result.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _result.setShow(_cursor.getInt(_cursorIndexOfShow));
                _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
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
     * Behaves the same as insertMessageList: one INSERT OR REPLACE per element inside a single
     * transaction, with nothing kept if any element throws.
     */
    @Override
    public void insertMessages(final List<ChatMessage> messageList) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(messageList);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the whole list in one transaction, each row matched on its echatId.
     */
    @Override
    public void deleteMessages(final List<ChatMessage> messageList) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // handleMultiple returns how many rows it deleted, but that count is discarded here.
            // Messages that are not in the table are skipped silently.
            deletionAdapter.handleMultiple(messageList);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Updates each message's row by echatId in one transaction and returns how many rows actually
     * changed. If any update aborts, the exception propagates and none of the list's changes
     * persist.
     */
    @Override
    public int updateMessages(final List<ChatMessage> messageList) {
        db.assertNotSuspendingTransaction();
        int _total = 0;
        db.beginTransaction();
        try {
            // handleMultiple sums the rows changed by each element. For example, a list of three
            // messages of which two exist in the table adds 2, so the method returns 2.
            _total += updateAdapter.handleMultiple(messageList);
            db.setTransactionSuccessful();
            // Returning inside try still runs the finally block. endTransaction then commits,
            // because setTransactionSuccessful has already run by this point.
            return _total;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the newest shown messages with a mid for the visitor and company, capped at
     * selectCount, newest first. This is the first page the older-page query findRecentByMid
     * continues from.
     */
    @Override
    public List<ChatMessage> findRecentLimit(final String visitorId, final Long companyId,
            final Integer selectCount) {
        // The three-key order breaks ties. For example, rows (mid 7, createTime 100, echatId 3),
        // (mid 7, createTime 100, echatId 5) and (mid 6, ...) come back as echatId 5, then echatId
        // 3, then the mid 6 row. Rows with show other than 1 are excluded.
        final String _sql = "select * from messages where mid not null and visitorId = ? and companyId = ? and show == 1 order by mid DESC, createTime DESC, echatId DESC limit ?";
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
        // selectCount fills the LIMIT placeholder. In SQLite, a negative limit means no upper
        // bound, so -1 returns every matching row.
        if (selectCount == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, selectCount);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            // getCount sizes the list up front. An empty result gives an empty list, never null.
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            // A fresh cursor sits before the first row, so moveToNext visits every row exactly
            // once, in the order the SQL sorted them.
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                _item.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _item.setVisitorId(null);
                } else {
                    _item.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _item.setCompanyId(null);
                } else {
                    _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _item.setMid(null);
                } else {
                    _item.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _item.setEt(null);
                } else {
                    _item.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _item.setMt(null);
                } else {
                    _item.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _item.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _item.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _item.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _item.setBridgeMsgId(null);
                } else {
                    _item.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _item.setClientFileId(null);
                } else {
                    _item.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _item.setIdentityKey(null);
                } else {
                    _item.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                _item.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _item.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _item.setShow(_cursor.getInt(_cursorIndexOfShow));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Saves one message through INSERT OR REPLACE in its own transaction, as MessageDao declares.
     */
    @Override
    public void insertMessage(final ChatMessage chatMessage) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // insert(entity) here returns nothing, so a row id that SQLite generated for an
            // echatId of 0 is not reported back to the caller.
            insertionAdapter.insert(chatMessage);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the visitor and company's rows whose mt equals the given value, in one transaction,
     * and returns how many rows were removed. A null in any argument matches nothing and returns
     * 0.
     */
    @Override
    public int deleteByMt(final String visitorId, final Long companyId, final String mt) {
        db.assertNotSuspendingTransaction();
        // acquire hands out the cached compiled statement, or a fresh one if another call is using
        // it. Its bindings are set anew on each call, and release returns it in the finally block.
        final SupportSQLiteStatement _stmt = deleteByVisitorStatement.acquire();
        int _argIndex = 1;
        if (visitorId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, visitorId);
        }
        _argIndex = 2;
        if (companyId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, companyId);
        }
        _argIndex = 3;
        if (mt == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, mt);
        }
        // Arguments are bound before the transaction opens. Only the execute call runs inside it,
        // and executeUpdateDelete yields the number of deleted rows.
        db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            // Released after endTransaction and in finally, so the cached statement goes back to
            // the pool whether or not the delete threw.
            deleteByVisitorStatement.release(_stmt);
        }
    }

    /**
     * Deletes the row with this echatId only if it also belongs to the visitor and company, and
     * returns 0 or 1. For example, deleteByRowId(42, "v1", 3L) leaves row 42 alone if that row's
     * visitorId is "v2".
     */
    @Override
    public int deleteByRowId(final Integer rowId, final String visitorId, final Long companyId) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByRowStatement.acquire();
        int _argIndex = 1;
        if (rowId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, rowId);
        }
        _argIndex = 2;
        if (visitorId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, visitorId);
        }
        _argIndex = 3;
        if (companyId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, companyId);
        }
        db.beginTransaction();
        try {
            // executeUpdateDelete reports how many rows matched all three conditions. Since
            // echatId is the row key, the result can only be 0 or 1.
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            deleteByRowStatement.release(_stmt);
        }
    }

    /**
     * Loads every row of every visitor and company with no ORDER BY, so the list order is whatever
     * SQLite returns. Cost grows with the whole table, since nothing filters the scan.
     */
    @Override
    public List<ChatMessage> findAllMessages() {
        final String _sql = "select * from messages";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                _item.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _item.setVisitorId(null);
                } else {
                    _item.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _item.setCompanyId(null);
                } else {
                    _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _item.setMid(null);
                } else {
                    _item.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _item.setEt(null);
                } else {
                    _item.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _item.setMt(null);
                } else {
                    _item.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _item.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _item.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _item.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _item.setBridgeMsgId(null);
                } else {
                    _item.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _item.setClientFileId(null);
                } else {
                    _item.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _item.setIdentityKey(null);
                } else {
                    _item.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                _item.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _item.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _item.setShow(_cursor.getInt(_cursorIndexOfShow));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes every message in one transaction. The deleted-row count is not returned.
     */
    @Override
    public void deleteAllMessages() {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
            // The count returned by executeUpdateDelete is dropped. If the delete throws, the
            // transaction rolls back and the table keeps its rows.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Returns shown rows whose mid falls in the half-open range from startMid inclusive to endMid
     * exclusive, newest first. For example, startMid 10 and endMid 20 return mids 19 down to 10.
     * If startMid is not below endMid, the result is an empty list.
     */
    @Override
    public List<ChatMessage> findByMidRange(final Integer startMid, final Integer endMid,
            final String visitorId, final Long companyId) {
        final String _sql = "select * from messages where mid < ? and mid >= ? and visitorId = ? and companyId = ? and show == 1 order by mid DESC, createTime DESC, echatId DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // endMid is bound first because the SQL places mid < ? before mid >= ?. Swapping these two
        // bind calls would invert the range.
        if (endMid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, endMid);
        }
        _argIndex = 2;
        if (startMid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, startMid);
        }
        _argIndex = 3;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        _argIndex = 4;
        if (companyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, companyId);
        }
        // The check runs after binding but before the query. In the query methods, this guard
        // comes just before DBUtil.query rather than at the top.
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                _item.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _item.setVisitorId(null);
                } else {
                    _item.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _item.setCompanyId(null);
                } else {
                    _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _item.setMid(null);
                } else {
                    _item.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _item.setEt(null);
                } else {
                    _item.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _item.setMt(null);
                } else {
                    _item.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _item.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _item.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _item.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _item.setBridgeMsgId(null);
                } else {
                    _item.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _item.setClientFileId(null);
                } else {
                    _item.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _item.setIdentityKey(null);
                } else {
                    _item.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                _item.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _item.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _item.setShow(_cursor.getInt(_cursorIndexOfShow));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns LiveData of the visitor and company's shown, unforwarded rows that have a mid. The
     * list refreshes each time the messages table changes while the LiveData is observed.
     */
    @Override
    public LiveData<List<ChatMessage>> findLiveMessages(final String visitorId,
            final Long companyId) {
        // Has no ORDER BY, so row order is up to SQLite. Observers that need chronological order
        // must sort the list, or use findUnforwardedOrdered, which applies the same filter sorted
        // by mid.
        final String _sql = "select * from messages where mid not null and visitorId = ? and companyId = ? and isForward == 0 and show == 1";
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
        // Room's invalidation tracker watches the messages table. Any insert, update or delete
        // there, from this class or elsewhere, reschedules call() for an active observer. The
        // false means the callable is not wrapped in a transaction.
        return db.getInvalidationTracker().createLiveData(new String[] {"messages"}, false, new Callable<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call() throws Exception {
                // Runs on Room's query executor, not on the thread that called findLiveMessages.
                // The same bound statement is rerun on every refresh, so its arguments stay fixed
                // for the life of the LiveData.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
                    final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
                    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
                    final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
                    final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
                    final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
                    final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
                    final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
                    final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
                    final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
                    final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
                    final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
                    final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
                    final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ChatMessage _item;
                        _item = new ChatMessage();
                        _item.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                        if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                            _item.setVisitorId(null);
                        } else {
                            _item.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                        }
                        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                            _item.setCompanyId(null);
                        } else {
                            _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                        }
                        if (_cursor.isNull(_cursorIndexOfMid)) {
                            _item.setMid(null);
                        } else {
                            _item.setMid(_cursor.getInt(_cursorIndexOfMid));
                        }
                        if (_cursor.isNull(_cursorIndexOfEt)) {
                            _item.setEt(null);
                        } else {
                            _item.setEt(_cursor.getString(_cursorIndexOfEt));
                        }
                        if (_cursor.isNull(_cursorIndexOfMt)) {
                            _item.setMt(null);
                        } else {
                            _item.setMt(_cursor.getString(_cursorIndexOfMt));
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfData);
                        }
                        _item.setData(JsonConverter.parseJsonMap(_tmp));
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                        }
                        _item.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                        }
                        _item.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                        if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                            _item.setBridgeMsgId(null);
                        } else {
                            _item.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                        }
                        if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                            _item.setClientFileId(null);
                        } else {
                            _item.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                        }
                        if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                            _item.setIdentityKey(null);
                        } else {
                            _item.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                        }
                        _item.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                        _item.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                        _item.setShow(_cursor.getInt(_cursorIndexOfShow));
                        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each run. The pooled statement must survive
                    // for the next refresh, so it is not released here.
                    _cursor.close();
                }
            }

            // The statement goes back to Room's pool only when the Callable itself is finalized by
            // the garbage collector. Until then it stays bound to this visitor and company.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the visitor and company's rows newer than the given mid that have an et and a
     * sendStatus other than 1, newest first. A null mid compares as NULL and yields an empty list.
     */
    @Override
    public List<ChatMessage> findAfterMid(final String visitorId, final Long companyId,
            final Integer mid) {
        // mid > ? excludes rows with a NULL mid. For example, with mid 30 and stored mids 29, 31
        // and 35, only rows 35 and 31 return, in that order, provided their et and sendStatus
        // qualify.
        final String _sql = "SELECT * FROM messages where visitorId = ? and companyId = ? and et not null and sendStatus != 1 and mid > ? order by mid DESC, createTime DESC, echatId DESC";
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
        if (mid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, mid);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                _item.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _item.setVisitorId(null);
                } else {
                    _item.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _item.setCompanyId(null);
                } else {
                    _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _item.setMid(null);
                } else {
                    _item.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _item.setEt(null);
                } else {
                    _item.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _item.setMt(null);
                } else {
                    _item.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _item.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _item.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _item.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _item.setBridgeMsgId(null);
                } else {
                    _item.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _item.setClientFileId(null);
                } else {
                    _item.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _item.setIdentityKey(null);
                } else {
                    _item.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                _item.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _item.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _item.setShow(_cursor.getInt(_cursorIndexOfShow));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns rows from every visitor and company that have an et and a show of 0. The SQL has no
     * ORDER BY, so callers get SQLite's order.
     */
    @Override
    public List<ChatMessage> findUnsentHidden() {
        // Takes no arguments, so the pooled query is acquired with a count of 0 and nothing is
        // bound before running it.
        final String _sql = "SELECT * from messages where et not null and show == 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                _item.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _item.setVisitorId(null);
                } else {
                    _item.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _item.setCompanyId(null);
                } else {
                    _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _item.setMid(null);
                } else {
                    _item.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _item.setEt(null);
                } else {
                    _item.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _item.setMt(null);
                } else {
                    _item.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _item.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _item.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _item.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _item.setBridgeMsgId(null);
                } else {
                    _item.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _item.setClientFileId(null);
                } else {
                    _item.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _item.setIdentityKey(null);
                } else {
                    _item.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                _item.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _item.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _item.setShow(_cursor.getInt(_cursorIndexOfShow));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every shown row with mid at or above startMid for the visitor and company, newest
     * first, with no cap. For example, startMid 40 with stored mids 38, 40 and 44 returns the rows
     * with mid 44 and 40.
     */
    @Override
    public List<ChatMessage> findFromMid(final Integer startMid, final String visitorId,
            final Long companyId) {
        // mid >= ? is already false for a NULL mid, so the mid not null test changes no result. A
        // null startMid makes the comparison NULL and returns an empty list.
        final String _sql = "select * from messages where mid not null and mid >= ? and visitorId = ? and companyId = ? and show == 1 order by mid DESC, createTime DESC, echatId DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (startMid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, startMid);
        }
        _argIndex = 2;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        _argIndex = 3;
        if (companyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, companyId);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                _item.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _item.setVisitorId(null);
                } else {
                    _item.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _item.setCompanyId(null);
                } else {
                    _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _item.setMid(null);
                } else {
                    _item.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _item.setEt(null);
                } else {
                    _item.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _item.setMt(null);
                } else {
                    _item.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _item.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _item.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _item.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _item.setBridgeMsgId(null);
                } else {
                    _item.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _item.setClientFileId(null);
                } else {
                    _item.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _item.setIdentityKey(null);
                } else {
                    _item.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                _item.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _item.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _item.setShow(_cursor.getInt(_cursorIndexOfShow));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads the page of shown rows just older than the given mid, newest first and capped at
     * selectCount. For example, mid 50 and selectCount 20 return up to 20 rows from mid 49
     * downward. Passing the oldest mid of that page fetches the next page back.
     */
    @Override
    public List<ChatMessage> findRecentByMid(final Integer mid, final String visitorId,
            final Long companyId, final Integer selectCount) {
        // Arguments bind in SQL order: mid, visitorId, companyId, then the limit. The strict
        // less-than keeps the boundary row, which the previous page already returned, from
        // appearing twice.
        final String _sql = "select * from messages where mid not null and mid < ? and visitorId = ? and companyId = ? and show == 1 order by mid DESC, createTime DESC, echatId DESC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (mid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, mid);
        }
        _argIndex = 2;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        _argIndex = 3;
        if (companyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, companyId);
        }
        _argIndex = 4;
        if (selectCount == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, selectCount);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                _item.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _item.setVisitorId(null);
                } else {
                    _item.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _item.setCompanyId(null);
                } else {
                    _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _item.setMid(null);
                } else {
                    _item.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _item.setEt(null);
                } else {
                    _item.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _item.setMt(null);
                } else {
                    _item.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _item.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _item.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _item.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _item.setBridgeMsgId(null);
                } else {
                    _item.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _item.setClientFileId(null);
                } else {
                    _item.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _item.setIdentityKey(null);
                } else {
                    _item.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                _item.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _item.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _item.setShow(_cursor.getInt(_cursorIndexOfShow));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the newest row (highest echatId) for the visitor, company and clientFileId, or null.
     * A null clientFileId never matches, because equality with NULL is never true.
     */
    @Override
    public ChatMessage findByClientFileId(final String visitorId, final Long companyId,
            final String clientFileId) {
        // When several rows share a clientFileId, ORDER BY echatId DESC with limit 1 picks the
        // most recently keyed one. For example, among rows 8 and 21, row 21 is returned.
        final String _sql = "select * from messages where visitorId = ? and companyId = ? and clientFileId = ? order by echatId DESC limit 1";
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
        if (clientFileId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, clientFileId);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final ChatMessage _result;
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage();
                _result.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _result.setVisitorId(null);
                } else {
                    _result.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _result.setCompanyId(null);
                } else {
                    _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _result.setMid(null);
                } else {
                    _result.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _result.setEt(null);
                } else {
                    _result.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _result.setMt(null);
                } else {
                    _result.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _result.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _result.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _result.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _result.setBridgeMsgId(null);
                } else {
                    _result.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _result.setClientFileId(null);
                } else {
                    _result.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _result.setIdentityKey(null);
                } else {
                    _result.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                _result.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _result.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _result.setShow(_cursor.getInt(_cursorIndexOfShow));
                _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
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
     * Reports to Room that this DAO needs no type-converter classes supplied. The JSON columns are
     * converted by direct JsonConverter calls inside the adapters and read methods.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Returns every row for the visitor across all companies, unordered. A null visitorId returns
     * an empty list.
     */
    @Override
    public List<ChatMessage> findByVisitor(final String visitorId) {
        // Has no companyId condition, unlike most lookups here, so a visitor's messages from
        // several companies come back together.
        final String _sql = "select * from messages where visitorId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                _item.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _item.setVisitorId(null);
                } else {
                    _item.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _item.setCompanyId(null);
                } else {
                    _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _item.setMid(null);
                } else {
                    _item.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _item.setEt(null);
                } else {
                    _item.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _item.setMt(null);
                } else {
                    _item.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _item.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _item.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _item.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _item.setBridgeMsgId(null);
                } else {
                    _item.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _item.setClientFileId(null);
                } else {
                    _item.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _item.setIdentityKey(null);
                } else {
                    _item.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                _item.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _item.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _item.setShow(_cursor.getInt(_cursorIndexOfShow));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one row by echatId alone, without checking visitor or company. Returns null when
     * the id is absent or rowId is null.
     */
    @Override
    public ChatMessage findByRowId(final Integer rowId) {
        // echatId is the row key, so at most one row matches. moveToFirst is enough and no LIMIT
        // is needed.
        final String _sql = "SELECT * FROM messages where echatId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (rowId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, rowId);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final ChatMessage _result;
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage();
                _result.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _result.setVisitorId(null);
                } else {
                    _result.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _result.setCompanyId(null);
                } else {
                    _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _result.setMid(null);
                } else {
                    _result.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _result.setEt(null);
                } else {
                    _result.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _result.setMt(null);
                } else {
                    _result.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _result.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _result.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _result.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _result.setBridgeMsgId(null);
                } else {
                    _result.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _result.setClientFileId(null);
                } else {
                    _result.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _result.setIdentityKey(null);
                } else {
                    _result.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                _result.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _result.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _result.setShow(_cursor.getInt(_cursorIndexOfShow));
                _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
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
     * Returns LiveData of how many shown, unforwarded rows the visitor and company have. The count
     * recomputes after any change to the messages table while the LiveData is observed.
     */
    @Override
    public LiveData<Integer> countUnforwardedLive(final String visitorId, final Long companyId) {
        // count() always returns exactly one row holding a number, so an empty match gives 0, not
        // null. Unlike findLiveMessages, rows without a mid are counted too.
        final String _sql = "select count(echatId) from messages where visitorId = ? and companyId = ? and isForward = 0 and show = 1";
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
        return db.getInvalidationTracker().createLiveData(new String[] {"messages"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final Integer _result;
                    // Reads column 0 because the query selects only the count. The null branches
                    // cover a missing or NULL cell, which a count result does not produce.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Same lifetime as in findLiveMessages: the pooled statement is returned only when the
            // Callable is garbage collected, since each refresh reuses it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Finds the row with this echatId only if it belongs to the visitor and company. Otherwise it
     * returns null, unlike findByRowId, which ignores ownership.
     */
    @Override
    public ChatMessage findByRowIdAndVisitor(final String visitorId, final Long companyId,
            final Integer rowId) {
        // echatId identifies a single row, so ORDER BY and limit 1 do not change which row is
        // returned. All three conditions must match for any row to come back.
        final String _sql = "select * from messages where visitorId = ? and companyId = ? and echatId = ? order by echatId DESC limit 1";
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
        if (rowId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, rowId);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final ChatMessage _result;
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage();
                _result.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _result.setVisitorId(null);
                } else {
                    _result.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _result.setCompanyId(null);
                } else {
                    _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _result.setMid(null);
                } else {
                    _result.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _result.setEt(null);
                } else {
                    _result.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _result.setMt(null);
                } else {
                    _result.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _result.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _result.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _result.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _result.setBridgeMsgId(null);
                } else {
                    _result.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _result.setClientFileId(null);
                } else {
                    _result.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _result.setIdentityKey(null);
                } else {
                    _result.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                _result.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _result.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _result.setShow(_cursor.getInt(_cursorIndexOfShow));
                _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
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
     * Returns the newest row (highest echatId) for the visitor, company and identityKey, or null
     * when none matches or identityKey is null.
     */
    @Override
    public ChatMessage findByIdentityKey(final String visitorId, final Long companyId,
            final String identityKey) {
        // Duplicate identityKey values resolve to the highest echatId. For example, rows 4 and 9
        // with the same key return row 9.
        final String _sql = "select * from messages where visitorId = ? and companyId = ? and identityKey = ? order by echatId DESC limit 1";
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
        if (identityKey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, identityKey);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final ChatMessage _result;
            if (_cursor.moveToFirst()) {
                _result = new ChatMessage();
                _result.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _result.setVisitorId(null);
                } else {
                    _result.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _result.setCompanyId(null);
                } else {
                    _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _result.setMid(null);
                } else {
                    _result.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _result.setEt(null);
                } else {
                    _result.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _result.setMt(null);
                } else {
                    _result.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _result.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _result.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _result.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _result.setBridgeMsgId(null);
                } else {
                    _result.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _result.setClientFileId(null);
                } else {
                    _result.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _result.setIdentityKey(null);
                } else {
                    _result.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                _result.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _result.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _result.setShow(_cursor.getInt(_cursorIndexOfShow));
                _result.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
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
     * Returns the same rows findLiveMessages observes, as a one-off list sorted oldest first. Ties
     * on mid are ordered by ascending echatId; createTime is not used here.
     */
    @Override
    public List<ChatMessage> findUnforwardedOrdered(final String visitorId, final Long companyId) {
        // For example, rows (mid 3, echatId 7), (mid 3, echatId 2) and (mid 1, echatId 9) come
        // back in the order echatId 9, then 2, then 7.
        final String _sql = "select * from messages where mid not null and visitorId = ? and companyId = ? and isForward == 0 and show == 1 order by mid ASC, echatId ASC";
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
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                _item.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _item.setVisitorId(null);
                } else {
                    _item.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _item.setCompanyId(null);
                } else {
                    _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _item.setMid(null);
                } else {
                    _item.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _item.setEt(null);
                } else {
                    _item.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _item.setMt(null);
                } else {
                    _item.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _item.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _item.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _item.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _item.setBridgeMsgId(null);
                } else {
                    _item.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _item.setClientFileId(null);
                } else {
                    _item.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _item.setIdentityKey(null);
                } else {
                    _item.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                _item.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _item.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _item.setShow(_cursor.getInt(_cursorIndexOfShow));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns rows from every visitor whose sendStatus is 2 or 3 and whose et equals one of the
     * given values. With no values, the result is empty, since SQLite treats an empty IN list as
     * matching nothing.
     */
    @Override
    public List<ChatMessage> findBySendStatusAndEts(final String... ets) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The two sendStatus values are fixed in the SQL text. Only the et list is supplied by the
        // caller.
        _stringBuilder.append("SELECT * FROM messages where sendStatus in (2,3) and et in (");
        final int _inputSize = ets.length;
        // Adds one question-mark placeholder per value, comma-separated. For example, ets {"a",
        // "b"} give "... et in (?,?)", with "a" bound at position 1 and "b" at position 2.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the number of ets, because the SQL text holds no other
        // placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
        int _argIndex = 1;
        // A null element binds NULL. et IN (NULL) is never true, so a null entry matches no row.
        for (String _item : ets) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                // Named _item_1 because _item is already taken by the loop variable over ets in
                // this method.
                final ChatMessage _item_1;
                _item_1 = new ChatMessage();
                _item_1.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _item_1.setVisitorId(null);
                } else {
                    _item_1.setVisitorId(_cursor.getString(_cursorIndexOfVisitorId));
                }
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _item_1.setCompanyId(null);
                } else {
                    _item_1.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                }
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _item_1.setMid(null);
                } else {
                    _item_1.setMid(_cursor.getInt(_cursorIndexOfMid));
                }
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _item_1.setEt(null);
                } else {
                    _item_1.setEt(_cursor.getString(_cursorIndexOfEt));
                }
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _item_1.setMt(null);
                } else {
                    _item_1.setMt(_cursor.getString(_cursorIndexOfMt));
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _item_1.setData(JsonConverter.parseJsonMap(_tmp));
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _item_1.setH5Extra(JsonConverter.parseJsonMap(_tmp_1));
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _item_1.setNativeExtra(JsonConverter.parseJsonMap(_tmp_2));
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _item_1.setBridgeMsgId(null);
                } else {
                    _item_1.setBridgeMsgId(_cursor.getString(_cursorIndexOfBridgeMsgId));
                }
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _item_1.setClientFileId(null);
                } else {
                    _item_1.setClientFileId(_cursor.getString(_cursorIndexOfClientFileId));
                }
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _item_1.setIdentityKey(null);
                } else {
                    _item_1.setIdentityKey(_cursor.getString(_cursorIndexOfIdentityKey));
                }
                _item_1.setIsForward(_cursor.getInt(_cursorIndexOfIsForward));
                _item_1.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
                _item_1.setShow(_cursor.getInt(_cursorIndexOfShow));
                _item_1.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _item_1.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the visitor and company's shown, unforwarded rows whose echatId is above rowId. For
     * example, rowId 40 counts only rows 41 and up.
     */
    @Override
    public Integer countUnforwardedAfterRow(final String visitorId, final Long companyId,
            final Integer rowId) {
        // count() yields one row even when nothing matches, so the result is 0 rather than null. A
        // null rowId makes echatId > NULL never true, which also gives 0.
        final String _sql = "select count(echatId) from messages where visitorId = ? and companyId = ? and isForward = 0 and show = 1 and echatId > ?";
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
        if (rowId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, rowId);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final Integer _result;
            // Reads the single count cell. The null branches are kept for a missing row or a NULL
            // cell.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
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
     * Returns the highest mid stored for the visitor and company. When the pair has no row with a
     * mid, it returns 0.
     */
    @Override
    public int findLastMid(final String visitorId, final Long companyId) {
        // mid not null keeps NULL mids out, so the one column read is always a number when a row
        // exists.
        final String _sql = "select mid from messages where visitorId = ? and companyId = ? and mid not null order by mid desc limit 1";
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
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // An empty result is reported as 0, so a stored highest mid of 0 and no stored mid
                // at all return the same value.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the largest createTime among the visitor's rows that have a mid, across all
     * companies, or null when there is none.
     */
    @Override
    public Long findLastCreateTime(final String visitorId) {
        // Sorts by createTime, not by mid, so the result may come from a different row than the
        // one findLastMid reports.
        final String _sql = "select createTime from messages where visitorId = ? and mid not null order by createTime desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final Long _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
                }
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
     * Sets isForward to value on every row whose echatId is in the list, in one transaction, and
     * returns how many rows changed. An empty list matches nothing and returns 0.
     */
    @Override
    public int updateForwardFlag(final int value, final List<Long> echatIdList) {
        db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE messages SET ");
        _stringBuilder.append("isForward");
        _stringBuilder.append(" = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE echatId in (");
        // The SQL text depends on the list length, so it cannot use a shared cached statement. A
        // fresh statement is compiled on every call.
        final int _inputSize = echatIdList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
        int _argIndex = 1;
        // value takes position 1 and the ids start at position 2. For example, value 1 with ids
        // [5, 9] gives "UPDATE messages SET isForward = ? WHERE echatId in (?,?)", bound as 1, 5,
        // 9.
        _stmt.bindLong(_argIndex, value);
        _argIndex = 2;
        // A null id binds NULL, which IN never matches, so that entry updates nothing.
        for (Long _item : echatIdList) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The statement is compiled and bound before the transaction opens. Only execution runs
        // inside it, and a throw rolls back the whole update.
        db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs a query the caller built, without a transaction, and returns the first column of the
     * first row as an Integer. Returns null when there is no row or that cell is NULL.
     */
    @Override
    public Integer updateMessage(final SupportSQLiteQuery updateMessage) {
        db.assertNotSuspendingTransaction();
        // The caller's SupportSQLiteQuery is used as given. Its SQL text and bindings are entirely
        // the caller's, and this method only closes the cursor it produced.
        final Cursor _cursor = DBUtil.query(db, updateMessage, false, null);
        try {
            final Integer _result;
            // Only the first row's first column is read. Any further rows or columns the query
            // returns are ignored.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
