/*
 * Checks DataRepository against a real Room database under Robolectric: login records built from a
 * user or from a chosen account are stored, replaced when the same user logs in again, have their
 * token updated and are deleted. The static singletons of DataRepository and AppDatabase are
 * cleared by reflection around each test, so every test opens a fresh database bound to its own
 * application.
 */
package com.dalrevex.sdk.db;

import static org.junit.Assert.*;

import android.content.Context;

import com.dalrevex.sdk.bean.UnionAccount;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.db.entity.LoginRecordEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {

    private static UnionUser user(String id, String token) {
        UnionUser user = new UnionUser();
        user.setUserId(id);
        user.setToken(token);
        user.setEmail(id + "@mail.test");
        user.setAvatar("avatar-" + id);
        return user;
    }

    /** The singletons hold the database of an earlier test's application: drop them before and after. */
    @Before
    @After
    public void reset() throws Exception {
        // Each pair names a class and its static singleton field; the repository is cleared first,
        // then the database.
        for (Object[] s : new Object[][]{{DataRepository.class, "instance"}, {AppDatabase.class, "INSTANCE"}}) {
            Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            f.setAccessible(true);
            // Only the database needs closing; the repository field is just set to null.
            if (f.get(null) instanceof AppDatabase) ((AppDatabase) f.get(null)).close();
            f.set(null, null);
        }
    }

    @Test
    public void recordsAreStoredUpdatedAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        DataRepository repository = DataRepository.getInstance(context);
        assertTrue(repository.getLoginRecords().isEmpty());

        // Both forms the login paths build: the visitor form and the chosen-account form.
        repository.insertLoginRecord(new LoginRecordEntity(user("u1", "t1"), UnionConstants.LOGIN_TYPE_VISITOR));
        repository.insertLoginRecord(new LoginRecordEntity(new UnionAccount("facebook", null, null, "fb-icon", null, null), user("u2", "t2")));
        LoginRecordEntity visitor = repository.loadLoginRecord("u1");
        assertEquals(UnionConstants.LOGIN_TYPE_VISITOR, visitor.type);
        // The stored token is the user's token with a "gt " prefix: "t1" is stored as "gt t1".
        assertEquals("gt t1", visitor.token);
        assertEquals("avatar-u1", visitor.icon);
        LoginRecordEntity third = repository.loadLoginRecord("u2");
        assertEquals("facebook", third.type);
        assertEquals("fb-icon", third.icon);
        assertEquals("u2@mail.test", third.email);
        assertEquals("gt t2", third.token);

        // A new login of a stored user replaces its record and puts it first.
        repository.insertLoginRecord(new LoginRecordEntity("u1", "gid", null, null, null, "gt t3", third.loginTime + 1));
        List<LoginRecordEntity> records = repository.getLoginRecords();
        // Two records, not three: the insert with userId "u1" replaced the first record. A
        // loginTime one above the third record's makes u1 the newest, and the test expects it at
        // index 0.
        assertEquals(2, records.size());
        assertEquals("u1", records.get(0).userId);
        assertEquals("gid", records.get(0).type);

        // Token update touches only that record; an unknown user gets no record.
        repository.updateLoginRecordToken("u2", "gt t4");
        // An unknown user gets no update and no new record, as the null load further down
        // confirms.
        repository.updateLoginRecordToken("nobody", "gt x");
        assertEquals("gt t4", repository.loadLoginRecord("u2").token);
        assertEquals("facebook", repository.loadLoginRecord("u2").type);
        assertEquals("gt t3", repository.loadLoginRecord("u1").token);
        assertNull(repository.loadLoginRecord("nobody"));

        // Deleting an id that has no record is expected to do nothing and not throw.
        repository.deleteLoginRecordByUserId("nobody");
        repository.deleteLoginRecordByUserId("u1");
        assertNull(repository.loadLoginRecord("u1"));
        repository.deleteLoginRecord(repository.loadLoginRecord("u2"));
        assertTrue(repository.getLoginRecords().isEmpty());
    }
}
