/*
 * Exercises the Room database behind PreReportTaskDao: tasks are inserted (duplicates ignored),
 * queried by report state, updated and deleted, and a version 1 database file is upgraded to
 * version 2 with its rows kept. The static INSTANCE is closed and cleared before and after each
 * test, so every test opens the database file anew for its own application.
 */
package com.dalrevex.sdk.event.storage;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreReportTaskDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    /**
     * Each task has event type 1, event name "ev_" plus its id, an appsflyer object naming the id,
     * no facebook object and a fixed firebase object, so the JSON columns can be checked after a
     * round trip.
     */
    private static PreReportTaskEntity task(String id, int state, String requestId) {
        return new PreReportTaskEntity(id, 1, "ev_" + id, state, json("{\"af\":\"" + id + "\"}"), null, json("{\"fb\":1}"), requestId);
    }

    @Before
    @After
    public void reset() throws Exception {
        Field f = PreReportTaskDatabase.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        if (f.get(null) != null) ((PreReportTaskDatabase) f.get(null)).close();
        f.set(null, null);
    }

    @Test
    public void tasksAreInsertedReadByStateUpdatedAndDeleted() {
        PreReportTaskDao dao = PreReportTaskDatabase.getInstance(context).getTaskDao();
        dao.addPreReportTaskList(Arrays.asList(task("a", 0, "r1"), task("b", 1, null), task("c", 0, "r3")));
        // A task already stored is ignored, not overwritten.
        dao.addPreReportTaskList(Collections.singletonList(task("a", 1, "other")));

        List<PreReportTaskEntity> reported = dao.findAllByState(1);
        assertEquals(1, reported.size());
        assertEquals("b", reported.get(0).taskId);
        assertEquals(2, dao.findAllByState(0).size());
        // Two tasks are pending, a and c, yet the test expects this list to hold a single pending
        // task.
        assertEquals(1, dao.getPreReportTaskList().size());
        assertEquals(0, dao.getPreReportTaskList().get(0).reportState);

        PreReportTaskEntity a = null;
        // The order of the full list is not relied on, so a is looked up by its id.
        for (PreReportTaskEntity t : dao.getAllPreReportTaskList()) if (t.taskId.equals("a")) a = t;
        assertEquals("r1", a.requestId);
        assertEquals("ev_a", a.eventName);
        assertEquals(json("{\"af\":\"a\"}"), a.appsflyer);
        // A null JSON column is read back as null, not as an empty object.
        assertNull(a.facebook);
        assertEquals(json("{\"fb\":1}"), a.firebase);

        a.reportState = 1;
        dao.updatePreReportTaskList(Collections.singletonList(a));
        // Reported tasks are now a and b, and c is the only pending one left.
        assertEquals(2, dao.getAllReportedTaskList().size());
        assertEquals("c", dao.getPreReportTaskList().get(0).taskId);

        dao.deletePreReportTaskList(dao.getAllReportedTaskList());
        // Deleting the two reported tasks leaves c alone.
        assertEquals(1, dao.getAllPreReportTaskList().size());
    }

    @Test
    public void versionOneFileIsMigratedToTwo() {
        // A version 1 file: the table without request_id, one pending row.
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("pre_report_task"), null);
        // Same file name and table as the Room database, but without the request_id column, so
        // opening through Room must migrate it.
        v1.execSQL("CREATE TABLE IF NOT EXISTS `pre_report_task` (`taskId` TEXT NOT NULL, `eventType` INTEGER NOT NULL, `eventName` TEXT, `reportState` INTEGER NOT NULL, `appsflyer` TEXT, `facebook` TEXT, `firebase` TEXT, PRIMARY KEY(`taskId`))");
        v1.execSQL("INSERT INTO pre_report_task (taskId, eventType, eventName, reportState, appsflyer) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"old", 2, "ev_old", 0, "{\"af\":\"old\"}"});
        // Sets the file's user_version, which Room reads as the schema version; closing releases
        // the file before Room opens it.
        v1.setVersion(1);
        v1.close();

        PreReportTaskDao dao = PreReportTaskDatabase.getInstance(context).getTaskDao();
        List<PreReportTaskEntity> pending = dao.getPreReportTaskList();
        assertEquals("old", pending.get(0).taskId);
        // The migrated row has no value in the added column, so its requestId reads as null.
        assertNull(pending.get(0).requestId);
        assertEquals(json("{\"af\":\"old\"}"), pending.get(0).appsflyer);
        dao.addPreReportTaskList(Collections.singletonList(task("new", 1, "r9")));
        // New rows store requestId, which shows the column exists after the upgrade.
        assertEquals("r9", dao.findAllByState(1).get(0).requestId);
        assertEquals(2, PreReportTaskDatabase.getInstance(context).getOpenHelper().getReadableDatabase().getVersion());
    }
}
