package com.dalrevex.sdk.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.event.storage.PreReportTaskDao;
import com.dalrevex.sdk.event.storage.PreReportTaskDatabase;
import com.dalrevex.sdk.feature.LoginFloatViewManager;
import com.dalrevex.sdk.storage.CommonStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

/**
 * The welcome banner after the game's sign-in, and the promotional pop-up after its role report.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAndPopupTest extends AccountScreenTestBase {
    private final UnionRole role = new UnionRole();

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * The sign-in greets the user with the config's text; the banner shows once at a time, goes
     * after 5 s, and a tap on it opens the bind page.
     */
    @Test
    public void welcomeBannerAfterSignInOpensTheBindPage() throws Exception {
        CommonStorage.ignoreSignIn = false; // left set by an account deletion in an earlier test
        int before = windows().size();
        final UnionUser[] user = new UnionUser[1];
        UnionSDK.getInstance().signIn(activity, (DispatcherSuccess<UnionUser>) (msg, data) -> user[0] = data);
        await(() -> user[0] != null);
        assertEquals(before + 1, windows().size());
        LoginFloatViewManager.getInstance().showFloatingView();
        assertEquals(before + 1, windows().size());
        View banner = windows().get(before);
        assertEquals("Welcome back!", ((TextView) banner.findViewById(Resource.getId(activity, "tv_welcome"))).getText().toString());
        assertEquals(user[0].getUserId(), ((TextView) banner.findViewById(Resource.getId(activity, "tv_user_name"))).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(before, windows().size());

        LoginFloatViewManager.getInstance().showFloatingView();
        banner = windows().get(before);
        banner.performClick();
        assertFalse(windows().contains(banner));
        await(() -> showing(BindOrSwitchAccountDialog.class) != null);
        assertEquals("Welcome", text(showing(BindOrSwitchAccountDialog.class), "tv_title"));
    }

    /** the sign-in stores the stand-in's pre-report task in the process-wide database */
    @After
    public void clearTasks() {
        PreReportTaskDao tasks = PreReportTaskDatabase.getInstance(activity).getTaskDao();
        tasks.deletePreReportTaskList(tasks.getAllPreReportTaskList());
    }

    /** the pop-up the role report opens, or null when none opens */
    private ActivitiesDialog popupAfterTrackRole() throws InterruptedException {
        int checks = backend.received("api/v1/getCheckPopup").size();
        UnionSDK.getInstance().trackRole(activity, role, new HashMap<>());
        await(() -> backend.received("api/v1/getCheckPopup").size() > checks);
        settle();
        return showing(ActivitiesDialog.class);
    }

    /**
     * Closed unticked, the pop-up comes again with the next role report; closed with "don't show
     * again", it stays away for 7 days (the time kept under user, role and pop-up id 1 of the
     * stand-in).
     */
    @Test
    public void popupAfterTheRoleUnlessDismissedForSevenDays() throws Exception {
        UnionUser user = signInVisitor();
        role.setRoleId("r1");
        tap(view(popupAfterTrackRole(), "ib_close"));
        String key = UnionConstants.CACHE_KEY_ACTIVITIES + user.getUserId() + "r1" + 1;
        SharedPreferences cache = activity.getSharedPreferences("union_sdk_cache", Context.MODE_PRIVATE);
        assertFalse(cache.contains(key));

        long now = System.currentTimeMillis();
        ActivitiesDialog popup = popupAfterTrackRole();
        ((CheckBox) view(popup, "cb_alert")).setChecked(true);
        tap(view(popup, "ib_close"));
        assertFalse(popup.isShowing());
        assertTrue(cache.getLong(key, 0) >= now);
        assertNull(popupAfterTrackRole());

        cache.edit().putLong(key, now - Duration.ofDays(7).toMillis()).commit();
        assertNotNull(popupAfterTrackRole());
    }
}
