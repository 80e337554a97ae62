/*
 * Runs the login_record reads and writes through Room's statement helpers. Reads go through one
 * private query method that maps each cursor row to a LoginRecordEntity by column name. Every
 * write runs its adapter inside its own transaction. Insert and update share one binder for the
 * seven columns, so their column lists must stay in the same order as bindRecord's indices 1 to 7.
 */
package com.dalrevex.sdk.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalrevex.sdk.db.entity.LoginRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the login_record table, written by hand. Bind indices follow the column order of
 * each statement.
 */
public final class LoginRecordDao_Impl implements LoginRecordDao {
    private final RoomDatabase db;
    /**
     * Each adapter builds its statement from createQuery and reuses it across calls on the
     * database given to the constructor.
     */
    private final EntityInsertionAdapter<LoginRecordEntity> __insertionAdapterOfLoginRecordEntity;

    private final EntityDeletionOrUpdateAdapter<LoginRecordEntity> __deletionAdapterOfLoginRecordEntity;

    private final EntityDeletionOrUpdateAdapter<LoginRecordEntity> __updateAdapterOfLoginRecordEntity;

    public LoginRecordDao_Impl(RoomDatabase __db) {
        this.db = __db;
        this.__insertionAdapterOfLoginRecordEntity = new EntityInsertionAdapter<LoginRecordEntity>(__db) {
            public String createQuery() {
                // OR REPLACE carries out the REPLACE conflict strategy: a row with the same userId
                // is removed and the new one written, so each user keeps at most one row.
                return "INSERT OR REPLACE INTO `login_record` (`userId`,`type`,`email`,`name`,`icon`,`token`,`loginTime`) VALUES (?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, LoginRecordEntity value) {
                bindRecord(stmt, value);
            }
        };
        this.__deletionAdapterOfLoginRecordEntity = new EntityDeletionOrUpdateAdapter<LoginRecordEntity>(__db) {
            public String createQuery() {
                return "DELETE FROM `login_record` WHERE `userId` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, LoginRecordEntity value) {
                // Deletion matches on the primary key only, so the other fields of the passed
                // record need not match the stored row.
                bindText(stmt, 1, value.userId);
            }
        };
        this.__updateAdapterOfLoginRecordEntity = new EntityDeletionOrUpdateAdapter<LoginRecordEntity>(__db) {
            public String createQuery() {
                // Eight placeholders: the seven SET values in bindRecord's order, then the key in
                // WHERE. OR ABORT rolls the statement back on a constraint violation.
                return "UPDATE OR ABORT `login_record` SET `userId` = ?,`type` = ?,`email` = ?,`name` = ?,`icon` = ?,`token` = ?,`loginTime` = ? WHERE `userId` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, LoginRecordEntity value) {
                bindRecord(stmt, value);
                // Index 8 is the WHERE userId parameter.
                bindText(stmt, 8, value.userId);
            }
        };
    }

    private static void bindRecord(SupportSQLiteStatement stmt, LoginRecordEntity value) {
        bindText(stmt, 1, value.userId);
        bindText(stmt, 2, value.type);
        bindText(stmt, 3, value.email);
        bindText(stmt, 4, value.name);
        bindText(stmt, 5, value.icon);
        bindText(stmt, 6, value.token);
        stmt.bindLong(7, value.loginTime);
    }

    /**
     * SQLite statements take a missing value through bindNull, since bindString does not accept
     * null.
     */
    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    public List<LoginRecordEntity> loadAllLoginRecords() {
        // There are no arguments, so the pooled statement is acquired with zero bind slots; rows
        // come back newest login first.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM login_record ORDER BY loginTime DESC", 0);
        return query(_statement);
    }

    /**
     * Null when no record is stored for userId.
     */
    public LoginRecordEntity loadLoginRecord(final String userId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM login_record WHERE userId = ?", 1);
        // A null id binds NULL, and "userId = NULL" is never true in SQL, so the lookup finds no
        // row and returns null.
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        List<LoginRecordEntity> _result = query(_statement);
        // userId is the primary key, so the list holds zero or one record.
        return _result.isEmpty() ? null : _result.get(0);
    }

    private List<LoginRecordEntity> query(RoomSQLiteQuery _statement) {
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, (CancellationSignal) null);
        try {
            // Columns are found by name rather than position, so SELECT * in any column order maps
            // correctly; a missing column throws IllegalArgumentException.
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "loginTime");
            List<LoginRecordEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // getString returns null for a NULL column.
                _result.add(new LoginRecordEntity(_cursor.getString(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfType),
                        _cursor.getString(_cursorIndexOfEmail), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfIcon),
                        _cursor.getString(_cursorIndexOfToken), _cursor.getLong(_cursorIndexOfLoginTime)));
            }
            return _result;
        } finally {
            // Runs even if mapping throws: the cursor is closed and the statement is returned to
            // Room's pool, after which it must not be used.
            _cursor.close();
            _statement.release();
        }
    }

    public void insert(final LoginRecordEntity loginRecord) {
        this.db.assertNotSuspendingTransaction();
        // Only setTransactionSuccessful before endTransaction commits, so an exception from the
        // adapter rolls the write back.
        this.db.beginTransaction();
        try {
            this.__insertionAdapterOfLoginRecordEntity.insert(loginRecord);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    public void update(final LoginRecordEntity loginRecord) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // handle returns the number of rows changed, which is dropped here; updating a userId
            // that is not stored changes nothing and raises no error.
            this.__updateAdapterOfLoginRecordEntity.handle(loginRecord);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    public void delete(final LoginRecordEntity loginRecord) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Deleting a record that is not stored likewise changes nothing.
            this.__deletionAdapterOfLoginRecordEntity.handle(loginRecord);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
