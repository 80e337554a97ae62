/*
 * Process-wide facade over AppDatabase's login record DAO that loads, inserts, updates and deletes
 * login records keyed by user id. The instance is created lazily with double-checked locking on
 * the volatile field. Only the context passed on the first call is used to open the database.
 */
package com.dalrevex.sdk.db;

import android.content.Context;

import com.dalrevex.sdk.db.entity.LoginRecordEntity;

import java.util.List;

public class DataRepository {
    private static volatile DataRepository instance;

    private final AppDatabase database;

    private DataRepository(final AppDatabase database) {
        this.database = database;
    }

    public static DataRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository(AppDatabase.getInstance(context));
                }
            }
        }
        return instance;
    }

    public List<LoginRecordEntity> getLoginRecords() {
        return database.loginRecordDao().loadAllLoginRecords();
    }

    public LoginRecordEntity loadLoginRecord(final String userId) {
        return database.loginRecordDao().loadLoginRecord(userId);
    }

    public void insertLoginRecord(LoginRecordEntity loginRecord) {
        database.loginRecordDao().insert(loginRecord);
    }

    /**
     * Read-modify-write: an unknown userId is a silent no-op, and only the token is changed before
     * the whole entity is written back.
     */
    public void updateLoginRecordToken(final String userId, final String token) {
        LoginRecordEntity loginRecord = database.loginRecordDao().loadLoginRecord(userId);
        if (loginRecord != null) {
            loginRecord.token = token;
            database.loginRecordDao().update(loginRecord);
        }
    }

    public void deleteLoginRecord(LoginRecordEntity loginRecord) {
        database.loginRecordDao().delete(loginRecord);
    }

    /**
     * Deletes through the loaded entity, so a missing record does nothing.
     */
    public void deleteLoginRecordByUserId(String userId) {
        LoginRecordEntity loginRecord = loadLoginRecord(userId);
        if (loginRecord != null) {
            database.loginRecordDao().delete(loginRecord);
        }
    }

}
