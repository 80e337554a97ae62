/*
 * Room DAO over the pre_report_task table. reportState 0 marks pending rows and 1 marks reported
 * ones; the state queries split rows on it.
 */
package com.dalrevex.sdk.event.storage;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Pre-report tasks; implemented by hand in PreReportTaskDao_Impl.
 */
@Dao
public interface PreReportTaskDao {

    /**
     * IGNORE keeps the stored row when a taskId already exists, so a repeated task from the server
     * is dropped without error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void addPreReportTaskList(List<PreReportTaskEntity> taskEntityList);

    /**
     * Delete and update match rows by the taskId primary key only; other field values in the list
     * do not select rows.
     */
    @Delete
    void deletePreReportTaskList(List<PreReportTaskEntity> taskEntityList);

    @Update
    void updatePreReportTaskList(List<PreReportTaskEntity> taskEntityList);

    @Query("SELECT * from pre_report_task")
    List<PreReportTaskEntity> getAllPreReportTaskList();

    @Query("SELECT * from pre_report_task WHERE reportState = :state")
    List<PreReportTaskEntity> findAllByState(int state);

    /**
     * The first pending task only, as a list of at most one.
     */
    @Query("SELECT * from pre_report_task WHERE reportState = 0 LIMIT 1")
    List<PreReportTaskEntity> getPreReportTaskList();

    @Query("SELECT * from pre_report_task WHERE reportState = 1")
    List<PreReportTaskEntity> getAllReportedTaskList();
}
