package com.dalrevex.sdk.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionPopupContent;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.feature.LoginFloatViewManager;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.UnionReqBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/**
 * The welcome banner after a login, and the promotional pop-up's "don't show again".
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAndPopupTest extends AccountScreenTestBase {

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * The banner greets the user with the config's text, shows once at a time, goes after 5 s, and
     * a tap on it opens the bind page.
     */
    @Test
    public void welcomeBannerOpensTheBindPage() throws Exception {
        UnionUser user = signInVisitor();
        int before = windows().size();
        LoginFloatViewManager.getInstance().showFloatingView();
        LoginFloatViewManager.getInstance().showFloatingView();
        assertEquals(before + 1, windows().size());
        View banner = windows().get(before);
        assertEquals("Welcome back!", ((TextView) banner.findViewById(Resource.getId(activity, "tv_welcome"))).getText().toString());
        assertEquals(user.getUserId(), ((TextView) banner.findViewById(Resource.getId(activity, "tv_user_name"))).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(before, windows().size());

        LoginFloatViewManager.getInstance().showFloatingView();
        banner = windows().get(before);
        banner.performClick();
        assertFalse(windows().contains(banner));
        await(() -> showing(BindOrSwitchAccountDialog.class) != null);
        assertEquals("Welcome", text(showing(BindOrSwitchAccountDialog.class), "tv_title"));
    }

    /**
     * Closing the pop-up with "don't show again" ticked keeps the time under the user, role and
     * pop-up; closing it unticked keeps nothing.
     */
    @Test
    public void popupRemembersDontShowAgain() throws Exception {
        UnionUser user = signInVisitor();
        UnionRole role = new UnionRole();
        role.setRoleId("r1");
        final UnionPopupContent[] content = new UnionPopupContent[1];
        UnionHttpApi.getCheckPopup(activity, new UnionReqBody(), (DispatcherSuccess<UnionPopupContent>) (msg, data) -> content[0] = data,
                new TypeToken<Resp<UnionPopupContent>>() {
                });
        await(() -> content[0] != null);
        String key = UnionConstants.CACHE_KEY_ACTIVITIES + user.getUserId() + "r1" + content[0].id;
        SharedPreferences cache = activity.getSharedPreferences("union_sdk_cache", Context.MODE_PRIVATE);

        ActivitiesDialog popup = new ActivitiesDialog(activity, content[0], role);
        popup.show();
        tap(view(popup, "ib_close"));
        assertFalse(popup.isShowing());
        assertFalse(cache.contains(key));

        long now = System.currentTimeMillis();
        popup = new ActivitiesDialog(activity, content[0], role);
        popup.show();
        ((CheckBox) view(popup, "cb_alert")).setChecked(true);
        tap(view(popup, "ib_close"));
        assertFalse(popup.isShowing());
        assertTrue(cache.getLong(key, 0) >= now);
    }
}
