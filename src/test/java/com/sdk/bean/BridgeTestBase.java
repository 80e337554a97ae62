package com.sdk.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dalrevex.sdk.base.R;
import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.db.DataRepository;
import com.dalrevex.sdk.db.entity.LoginRecordEntity;
import com.dalrevex.sdk.event.storage.PreReportTaskDao;
import com.dalrevex.sdk.event.storage.PreReportTaskDatabase;
import com.dalrevex.sdk.feature.LoginFloatViewManager;
import com.dalrevex.sdk.storage.CommonStorage;
import com.dalrevex.sdk.webview.WebViewDialogManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.BackendStub;

/**
 * Starts the Unity activity and the backend stand-in, and runs SDKBridge.initSDK as the game does
 * first; then waits for what reaches Unity or the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
    protected BackendStub backend;
    protected UnityPlayerSDKActivity activity;

    @Before
    public void startGame() throws Exception {
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(UnityPlayerSDKActivity.class).setup().get();
        backend = BackendStub.start(activity.getString(R.string.union_base_url));
        clearLoginRecords();
        // an account deletion in an earlier test leaves the SDK ignoring sign-ins
        CommonStorage.ignoreSignIn = false;
        SDKBridge.initSDK(activity);
        assertEquals(0, message("init").get("code").getAsInt());
        await(() -> UIDataStorage.getCfg() != null);
    }

    @After
    public void stopGame() {
        SDKBridge.closeHBLogs();
        WebViewDialogManager.getInstance().dismissAll();
        // the welcome banner goes after 5 s of the main looper, which a test does not run
        LoginFloatViewManager.getInstance().removeFloatingView();
        idle();
        clearLoginRecords();
        PreReportTaskDao tasks = PreReportTaskDatabase.getInstance(activity).getTaskDao();
        tasks.deletePreReportTaskList(tasks.getAllPreReportTaskList());
        backend.stop();
    }

    /**
     * The recent-login records outlive a test (the database singleton): each test starts with none.
     */
    protected void clearLoginRecords() {
        for (LoginRecordEntity record : DataRepository.getInstance(activity).getLoginRecords()) {
            DataRepository.getInstance(activity).deleteLoginRecord(record);
        }
    }

    /**
     * Waits for the next message to Unity under that key and answers its Resp {code, msg, data}.
     */
    protected JsonObject message(String method) {
        final JsonObject[] found = new JsonObject[1];
        await(() -> {
            synchronized (UnityPlayer.messages) {
                for (String message : UnityPlayer.messages) {
                    JsonObject info = JsonParser.parseString(message).getAsJsonObject();
                    if (info.get("method").getAsString().equals(method)) {
                        UnityPlayer.messages.remove(message);
                        found[0] = JsonParser.parseString(info.get("data").getAsString()).getAsJsonObject();
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    protected JsonObject login() {
        SDKBridge.login();
        return message("login").getAsJsonObject("data");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier condition) {
        try {
            for (int i = 0; i < 800; i++) {
                if (condition.getAsBoolean()) {
                    return;
                }
                Thread.sleep(25);
                idle();
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        fail("timed out; Unity got " + UnityPlayer.messages);
    }

    /**
     * Lets requests under way finish, for checks that something did not happen.
     */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    protected static String loadedUrl(Dialog dialog) {
        FrameLayout container = dialog.findViewById(Resource.getId(dialog.getContext(), "fly_web_view_container"));
        return shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl();
    }

    /**
     * A dispatcher that keeps its one result: "success", "CODE MESSAGE" or "error ...".
     */
    public static class Result<T> implements DispatcherCallback<T> {
        public volatile String outcome;
        public T data;

        @Override
        public void onSuccess(String message, T data) {
            this.data = data;
            outcome = "success";
        }

        @Override
        public void onFailure(int code, String message) {
            outcome = code + " " + message;
        }

        @Override
        public void onError(Exception e) {
            outcome = "error " + e;
        }

        public Result<T> get() {
            await(() -> outcome != null);
            return this;
        }
    }
}
