/*
 * Builds the open helper for a one-table database at schema version 2 and hands out a single
 * shared DAO. RoomOpenHelper drives the delegate: createAllTables runs on a new file, onOpen runs
 * on every open, and onValidateSchema compares the live table with the expected shape. The
 * invalidation tracker is set up in onOpen and watches pre_report_task.
 */
package com.dalrevex.sdk.event.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The implementation Room.databaseBuilder loads for PreReportTaskDatabase, written by hand in the
 * form Room 2.6.1 generates. Schema version 2: pre_report_task with the request_id column.
 */
public final class PreReportTaskDatabase_Impl extends PreReportTaskDatabase {
    private volatile PreReportTaskDao _preReportTaskDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(2) sets the schema version. The string passed after the delegate is the
        // identity hash that Room stores and checks on each open, so the hash and version must
        // change together with the table definition.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Column names, types and NOT NULL flags must match the TableInfo built in
                // onValidateSchema column for column, or validation rejects the table this
                // statement creates.
                db.execSQL("CREATE TABLE IF NOT EXISTS `pre_report_task` (`taskId` TEXT NOT NULL, `eventType` INTEGER NOT NULL, `eventName` TEXT, `reportState` INTEGER NOT NULL, `request_id` TEXT, `appsflyer` TEXT, `facebook` TEXT, `firebase` TEXT, PRIMARY KEY(`taskId`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `pre_report_task`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the open connection on the database object before the tracker is
                // initialised on that same connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            /**
             * Runs after a migration and on a file without Room's master table: the table must
             * match the version 2 entity exactly, or opening fails.
             */
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columns = new HashMap<>(8);
                // The third argument is NOT NULL and the fourth is the primary-key position: 1 for
                // taskId and 0 for every other column, matching the CREATE statement.
                _columns.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("eventType", new TableInfo.Column("eventType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("reportState", new TableInfo.Column("reportState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("request_id", new TableInfo.Column("request_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("appsflyer", new TableInfo.Column("appsflyer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("facebook", new TableInfo.Column("facebook", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("firebase", new TableInfo.Column("firebase", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Both foreign-key and index sets are empty, so any index added to the table on
                // disk also makes the comparison fail.
                final TableInfo _info = new TableInfo("pre_report_task", _columns, new HashSet<>(0), new HashSet<>(0));
                final TableInfo _existing = TableInfo.read(db, "pre_report_task");
                // Example: a version 1 file lacking request_id reads back seven columns, so equals
                // fails and the message shows the expected and found shapes.
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "pre_report_task(com.dalrevex.sdk.event.storage.PreReportTaskEntity).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5c1f0b8e2d7a4f3e9b6c1d0a8e7f2b4c");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow or view tables are registered; pre_report_task is the only table whose changes
        // notify observers.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "pre_report_task");
    }

    @Override
    public PreReportTaskDao getTaskDao() {
        // Double-checked locking. The volatile field makes a DAO built under the lock visible to
        // threads that skip the lock, and the inner null check stops two racing threads from each
        // building one.
        if (_preReportTaskDao != null) {
            return _preReportTaskDao;
        }
        synchronized (this) {
            if (_preReportTaskDao == null) {
                _preReportTaskDao = new PreReportTaskDao_Impl(this);
            }
            return _preReportTaskDao;
        }
    }
}
