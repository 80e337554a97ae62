/*
 * Opens PstActivity through Pst.start with a PstResult fetched from the backend stub in setUp,
 * then clicks its views and checks what reaches the purchase dispatcher, what the stub received
 * and whether the activity finishes. open() takes the intent Pst.start fired from the parent
 * activity, builds PstActivity from it and idles the main looper so posted work runs. Views are
 * looked up by resource name through Resource.getId, and shownWebUrl() finds the WebView inside
 * the web dialog shown last.
 */
package com.dalrevex.sdk.pst;

import static com.dalrevex.sdk.Harness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PlayBilling;
import com.dalrevex.sdk.Harness;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherAllCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.UnionReqBody;
import com.dalrevex.sdk.pst.bean.PstResult;
import com.dalrevex.sdk.pst.ui.PstActivity;
import com.dalrevex.sdk.webview.WebViewDialog;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendStub;

/**
 * The channel picker opened through Pst against the backend stand-in; what reaches the purchase
 * dispatcher is kept in results ("complete" for onComplete, "code message" for a failure).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PstActivityTest {
    private BackendStub backend;
    private Activity parent;
    private PstResult served;
    private final List<String> results = new ArrayList<>();
    /**
     * Appends one string per callback in call order, so a test compares the whole sequence, for
     * example a failure followed by "complete".
     */
    private final DispatcherAllCallback<JsonObject> dispatcher = new DispatcherAllCallback<JsonObject>() {
        @Override
        public void onSuccess(String message, JsonObject data) {
            results.add("success");
        }

        @Override
        public void onFailure(int code, String message) {
            results.add(code + " " + message);
        }

        @Override
        public void onError(Exception e) {
            results.add("error " + e);
        }

        @Override
        public void onComplete() {
            results.add("complete");
        }
    };

    @Before
    public void setUp() throws Exception {
        parent = Robolectric.buildActivity(Activity.class).setup().get();
        backend = Harness.start(parent);
        // Every test opens the picker with this served result; the wait makes sure it has arrived.
        UnionHttpApi.getPST(parent, (DispatcherSuccess<PstResult>) (msg, data) -> served = data,
                new TypeToken<Resp<PstResult>>() {
                });
        await(() -> served != null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void signIn() throws InterruptedException {
        // A one-element array lets the lambda hand the user back to this method.
        final UnionUser[] user = new UnionUser[1];
        UnionHttpApi.signInWithVisitorId(parent, new UnionReqBody(), (DispatcherSuccess<UnionUser>) (msg, data) -> user[0] = data,
                new TypeToken<Resp<UnionUser>>() {
                });
        await(() -> user[0] != null);
    }

    /**
     * An amount of 4.99 and currency "USD" appear in the confirm button text, and role "r1" in the
     * points request.
     */
    private static UnionPay pay() {
        UnionPay pay = new UnionPay();
        pay.setSkuId("gem_100");
        pay.setAmount(4.99);
        pay.setCurrency("USD");
        pay.setServerId("s1");
        pay.setServerName("Server 1");
        pay.setRoleId("r1");
        pay.setRoleName("Hero");
        pay.setCpOrderId("cp-1");
        return pay;
    }

    private PstActivity open(UnionPay pay, PstResult result) {
        Pst.start(parent, pay, result, dispatcher);
        // Pst.start launches for a result from the parent, and the shadow keeps the intent it
        // used.
        Intent intent = shadowOf(parent).getNextStartedActivityForResult().intent;
        PstActivity activity = Robolectric.buildActivity(PstActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static <V extends View> V view(Activity activity, String id) {
        return activity.findViewById(Resource.getId(activity, id));
    }

    private static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions not laid out; setup() in open()
     * has laid out the visible rows.
     */
    private static View row(Activity activity, int position) {
        return ((RecyclerView) view(activity, "rv_content")).findViewHolderForAdapterPosition(position).itemView;
    }

    /** the URL loaded by the web dialog shown last, or null while none is showing */
    private static String shownWebUrl() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof WebViewDialog) || !dialog.isShowing()) {
            return null;
        }
        WebView webView = find((ViewGroup) dialog.getWindow().getDecorView());
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null if there
     * is none.
     */
    private static WebView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) {
                return (WebView) child;
            }
            WebView found = child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Confirming at once pays with the preselected first channel, Google Play, whose billing
     * stand-in answers unpaid.
     */
    @Test
    public void opensWithTheServedChannelsTheFirstChosenAndTheHeldPoints() throws Exception {
        signIn();
        PstActivity activity = open(pay(), served);

        RecyclerView channels = view(activity, "rv_content");
        assertEquals(served.channels.size(), channels.getAdapter().getItemCount());
        assertEquals("Google Play", ((TextView) row(activity, 0).findViewById(Resource.getId(activity, "tv_name"))).getText().toString());
        assertTrue(row(activity, 0).isSelected());
        assertEquals(served.ui.headline, text(activity, "tv_title"));
        // The button text is the served label followed by the amount and currency of pay(): " 4.99
        // USD".
        assertEquals(served.ui.button + " 4.99 USD", text(activity, "btn_confirm"));
        // The held points load asynchronously, so the label is awaited until it reads "120".
        await(() -> text(activity, "tv_my_points").equals("120"));
        assertEquals("r1", backend.received("api/v1/postRefreshPoints").get(0).get("role_id").getAsString());

        click(view(activity, "btn_confirm"));
        await(() -> !results.isEmpty());
        // The billing call answers unpaid, which the dispatcher receives as the NOT_PAID code with
        // the SKU in the message, followed by "complete".
        assertEquals(Arrays.asList(PlayBilling.NOT_PAID + " not paid: gem_100", "complete"), results);
        assertEquals("google", backend.received("api/v1/createOrder").get(0).get("pay_way").getAsString());
        assertTrue(activity.isFinishing());
    }

    /** Landscape shows both points lists side by side, each in its own slot. */
    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    public void landscapeShowsFirstAndAccumulatedPointsInTwoSlots() {
        PstActivity activity = open(pay(), served);

        // Each of the two lists in the served result holds one entry, and the empty placeholder
        // stays hidden.
        assertEquals(1, ((RecyclerView) view(activity, "rv_first")).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) view(activity, "rv_second")).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(activity, "cly_second_container").getVisibility());
        assertEquals(View.GONE, view(activity, "cly_empty_all_container").getVisibility());
    }

    @Test
    public void closeFailsTheOrderAsCancelledByTheUser() {
        PstActivity activity = open(pay(), served);

        click(view(activity, "iv_close"));

        // Closing reports code -1 before "complete" and finishes the picker.
        assertEquals(Arrays.asList("-1 user cancel payment", "complete"), results);
        assertTrue(activity.isFinishing());
    }

    /**
     * The web channel creates an order on the stand-in and opens its payment page in the web
     * dialog; closing the dialog completes the purchase. With isOutsideBrowser the page opens in a
     * Custom Tab from the game's activity instead.
     */
    @Test
    public void thirdPartyChannelCreatesAnOrderAndOpensItsPaymentPage() throws Exception {
        signIn();
        PstActivity activity = open(pay(), served);
        // Row 1 is the web channel, which the backend stub orders with pay_way "web".
        click(row(activity, 1));
        click(view(activity, "btn_confirm"));

        await(() -> shownWebUrl() != null);
        JsonObject order = backend.orders().get(0);
        // The dialog loads the payment URL of the order the stub created.
        assertEquals(order.get("pwd_url").getAsString(), shownWebUrl());
        assertEquals("web", backend.received("api/v1/createOrder").get(0).get("pay_way").getAsString());
        // The picker has finished while the web dialog is still showing.
        assertTrue(activity.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the dialog sends only "complete", with no success or failure.
        assertEquals(Arrays.asList("complete"), results);

        // Changes the served result in place, so the next open sends the same channel to an
        // outside browser.
        served.channels.get(1).isOutsideBrowser = true;
        PstActivity outside = open(pay(), served);
        click(row(outside, 1));
        click(view(outside, "btn_confirm"));

        await(() -> backend.orders().size() == 2);
        await(outside::isFinishing);
        // The view intent is started from the parent activity and carries the second order's
        // payment URL.
        Intent tab = shadowOf(parent).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(backend.orders().get(1).get("pwd_url").getAsString(), tab.getDataString());
        assertEquals(UnionConstants.RESULT_CODE_PST, shadowOf(outside).getResultCode());
    }

    @Test
    public void pointsContainerOpensThePointsMall() throws Exception {
        PstActivity activity = open(pay(), served);

        click(view(activity, "cly_points_container"));
        // Advances looper time so the delayed step of opening the mall can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        await(() -> shownWebUrl() != null);
        assertTrue(shownWebUrl().endsWith("/pages/cs/mall"));
        // The login request for the points mall carries game id "10020".
        assertEquals("10020", backend.received("api/v1/postPointsLogin").get(0).get("game_id").getAsString());
    }

    private void assertFailedWith(PstActivity activity, String failure) throws InterruptedException {
        await(() -> !results.isEmpty());
        assertEquals(Arrays.asList(failure, "complete"), results);
        assertTrue(activity.isFinishing());
        // Clearing the list lets the next open start with no recorded results.
        results.clear();
    }

    /** Each failure PstActivity reports closes it and reaches the dispatcher with its message. */
    @Test
    public void failuresReachTheDispatcher() throws Exception {
        // A null order and a null result each fail as soon as the picker opens.
        assertFailedWith(open(null, served), "-1 Order info is not set");
        assertFailedWith(open(pay(), null), "-1 pstChannel is not available.");

        PstResult noChannels = new PstResult();
        noChannels.ui = served.ui;
        noChannels.channels = new ArrayList<>();
        // With an empty channel list, the failure comes only when confirm is clicked.
        PstActivity empty = open(pay(), noChannels);
        click(view(empty, "btn_confirm"));
        assertFailedWith(empty, "-1 itemData or itemData.data is null,please try it again.");

        // not signed in: the stand-in refuses the order, and its code and message are passed on
        PstActivity refused = open(pay(), served);
        click(row(refused, 1));
        click(view(refused, "btn_confirm"));
        assertFailedWith(refused, BackendStub.TOKEN_INVALID + " token is invalid, please sign in again");
    }
}
