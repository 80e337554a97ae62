package com.dalrevex.sdk.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dalrevex.sdk.db.dao.LoginRecordDao;
import com.dalrevex.sdk.db.entity.LoginRecordEntity;

/**
 * Process-wide Room database of the SDK's recent-login records.
 */
@Database(entities = {LoginRecordEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase INSTANCE;

    /**
     * The login screens read and write records on the main thread, so main-thread queries are
     * allowed.
     */
    public static AppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "union_sdk_db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract LoginRecordDao loginRecordDao();
}
