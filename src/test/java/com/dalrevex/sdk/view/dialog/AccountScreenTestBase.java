package com.dalrevex.sdk.view.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Harness;
import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.storage.CommonStorage;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.interfaces.UnionListener;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.db.DataRepository;
import com.dalrevex.sdk.db.entity.LoginRecordEntity;
import com.dalrevex.sdk.event.LogManager;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.GetSdkConfig;
import com.dalrevex.sdk.http.request.SignInWithAccount;
import com.dalrevex.sdk.http.request.UnionReqBody;
import com.dalrevex.sdk.storage.ConfigStorage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/**
 * The account screens against the backend stand-in: the SDK config and the login-UI config loaded,
 * no login records, and the events the default UnionListener sends on to the game ("switch:id",
 * "bind:id", "cancel", "logout").
 */
public abstract class AccountScreenTestBase {
    protected BackendStub backend;
    protected Activity activity;
    protected final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        backend = Harness.start(activity);
        UnionHttpApi.getSdkConfig(activity, new GetSdkConfig(), (DispatcherSuccess<UnionConfig>) (msg, config) -> ConfigStorage.setCfg(config),
                new TypeToken<Resp<UnionConfig>>() {
                });
        UIDataStorage.init(activity);
        await(() -> ConfigStorage.getCfg() != null && UIDataStorage.getCfg() != null);
        for (LoginRecordEntity record : DataRepository.getInstance(activity).getLoginRecords()) {
            DataRepository.getInstance(activity).deleteLoginRecord(record);
        }
        DispatcherManager.getInstance().setUnionListener(new UnionListener() {
            public void logoutEvent() {
                events.add("logout");
            }

            public void switchAccountEvent(UnionUser user) {
                events.add("switch:" + user.getUserId());
            }

            public void bindAccountEvent(UnionUser user) {
                events.add("bind:" + user.getUserId());
            }

            public void cancellationAccountEvent(None none) {
                events.add("cancel");
            }
        });
    }

    @After
    public void tearDown() {
        DispatcherManager.getInstance().setUnionListener(null);
        LogManager.getInstance().stopHeartbeat();
        CommonStorage.ignoreSignIn = false; // an account deletion sets it
        backend.stop();
    }

    /** runs the main looper (real time for the network, fake time for the rest) until it holds */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        Harness.await(condition, Duration.ofMillis(50));
    }

    /** lets answers already on their way arrive */
    protected static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * a tap, then the press animation the dialogs run before acting; the pause lets the next tap
     * on the same view pass OnSingleClickListener's 500 ms lock
     */
    protected static void tap(View view) throws InterruptedException {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Thread.sleep(500);
    }

    /** the newest dialog of that type still showing, or null */
    protected static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    protected <V extends View> V view(Dialog dialog, String id) {
        return dialog.findViewById(Resource.getId(activity, id));
    }

    protected String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /** the row of an account list whose name reads so */
    protected View row(Dialog dialog, String listId, String name) {
        ViewGroup list = view(dialog, listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(Resource.getId(activity, "tv_name"))).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** a session for the seeded account (bound e-mail player1@example.com) */
    protected UnionUser signInAccount() throws InterruptedException {
        final UnionUser[] user = new UnionUser[1];
        UnionHttpApi.loginByUsernameAndPwd(activity, new SignInWithAccount("player1", "secret1"),
                (DispatcherSuccess<UnionUser>) (msg, data) -> user[0] = data, new TypeToken<Resp<UnionUser>>() {
                });
        await(() -> user[0] != null);
        return user[0];
    }

    /** a session for a new visitor, with no e-mail */
    protected UnionUser signInVisitor() throws InterruptedException {
        final UnionUser[] user = new UnionUser[1];
        UnionHttpApi.signInWithVisitorId(activity, new UnionReqBody(),
                (DispatcherSuccess<UnionUser>) (msg, data) -> user[0] = data, new TypeToken<Resp<UnionUser>>() {
                });
        await(() -> user[0] != null);
        return user[0];
    }
}
