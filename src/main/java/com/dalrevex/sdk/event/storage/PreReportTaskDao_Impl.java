/*
 * Keeps pre-report tasks in the SQLite table pre_report_task through Room, giving batch insert,
 * delete and update plus four reads that differ only in which rows they select. The constructor
 * builds one statement adapter per write kind, and each adapter binds an entity's fields to its
 * SQL placeholders. A single JsonObjectConverter is shared by the writers and the readers. It
 * turns the three JsonObject fields into TEXT columns on the way in and back into JsonObject on
 * the way out. Each write runs its whole list inside one transaction, so a batch is stored
 * completely or not at all.
 */
package com.dalrevex.sdk.event.storage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PreReportTaskDao_Impl implements PreReportTaskDao {
    /**
     * Room database that owns the connection and transactions; every method here runs its SQL
     * through it.
     */
    private final RoomDatabase db;
    /**
     * Built once in the constructor and reused for every batch, so the INSERT text is compiled
     * from createQuery rather than rebuilt per call.
     */
    private final EntityInsertionAdapter<PreReportTaskEntity> __insertionAdapterOfPreReportTaskEntity;

    /**
     * Matches rows by taskId alone; only that one field of each entity is bound.
     */
    private final EntityDeletionOrUpdateAdapter<PreReportTaskEntity> __deletionAdapterOfPreReportTaskEntity;

    /**
     * Rewrites all eight columns of the row whose taskId matches the entity's taskId.
     */
    private final EntityDeletionOrUpdateAdapter<PreReportTaskEntity> __updateAdapterOfPreReportTaskEntity;

    /**
     * Shared by the three adapters and all four readers, so a JSON object stored by a write is
     * read back by the same converter.
     */
    private final JsonObjectConverter jsonObjectConverter = new JsonObjectConverter();

    public PreReportTaskDao_Impl(RoomDatabase __db) {
        this.db = __db;
        this.__insertionAdapterOfPreReportTaskEntity = new EntityInsertionAdapter<PreReportTaskEntity>(__db) {
            public String createQuery() {
                // OR IGNORE makes SQLite skip a row that would break a table constraint, such as a
                // duplicate key, without raising an error, and the rest of the batch still goes
                // in. A caller therefore cannot overwrite an existing task this way; that needs
                // updatePreReportTaskList.
                return "INSERT OR IGNORE INTO `pre_report_task` (`taskId`,`eventType`,`eventName`,`reportState`,`request_id`,`appsflyer`,`facebook`,`firebase`) VALUES (?,?,?,?,?,?,?,?)";
            }

            // Placeholders are numbered from 1 in the column order of the INSERT above. If a
            // column is added to the statement, every index after it here must shift to match.
            public void bind(SupportSQLiteStatement stmt, PreReportTaskEntity value) {
                if (value.taskId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.taskId);
                }

                stmt.bindLong(2, value.eventType);
                if (value.eventName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.eventName);
                }

                stmt.bindLong(4, value.reportState);
                if (value.requestId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.requestId);
                }

                // The three JSON fields are stored as text. When the converter returns null, the
                // column is bound as SQL NULL rather than as a string.
                String jsonStr = jsonObjectConverter.jsonToString(value.appsflyer);
                if (jsonStr == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, jsonStr);
                }

                jsonStr = jsonObjectConverter.jsonToString(value.facebook);
                if (jsonStr == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, jsonStr);
                }

                jsonStr = jsonObjectConverter.jsonToString(value.firebase);
                if (jsonStr == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, jsonStr);
                }

            }
        };
        this.__deletionAdapterOfPreReportTaskEntity = new EntityDeletionOrUpdateAdapter<PreReportTaskEntity>(__db) {
            public String createQuery() {
                // In SQL, a comparison with NULL never matches, so an entity whose taskId is null
                // deletes nothing.
                return "DELETE FROM `pre_report_task` WHERE `taskId` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, PreReportTaskEntity value) {
                if (value.taskId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.taskId);
                }

            }
        };
        this.__updateAdapterOfPreReportTaskEntity = new EntityDeletionOrUpdateAdapter<PreReportTaskEntity>(__db) {
            public String createQuery() {
                // OR ABORT makes a constraint violation throw. Inside the transaction in
                // updatePreReportTaskList, that skips setTransactionSuccessful, and the whole
                // batch rolls back.
                return "UPDATE OR ABORT `pre_report_task` SET `taskId` = ?,`eventType` = ?,`eventName` = ?,`reportState` = ?,`request_id` = ?,`appsflyer` = ?,`facebook` = ?,`firebase` = ? WHERE `taskId` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, PreReportTaskEntity value) {
                if (value.taskId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.taskId);
                }

                stmt.bindLong(2, value.eventType);
                if (value.eventName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.eventName);
                }

                stmt.bindLong(4, value.reportState);
                if (value.requestId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.requestId);
                }

                String __tmp = jsonObjectConverter.jsonToString(value.appsflyer);

                if (__tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, __tmp);
                }

                __tmp = jsonObjectConverter.jsonToString(value.facebook);

                if (__tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, __tmp);
                }

                __tmp = jsonObjectConverter.jsonToString(value.firebase);

                if (__tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, __tmp);
                }

                // Slot 9 feeds the WHERE clause. The row is found by its current taskId, and slot
                // 1 writes that same value back, so the key is unchanged. As with delete, a null
                // taskId matches no row.
                if (value.taskId == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.taskId);
                }

            }
        };
    }

    public void addPreReportTaskList(final List<PreReportTaskEntity> taskEntityList) {
        // Room check that fails fast if this blocking call is made on a thread that is inside a
        // suspending Room transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            // Inserts each list element in order with the one compiled statement. An empty list
            // inserts nothing and commits an empty transaction.
            this.__insertionAdapterOfPreReportTaskEntity.insert(taskEntityList);
            // Must come after every row is written. If insert throws first, this line is skipped
            // and endTransaction in finally rolls back the rows already inserted in this call.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    public void deletePreReportTaskList(final List<PreReportTaskEntity> taskEntityList) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            // Runs the DELETE once per element. The returned count of affected rows is ignored, so
            // entities with no matching row pass silently.
            this.__deletionAdapterOfPreReportTaskEntity.handleMultiple(taskEntityList);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    public void updatePreReportTaskList(final List<PreReportTaskEntity> taskEntityList) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            // Same all-or-nothing pattern as the delete: a failure on any element rolls back the
            // updates of the earlier elements too.
            this.__updateAdapterOfPreReportTaskEntity.handleMultiple(taskEntityList);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    public List<PreReportTaskEntity> getAllPreReportTaskList() {
        // The second argument is the number of bind slots; this query has no placeholders.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from pre_report_task", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, (CancellationSignal) null);

        List<PreReportTaskEntity> _resultList;
        try {
            // Columns are looked up by name once, before the loop. This throws if a column such as
            // request_id is absent, for example in a table that has not gone through the 1-to-2
            // migration.
            int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
            int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
            int _cursorIndexOfReportState = CursorUtil.getColumnIndexOrThrow(_cursor, "reportState");
            int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
            int _cursorIndexOfAppsflyer = CursorUtil.getColumnIndexOrThrow(_cursor, "appsflyer");
            int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
            int _cursorIndexOfFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "firebase");
            // The cursor's row count sizes the list, so no resizing is needed while it is filled.
            List<PreReportTaskEntity> _result = new ArrayList<PreReportTaskEntity>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _tmpTaskId;
                if (_cursor.isNull(_cursorIndexOfTaskId)) {
                    _tmpTaskId = null;
                } else {
                    _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                }

                int _tmpEventType = _cursor.getInt(_cursorIndexOfEventType);
                String _tmpEventName;
                if (_cursor.isNull(_cursorIndexOfEventName)) {
                    _tmpEventName = null;
                } else {
                    _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                }

                int _tmpReportState = _cursor.getInt(_cursorIndexOfReportState);
                String _tmpRequestId;
                if (_cursor.isNull(_cursorIndexOfRequestId)) {
                    _tmpRequestId = null;
                } else {
                    _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
                }

                String _tmpAppsflyer;
                if (_cursor.isNull(_cursorIndexOfAppsflyer)) {
                    _tmpAppsflyer = null;
                } else {
                    _tmpAppsflyer = _cursor.getString(_cursorIndexOfAppsflyer);
                }

                // The stored text, or null for a NULL column, goes back through the same converter
                // that the writers used, producing the entity's JsonObject.
                final JsonObject _tmpAppsflyer2 = jsonObjectConverter.stringToJson(_tmpAppsflyer);
                String _tmpFacebook;
                if (_cursor.isNull(_cursorIndexOfFacebook)) {
                    _tmpFacebook = null;
                } else {
                    _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
                }

                final JsonObject _tmpFacebook2 = jsonObjectConverter.stringToJson(_tmpFacebook);
                String _tmpFirebase;
                if (_cursor.isNull(_cursorIndexOfFirebase)) {
                    _tmpFirebase = null;
                } else {
                    _tmpFirebase = _cursor.getString(_cursorIndexOfFirebase);
                }

                final JsonObject _tmpFirebase2 = jsonObjectConverter.stringToJson(_tmpFirebase);
                // The constructor takes requestId last, although request_id is the fifth column in
                // the SQL. Argument order follows the constructor, not the table.
                _result.add(new PreReportTaskEntity(_tmpTaskId, _tmpEventType, _tmpEventName, _tmpReportState, _tmpAppsflyer2, _tmpFacebook2, _tmpFirebase2, _tmpRequestId));
            }

            _resultList = _result;
        } finally {
            // Runs even when mapping throws. The cursor is closed, and the statement goes back to
            // Room's shared query pool, so it must not be used after release.
            _cursor.close();
            _statement.release();
        }

        return _resultList;
    }

    public List<PreReportTaskEntity> findAllByState(final int state) {
        // One bind slot, filled on the next line.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from pre_report_task WHERE reportState = ?", 1);
        // Selects the rows with the given reportState. For example, state 1 returns the same rows
        // as getAllReportedTaskList, and state 0 returns every row that getPreReportTaskList picks
        // from.
        _statement.bindLong(1, state);
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, (CancellationSignal) null);

        List<PreReportTaskEntity> _resultList;
        try {
            int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
            int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
            int _cursorIndexOfReportState = CursorUtil.getColumnIndexOrThrow(_cursor, "reportState");
            int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
            int _cursorIndexOfAppsflyer = CursorUtil.getColumnIndexOrThrow(_cursor, "appsflyer");
            int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
            int _cursorIndexOfFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "firebase");
            List<PreReportTaskEntity> _result = new ArrayList<PreReportTaskEntity>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _tmpTaskId;
                if (_cursor.isNull(_cursorIndexOfTaskId)) {
                    _tmpTaskId = null;
                } else {
                    _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                }

                int _tmpEventType = _cursor.getInt(_cursorIndexOfEventType);
                String _tmpEventName;
                if (_cursor.isNull(_cursorIndexOfEventName)) {
                    _tmpEventName = null;
                } else {
                    _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                }

                int _tmpReportState = _cursor.getInt(_cursorIndexOfReportState);
                String _tmpRequestId;
                if (_cursor.isNull(_cursorIndexOfRequestId)) {
                    _tmpRequestId = null;
                } else {
                    _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
                }

                String _tmpAppsflyer;
                if (_cursor.isNull(_cursorIndexOfAppsflyer)) {
                    _tmpAppsflyer = null;
                } else {
                    _tmpAppsflyer = _cursor.getString(_cursorIndexOfAppsflyer);
                }

                final JsonObject _tmpAppsflyer2 = jsonObjectConverter.stringToJson(_tmpAppsflyer);
                String _tmpFacebook;
                if (_cursor.isNull(_cursorIndexOfFacebook)) {
                    _tmpFacebook = null;
                } else {
                    _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
                }

                final JsonObject _tmpFacebook2 = jsonObjectConverter.stringToJson(_tmpFacebook);
                String _tmpFirebase;
                if (_cursor.isNull(_cursorIndexOfFirebase)) {
                    _tmpFirebase = null;
                } else {
                    _tmpFirebase = _cursor.getString(_cursorIndexOfFirebase);
                }

                final JsonObject _tmpFirebase2 = jsonObjectConverter.stringToJson(_tmpFirebase);
                _result.add(new PreReportTaskEntity(_tmpTaskId, _tmpEventType, _tmpEventName, _tmpReportState, _tmpAppsflyer2, _tmpFacebook2, _tmpFirebase2, _tmpRequestId));
            }

           _resultList = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _resultList;
    }

    public List<PreReportTaskEntity> getPreReportTaskList() {
        // Returns a list of zero or one entity with reportState 0. There is no ORDER BY, so when
        // several rows qualify, SQLite decides which one comes back.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from pre_report_task WHERE reportState = 0 LIMIT 1", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, (CancellationSignal) null);

        List<PreReportTaskEntity> _resultList;
        try {
            int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
            int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
            int _cursorIndexOfReportState = CursorUtil.getColumnIndexOrThrow(_cursor, "reportState");
            int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
            int _cursorIndexOfAppsflyer = CursorUtil.getColumnIndexOrThrow(_cursor, "appsflyer");
            int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
            int _cursorIndexOfFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "firebase");
            List<PreReportTaskEntity> _result = new ArrayList<PreReportTaskEntity>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _tmpTaskId;
                if (_cursor.isNull(_cursorIndexOfTaskId)) {
                    _tmpTaskId = null;
                } else {
                    _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                }

                int _tmpEventType = _cursor.getInt(_cursorIndexOfEventType);
                String _tmpEventName;
                if (_cursor.isNull(_cursorIndexOfEventName)) {
                    _tmpEventName = null;
                } else {
                    _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                }

                int _tmpReportState = _cursor.getInt(_cursorIndexOfReportState);
                String _tmpRequestId;
                if (_cursor.isNull(_cursorIndexOfRequestId)) {
                    _tmpRequestId = null;
                } else {
                    _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
                }

                String _tmpAppsflyer;
                if (_cursor.isNull(_cursorIndexOfAppsflyer)) {
                    _tmpAppsflyer = null;
                } else {
                    _tmpAppsflyer = _cursor.getString(_cursorIndexOfAppsflyer);
                }

                final JsonObject _tmpAppsflyer2 = jsonObjectConverter.stringToJson(_tmpAppsflyer);
                String _tmpFacebook;
                if (_cursor.isNull(_cursorIndexOfFacebook)) {
                    _tmpFacebook = null;
                } else {
                    _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
                }

                final JsonObject _tmpFacebook2 = jsonObjectConverter.stringToJson(_tmpFacebook);
                String _tmpFirebase;
                if (_cursor.isNull(_cursorIndexOfFirebase)) {
                    _tmpFirebase = null;
                } else {
                    _tmpFirebase = _cursor.getString(_cursorIndexOfFirebase);
                }

                final JsonObject _tmpFirebase2 = jsonObjectConverter.stringToJson(_tmpFirebase);
                _result.add(new PreReportTaskEntity(_tmpTaskId, _tmpEventType, _tmpEventName, _tmpReportState, _tmpAppsflyer2, _tmpFacebook2, _tmpFirebase2, _tmpRequestId));
            }

            _resultList = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _resultList;
    }

    public List<PreReportTaskEntity> getAllReportedTaskList() {
        // Fixed filter reportState = 1, the same rows as findAllByState(1).
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from pre_report_task WHERE reportState = 1", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, (CancellationSignal) null);

        List<PreReportTaskEntity> _resultList;
        try {
            int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
            int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
            int _cursorIndexOfReportState = CursorUtil.getColumnIndexOrThrow(_cursor, "reportState");
            int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
            int _cursorIndexOfAppsflyer = CursorUtil.getColumnIndexOrThrow(_cursor, "appsflyer");
            int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
            int _cursorIndexOfFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "firebase");
            List<PreReportTaskEntity> _result = new ArrayList<PreReportTaskEntity>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _tmpTaskId;
                if (_cursor.isNull(_cursorIndexOfTaskId)) {
                    _tmpTaskId = null;
                } else {
                    _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                }

                int _tmpEventType = _cursor.getInt(_cursorIndexOfEventType);
                String _tmpEventName;
                if (_cursor.isNull(_cursorIndexOfEventName)) {
                    _tmpEventName = null;
                } else {
                    _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                }

                int _tmpReportState = _cursor.getInt(_cursorIndexOfReportState);
                String _tmpRequestId;
                if (_cursor.isNull(_cursorIndexOfRequestId)) {
                    _tmpRequestId = null;
                } else {
                    _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
                }

                String _tmpAppsflyer;
                if (_cursor.isNull(_cursorIndexOfAppsflyer)) {
                    _tmpAppsflyer = null;
                } else {
                    _tmpAppsflyer = _cursor.getString(_cursorIndexOfAppsflyer);
                }

                final JsonObject _tmpAppsflyer2 = jsonObjectConverter.stringToJson(_tmpAppsflyer);
                String _tmpFacebook;
                if (_cursor.isNull(_cursorIndexOfFacebook)) {
                    _tmpFacebook = null;
                } else {
                    _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
                }

                final JsonObject _tmpFacebook2 = jsonObjectConverter.stringToJson(_tmpFacebook);
                String _tmpFirebase;
                if (_cursor.isNull(_cursorIndexOfFirebase)) {
                    _tmpFirebase = null;
                } else {
                    _tmpFirebase = _cursor.getString(_cursorIndexOfFirebase);
                }

                final JsonObject _tmpFirebase2 = jsonObjectConverter.stringToJson(_tmpFirebase);
                _result.add(new PreReportTaskEntity(_tmpTaskId, _tmpEventType, _tmpEventName, _tmpReportState, _tmpAppsflyer2, _tmpFacebook2, _tmpFirebase2, _tmpRequestId));
            }

            _resultList = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _resultList;
    }

    public static List<Class<?>> getRequiredConverters() {
        // No extra type converters are declared for this DAO; JSON conversion goes through the
        // jsonObjectConverter field instead.
        return Collections.emptyList();
    }
}
