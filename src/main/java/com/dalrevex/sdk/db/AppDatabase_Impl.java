/*
 * Supplies the concrete database behind AppDatabase. It builds the SQLite open helper, whose
 * callbacks create, drop and check the login_record table, and it sets up change tracking for that
 * table. It also hands out one LoginRecordDao_Impl per database object. Room calls
 * createOpenHelper and createInvalidationTracker while the database is being set up; the DAO is
 * created on first request and then reused.
 */
package com.dalrevex.sdk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalrevex.sdk.db.dao.LoginRecordDao;
import com.dalrevex.sdk.db.dao.LoginRecordDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The implementation Room.databaseBuilder loads for AppDatabase, written by hand in the form Room
 * 2.6.1 generates. Schema version 1: login_record.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that a DAO published by one thread under the lock is seen fully built by others
     * on the unlocked fast path.
     */
    private volatile LoginRecordDao _loginRecordDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's version 1 must match the version in the @Database annotation; the string
        // after it is the schema identity hash that RoomOpenHelper stores and checks on open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Column types and NOT NULL flags mirror LoginRecordEntity: userId is the non-null
                // primary key, loginTime is a long, and the rest are nullable text.
                db.execSQL("CREATE TABLE IF NOT EXISTS `login_record` (`userId` TEXT NOT NULL, `type` TEXT, `email` TEXT, `name` TEXT, `icon` TEXT, `token` TEXT, `loginTime` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `login_record`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the opened database and starts change tracking on it; both happen on every
                // open, not only on the first.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columns = new HashMap<>(7);
                _columns.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("loginTime", new TableInfo.Column("loginTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _info = new TableInfo("login_record", _columns, new HashSet<>(0), new HashSet<>(0));
                final TableInfo _existing = TableInfo.read(db, "login_record");
                // The expected table must equal the one read from the file column by column,
                // including type, nullability and primary key position (1 for userId, 0 for the
                // others); any difference fails validation, with both descriptions in the message.
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "login_record(com.dalrevex.sdk.db.entity.LoginRecordEntity).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8a3d6f1c9e2b4a7d0c5e8f1b3a6d9c2e");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only login_record is observed, with no shadow tables or views.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "login_record");
    }

    @Override
    public void clearAllTables() {}

    @Override
    public LoginRecordDao loginRecordDao() {
        if (_loginRecordDao != null) {
            return _loginRecordDao;
        }
        // A second caller that raced past the null check finds the DAO already set inside the lock
        // and does not create another.
        synchronized (this) {
            if (_loginRecordDao == null) {
                _loginRecordDao = new LoginRecordDao_Impl(this);
            }
            return _loginRecordDao;
        }
    }
}
