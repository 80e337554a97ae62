/*
 * Lazily builds one process-wide Room database file named pre_report_task, with migration 1-to-2
 * registered and main-thread queries allowed, and hands out its task DAO.
 */
package com.dalrevex.sdk.event.storage;

import android.content.Context;
import android.util.Log;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalrevex.sdk.Logger;

public abstract class PreReportTaskDatabase extends RoomDatabase {
    private static volatile PreReportTaskDatabase INSTANCE;

    public static PreReportTaskDatabase getInstance(Context context) {
        // Double-checked locking on a volatile field: the first check avoids locking once the
        // database exists, and the second stops two threads from both building it.
        if (INSTANCE == null) {
            synchronized (PreReportTaskDatabase.class) {
                if (INSTANCE == null) {
                    try {
                        // Uses the application context, so the singleton does not hold on to an
                        // Activity passed in by the caller.
                        INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                                        PreReportTaskDatabase.class, "pre_report_task")
                                .addMigrations(MIGRATION_1_2)
                                .allowMainThreadQueries()
                                .build();
                    } catch (Exception e){
                        // On a build failure the error is only logged. INSTANCE stays null, this
                        // call returns null, and the next call tries to build again.
                        e.printStackTrace();
                        Log.e("PreReportTaskDatabase", "build database error");
                    }

                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void clearAllTables() {}

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return null;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        return null;
    }

    public abstract PreReportTaskDao getTaskDao();

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Logger.print("PreReportTaskDatabase", "migrate");
            // Adds request_id as a nullable TEXT column. Rows that existed before get NULL, which
            // the DAO reads back as a null requestId.
            database.execSQL("ALTER TABLE pre_report_task  ADD COLUMN request_id TEXT");
        }
    };
}
