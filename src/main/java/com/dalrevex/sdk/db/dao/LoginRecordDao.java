package com.dalrevex.sdk.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dalrevex.sdk.db.entity.LoginRecordEntity;

import java.util.List;

/**
 * Login records; implemented by hand in LoginRecordDao_Impl.
 */
@Dao
public interface LoginRecordDao {

    @Query("SELECT * FROM login_record ORDER BY loginTime DESC")
    List<LoginRecordEntity> loadAllLoginRecords();

    @Query("SELECT * FROM login_record WHERE userId = :userId")
    LoginRecordEntity loadLoginRecord(String userId);

    /**
     * A new login of a stored user replaces that user's record.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LoginRecordEntity loginRecord);

    @Update
    void update(LoginRecordEntity loginRecord);

    @Delete
    void delete(LoginRecordEntity loginRecord);
}
