/*
 * Lets the user pick a payment channel for a pending order, using a channel list and UI texts from
 * the launching Intent. It then either passes the order by reflection to another class or creates
 * a server order and opens its payment page. onCreate sets up a fullscreen window, locks
 * orientation and binds the Custom Tabs service, then calls initView, initListener and initData in
 * that order, because later steps use the views and adapters built earlier. The order sits in
 * unionPResult, mirrored to a file cache, and the chosen channel sits in item. Failures and the
 * close button both notify the shared dispatcher and finish the activity.
 */
package com.dalrevex.sdk.pst.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.bean.ItemData;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Screen;
import com.dalrevex.sdk.extend.OnSingleClickListener;
import com.dalrevex.sdk.functions.Action;
import com.dalrevex.sdk.functions.BiConsumer;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.CreateOrder;
import com.dalrevex.sdk.http.request.PointsLoginRequest;
import com.dalrevex.sdk.http.request.RefreshPointsRequest;
import com.dalrevex.sdk.pst.Pst;
import com.dalrevex.sdk.pst.bean.ChannelPid;
import com.dalrevex.sdk.pst.bean.PstChannel;
import com.dalrevex.sdk.pst.bean.PstOrderInfo;
import com.dalrevex.sdk.pst.bean.PstResult;
import com.dalrevex.sdk.pst.bean.PstUiEntity;
import com.dalrevex.sdk.pst.widget.adapter.PstChannelsAdapter;
import com.dalrevex.sdk.pst.widget.adapter.PstPointsAdapter;
import com.dalrevex.sdk.storage.CommonStorage;
import com.dalrevex.sdk.view.widget.CustomLinearLayout;
import com.dalrevex.sdk.view.widget.CustomLinearLayoutManager;
import com.dalrevex.sdk.view.widget.DividerLinearDecoration;
import com.dalrevex.sdk.views.ViewManager;
import com.dalrevex.sdk.webview.WebViewDialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orientation decides which views exist. Landscape has two points lists and an all-empty
 * container; portrait has one list with tab titles and a red dot. So every view access below is
 * guarded by the same Screen.isScreenLandscape check that initView used.
 */
public class PstActivity extends AppCompatActivity {

    private static final String TAG = PstActivity.class.getSimpleName();

    /**
     * Root card whose width and max height are sized from the screen in initView; its layout
     * params are cast to RelativeLayout params, so its parent in the layout must be a
     * RelativeLayout.
     */
    private CustomLinearLayout rlyContainer;
    private TextView tvTitle;
    private ConstraintLayout clyIntroduceContainer;
    private TextView tvIntroduceTitle;
    private TextView tvIntroduceDesc;
    private AppCompatTextView tvPointMall;
    private AppCompatTextView tvMyPointsTitle;
    private TextView tvMyPoints;
    private AppCompatTextView tvEarnPointsTitle;
    private TextView tvFirstTitle;
    private TextView tvSecondTitle;
    private RecyclerView rvList;
    private RecyclerView rvFirst;
    private ConstraintLayout clyGiftPointsContainer;
    private ConstraintLayout clyPointsContainer;
    private ConstraintLayout clyFirstContainer;
    private ConstraintLayout clySecondContainer;
    private ConstraintLayout clyEmptyAllContainer;
    /**
     * Portrait only; both stay null in landscape.
     */
    private View vRedDot, vFirstLine;
    private ImageView ivEmptyFirstIcon;
    private TextView tvEmptyFirstText;
    /**
     * Landscape only, like secondAdapter, clyFirstContainer, clySecondContainer,
     * clyEmptyAllContainer and tvEmptyText; all of them stay null in portrait.
     */
    private RecyclerView rvSecond;
    private TextView tvEmptyText;
    private ImageView ivClose;
    private Button btnConfirm;

    /**
     * Channel the confirm button pays with; initData sets it to the first channel and each tap in
     * the channel list replaces it.
     */
    private ItemData<PstChannel> item;
    private PstChannelsAdapter channelsAdapter;
    /**
     * firstAdapter backs rvFirst in both orientations and, in portrait, shows whichever tab is
     * lit; secondAdapter exists only in landscape.
     */
    private PstPointsAdapter firstAdapter, secondAdapter;
    /**
     * Channels and UI texts read from the "pstResult" extra; when the extra is missing this is
     * null and initData ends the activity through doPurchaseFailureCallback.
     */
    private PstResult data;
    /**
     * Taken from Pst's static getters in onCreate; it receives the cancel and failure results, or
     * is handed on to the payment paths in getDetails and createOrderWithThird.
     */
    private Dispatcher<JsonObject> dispatcher;
    /**
     * Activity used to launch payment pages and passed to the reflective pay call; getDetails and
     * createOrderWithThird check it for null first.
     */
    private Activity parentActivity;
    private CustomTabsClient customTabsClient;
    /**
     * Copied from data.ui in initUIData so the banner click handler can log them and open the
     * banner URL.
     */
    private String bannerType;
    private String bannerUrl;

    /**
     * Order being paid; read from the "unionPResult" extra, mirrored to the file cache, and
     * restored from that cache by hasUnionPResult when the field is null.
     */
    private UnionPay unionPResult;

    /**
     * On connect it keeps the client, warms up the browser and creates a session only when the
     * shared CommonStorage slot is empty, so one session is reused across instances; the
     * outside-browser payment path reads that slot.
     */
    private CustomTabsServiceConnection connection = new CustomTabsServiceConnection() {
        @Override
        public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
            Logger.print(TAG, "onCustomTabsServiceConnected");
            PstActivity.this.customTabsClient = customTabsClient;
            PstActivity.this.customTabsClient.warmup(0L);
            if (CommonStorage.customTabsSession == null) {
                CommonStorage.customTabsSession = PstActivity.this.customTabsClient.newSession(new CustomTabsCallback());
            }
            Logger.print(TAG, "onCustomTabsServiceConnected1");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the client is dropped; the shared session in CommonStorage stays in place.
            PstActivity.this.customTabsClient = null;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why all window setup comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The legacy systemUiVisibility flags hide the navigation and status bars with sticky
        // immersive behaviour; the strict comparison admits API 15 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().setAttributes(params);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Locking to the orientation the screen has now keeps the layout chosen at creation, which
        // every later isScreenLandscape check relies on. The bind sits in the same try, so an
        // exception while setting orientation also skips the bind, and the error is only logged.
        try {
            if (Screen.isScreenLandscape(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            bindCustomTabService(this);
        } catch (Exception e) {
            Logger.print(TAG, e.toString());
        }
        // The layout is looked up by name through Resource, so a resource with exactly this name
        // must exist.
        setContentView(Resource.getLayout(this, "union_layout_ui_pst"));

        // Caller context comes from Pst statics, not from the Intent.
        parentActivity = Pst.getActivity();
        dispatcher = Pst.getDispatcher();
        initView();
        initListener();
        initData();
    }

    /**
     * Looks views up by name and sizes the card for the orientation. In landscape the width is
     * screenWidth*1790/1920 and the max height screenHeight*911/1080, so a 2400x1080 screen gives
     * 2237 and 911 px after integer division, centred. In portrait the max height is
     * screenHeight*148/192, so a height of 2400 gives 1850, aligned to the bottom.
     */
    private void initView() {
        rlyContainer = findViewById(Resource.getId(this, "lly_container"));
        tvTitle = findViewById(Resource.getId(this, "tv_title"));


        clyIntroduceContainer = findViewById(Resource.getId(this, "cly_introduce_container"));
        tvIntroduceTitle = findViewById(Resource.getId(this, "tv_introduce_title"));
        tvIntroduceDesc = findViewById(Resource.getId(this, "tv_introduce_desc"));


        tvPointMall = findViewById(Resource.getId(this, "tv_point_mall"));
        tvMyPointsTitle = findViewById(Resource.getId(this, "tv_my_points_title"));
        tvMyPoints = findViewById(Resource.getId(this, "tv_my_points"));
        tvEarnPointsTitle = findViewById(Resource.getId(this, "tv_earn_points_title"));
        tvFirstTitle = findViewById(Resource.getId(this, "tv_first_title"));
        tvSecondTitle = findViewById(Resource.getId(this, "tv_second_title"));
        rvList = findViewById(Resource.getId(this, "rv_content"));
        rvFirst = findViewById(Resource.getId(this, "rv_first"));
        clyPointsContainer = findViewById(Resource.getId(this, "cly_points_container"));
        ivEmptyFirstIcon = findViewById(Resource.getId(this, "iv_empty_first_icon"));
        tvEmptyFirstText = findViewById(Resource.getId(this, "tv_empty_first_text"));
        // Only views present in the current orientation's layout are looked up; the other set
        // stays null.
        if (Screen.isScreenLandscape(this)) {
            rvSecond = findViewById(Resource.getId(this, "rv_second"));
            clyFirstContainer = findViewById(Resource.getId(this, "cly_first_container"));
            clySecondContainer = findViewById(Resource.getId(this, "cly_second_container"));
            clyEmptyAllContainer = findViewById(Resource.getId(this, "cly_empty_all_container"));
            tvEmptyText = findViewById(Resource.getId(this, "tv_empty_text"));
        } else {
            clyGiftPointsContainer = findViewById(Resource.getId(this, "cly_gift_points_container"));
            vRedDot = findViewById(Resource.getId(this, "v_red_dot"));
            vFirstLine = findViewById(Resource.getId(this, "v_first_line"));
        }
        ivClose = findViewById(Resource.getId(this, "iv_close"));
        btnConfirm = findViewById(Resource.getId(this, "btn_confirm"));


        RelativeLayout.LayoutParams rlyContainerLayoutParams = (RelativeLayout.LayoutParams) rlyContainer.getLayoutParams();
        RelativeLayout.LayoutParams tvTitleLayoutParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();

        if (Screen.isScreenLandscape(this)) {
            rlyContainerLayoutParams.width = Screen.getScreenWidth(this) * 1790 / 1920;
            rlyContainer.setMaxHeight(Screen.getScreenHeight(this) * 911 / 1080);
            rlyContainerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            tvTitleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            rlyContainer.setMaxHeight(Screen.getScreenHeight(this) * 148 / 192);
            rlyContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tvTitleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        rvList.setLayoutManager(new CustomLinearLayoutManager(this));
        // The guard keeps a second divider from being added when the list already has a
        // decoration.
        if (rvList.getItemDecorationCount() < 1) {
            DividerLinearDecoration dividerLinearDecoration = new DividerLinearDecoration(this);
            dividerLinearDecoration.setShowTop(Screen.isScreenLandscape(this));
            dividerLinearDecoration.setShowBottom(true);
            dividerLinearDecoration.setColor(Resource.getColor(this, "union_translucent_all"));
            // The cast applies to density before the multiply, so a density of 2.75 gives 2*10 =
            // 20 px.
            dividerLinearDecoration.setHeight((int) Resources.getSystem().getDisplayMetrics().density * 10);
            rvList.addItemDecoration(dividerLinearDecoration);
        }


        rvFirst.setLayoutManager(new CustomLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        if (Screen.isScreenLandscape(this)) {
            rvSecond.setLayoutManager(new CustomLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        }
        // Setting the modified params back makes the container lay out with the new width and
        // rule.
        rlyContainer.setLayoutParams(rlyContainerLayoutParams);

        // A tap selects the channel and logs the choice. item is assigned before the try, so the
        // selection holds even if logging throws, for example when unionPResult is null.
        channelsAdapter = new PstChannelsAdapter(this, new BiConsumer<View, ItemData<PstChannel>>() {
            @Override
            public void accept(View view, ItemData<PstChannel> itemData) throws Throwable {
                item = itemData;
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("click_pid", item.data.pid);
                    params.put("spw", item.data.spw);
                    params.put("sku_id", unionPResult.getSkuId());
                    params.put("amount", unionPResult.getAmount());
                    params.put("currency", unionPResult.getCurrency());
                    params.put("sku_desc", unionPResult.getSkuDesc());

                    params.put("is_first", item.data.isFirst);
                    params.put("is_sum", item.data.isSum);
                    params.put("is_last", item.data.isLast);

                    uploadLog("sdk_pid_choose_pid", params);
                } catch (Exception e) {
                    Log.e(TAG, "uploadLog error");
                }
            }
        });
        rvList.setAdapter(channelsAdapter);

        // point items are display only
        firstAdapter = new PstPointsAdapter(this, new BiConsumer<View, ItemData<PstUiEntity>>() {
            @Override
            public void accept(View view, ItemData<PstUiEntity> itemData) throws Throwable {
            }
        });
        rvFirst.setAdapter(firstAdapter);
        if (Screen.isScreenLandscape(this)) {
            // In landscape the second list shows the sum tab items beside the first tab's list.
            secondAdapter = new PstPointsAdapter(this, new BiConsumer<View, ItemData<PstUiEntity>>() {
                @Override
                public void accept(View view, ItemData<PstUiEntity> itemData) throws Throwable {
                }
            });
            rvSecond.setAdapter(secondAdapter);
        }
    }

    private void initListener() {
        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Loading is dismissed, then the dispatcher is told the user cancelled, with code
                // -1. Click handlers already run on the UI thread, so runOnUiThread executes the
                // report immediately, before finish.
                ViewManager.dismissLoading();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dispatcher != null) {
                            DispatcherManager.getInstance().onFailure(dispatcher, -1, "user cancel payment");
                        }
                    }
                });
                finish();
            }
        });

        clyIntroduceContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The banner event adds banner_type and banner_url only when they are non-empty.
                // The URL then opens in a dialog with null passed in place of the dispatcher.
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("sku_id", unionPResult.getSkuId());
                    params.put("amount", unionPResult.getAmount());
                    params.put("currency", unionPResult.getCurrency());
                    params.put("sku_desc", unionPResult.getSkuDesc());
                    if (!TextUtils.isEmpty(bannerType)) {
                        params.put("banner_type", bannerType);
                    }
                    if (!TextUtils.isEmpty(bannerUrl)) {
                        params.put("banner_url", bannerUrl);
                    }
                    uploadLog("sdk_pid_banner_click_pid", params);
                } catch (Exception e) {
                    Log.e(TAG, "uploadLog error");
                }

                if (!TextUtils.isEmpty(bannerUrl)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WebViewDialogManager.getInstance().openPstUrl(PstActivity.this, bannerUrl, null);
                        }
                    });
                }
            }
        });
        clyPointsContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The press animation plays first and the points mall request starts from its end
                // listener, about 200 ms after the tap.
                setAnimation(view, new Action() {
                    @Override
                    public void run() throws Throwable {
                        toPointsMall();
                    }
                });
            }
        });
        tvFirstTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // In portrait both tabs share rvFirst, so clicking a title swaps its content; in
                // landscape both lists show at once and the titles do nothing.
                if (!Screen.isScreenLandscape(PstActivity.this)) {
                    lightUpTab(0, false, data.ui.firstItems);
                }
            }
        });
        tvSecondTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!Screen.isScreenLandscape(PstActivity.this)) {
                    // Opening the sum tab hides the red dot; only initTab ever makes it visible.
                    vRedDot.setVisibility(View.GONE);
                    lightUpTab(1, true, data.ui.sumItems);
                }
            }
        });
        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // item is null only when no channel was loaded; confirm then fails the purchase
                // and closes.
                if (item != null && item.data != null) {
                    PstActivity.this.getDetails(item.data);
                } else {
                    doPurchaseFailureCallback(-1, "itemData or itemData.data is null,please try it again.");
                }
            }
        });
    }

    /**
     * Requires an Intent with a "unionPResult" extra and reads channels from "pstResult". The
     * cached order is removed before the extra is read, so an order from an earlier run cannot be
     * restored later. It is rewritten only once a non-null order is present.
     */
    private void initData() {
        if (getIntent() == null) {
            doPurchaseFailureCallback(-1, "Order info is null,please try it again.");
            return;
        }
        resetUnionPResult(this);
        unionPResult = (UnionPay) getIntent().getSerializableExtra("unionPResult");
        if (unionPResult == null) {
            doPurchaseFailureCallback(-1, "Order info is not set");
            return;
        }
        saveUnionPResult(this);

        // The points request starts before the UI texts are set; both it and initUIData write
        // tvMyPoints, so whichever runs last sets the shown value.
        refreshPoints();
        data = (PstResult) getIntent().getSerializableExtra("pstResult");

        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("sku_id", unionPResult.getSkuId());
            params.put("amount", unionPResult.getAmount());
            params.put("currency", unionPResult.getCurrency());
            params.put("sku_desc", unionPResult.getSkuDesc());
            if (data != null && data.ui != null) {
                params.put("banner_type", data.ui.bannerType);
            }
            uploadLog("sdk_pid_call_pid", params);
        } catch (Exception e) {
            Log.e(TAG, "uploadLog error");
        }

        if (data != null) {
            initUIData();
            // With no channels the list stays empty and item stays null, so confirm fails with the
            // itemData message.
            if (data.channels == null || data.channels.isEmpty()) {
                return;
            }
            channelsAdapter.addAll(data.channels);
            channelsAdapter.notifyDataSetChanged();
            // Preselects the first channel so confirm works without a tap.
            item = new ItemData<>(data.channels.get(0), 0, 0);

            try {
                HashMap<String, Object> params = new HashMap<>();
                List<ChannelPid> list = new ArrayList<>();
                // show_pid is a JSON array of pid and spw pairs, one per channel, in list order.
                for (int i = 0; i < data.channels.size(); i++) {
                    list.add(new ChannelPid(data.channels.get(i).pid, data.channels.get(i).spw));
                }
                params.put("show_pid", new Gson().toJson(list));
                params.put("sku_id", unionPResult.getSkuId());
                params.put("amount", unionPResult.getAmount());
                params.put("currency", unionPResult.getCurrency());
                params.put("sku_desc", unionPResult.getSkuDesc());

                uploadLog("sdk_pid_show_pid", params);
            } catch (Exception e) {
                Log.e(TAG, "uploadLog error");
            }
        } else {
            doPurchaseFailureCallback(-1, "pstChannel is not available.");
        }
    }

    /**
     * Logs in to the points mall for the current role and server, with a loading indicator around
     * the request, and opens the returned "url" in a web dialog. A missing or empty "url" does
     * nothing. Exceptions from parsing or opening are caught and only logged.
     */
    private void toPointsMall() {
        PointsLoginRequest pointsLoginRequest = new PointsLoginRequest();
        pointsLoginRequest.gameId = MetaData.getInstance(this).getGameId();
        pointsLoginRequest.roleId = unionPResult.getRoleId();
        pointsLoginRequest.roleName = unionPResult.getRoleName();
        pointsLoginRequest.serverId = unionPResult.getServerId();
        pointsLoginRequest.serverName = unionPResult.getServerName();

        UnionHttpApi.toPointsMall(this, pointsLoginRequest, new DispatcherWithLoading<JsonObject>(this, new DispatcherSuccess<JsonObject>() {
            @Override
            public void onSuccess(String message, JsonObject jsonObject) {
                try {
                    if (jsonObject != null && jsonObject.get("url") != null && !TextUtils.isEmpty(jsonObject.get("url").getAsString())) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("url", jsonObject.get("url").getAsString());
                        uploadLog("sdk_pid_points_mall_pid", params);

                        WebViewDialogManager.getInstance().openUrl(PstActivity.this, jsonObject.get("url").getAsString());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "uploadLog error");
                }
            }
        }), new TypeToken<Resp<JsonObject>>() {
        });
    }

    /**
     * Shows the response's "points" member as text. A null response or missing member throws
     * inside the try and is only logged, leaving the previous value.
     */
    private void refreshPoints() {
        RefreshPointsRequest refreshPointsRequest = new RefreshPointsRequest();
        refreshPointsRequest.roleId = unionPResult.getRoleId();
        refreshPointsRequest.roleName = unionPResult.getRoleName();
        refreshPointsRequest.serverId = unionPResult.getServerId();
        refreshPointsRequest.serverName = unionPResult.getServerName();

        UnionHttpApi.refreshPoints(this, refreshPointsRequest, new DispatcherSuccess<JsonObject>() {
            @Override
            public void onSuccess(String message, JsonObject jsonObject) {
                try {
                    tvMyPoints.setText(jsonObject.get("points").getAsString());
                } catch (Exception e) {
                    Logger.print(TAG, "refreshPoints Exception", e);
                }
            }
        }, new TypeToken<Resp<JsonObject>>() {
        });
    }

    /**
     * Fills texts and visibility from data.ui; when ui is null nothing is filled and the tab setup
     * is skipped.
     */
    private void initUIData() {
        if (data.ui != null) {
            tvTitle.setText(data.ui.headline);
            // For one specific game id the button shows the server-provided amount and currency;
            // every other game shows the order's own. Either way the label, amount and currency
            // are joined by single spaces, such as "Pay 4.99 USD".
            if (TextUtils.equals(MetaData.getInstance(this).getGameId(), "10071")) {
                btnConfirm.setText(data.ui.button + " " + data.ui.shownAmount + " " + data.ui.shownCurrency);
            } else {
                btnConfirm.setText(data.ui.button + " " + unionPResult.getAmount() + " " + unionPResult.getCurrency());
            }

            bannerType = data.ui.bannerType;
            bannerUrl = data.ui.bannerUrl;

            // The banner card hides only when both its title and its description are empty.
            if (TextUtils.isEmpty(data.ui.banner) && TextUtils.isEmpty(data.ui.bannerDesc)) {
                clyIntroduceContainer.setVisibility(View.GONE);
            } else {
                clyIntroduceContainer.setVisibility(View.VISIBLE);
                tvIntroduceTitle.setText(data.ui.banner);
                tvIntroduceDesc.setText(data.ui.bannerDesc);
            }


            tvPointMall.setText(data.ui.pointTab);
            tvMyPointsTitle.setText(data.ui.myPointUi);
            tvMyPoints.setText(data.ui.point);
            tvEarnPointsTitle.setText(data.ui.sendPointUi);
            tvFirstTitle.setText(data.ui.firstTab);
            tvSecondTitle.setText(data.ui.sumTab);
            tvEmptyFirstText.setText(data.ui.waitUi);
            if (Screen.isScreenLandscape(this)) {
                tvEmptyText.setText(data.ui.waitUi);
            }


            // isShownPoint alone controls the points card here; initTab also counts it when
            // deciding whether anything is shown at all.
            clyPointsContainer.setVisibility(data.ui.isShownPoint ? View.VISIBLE : View.GONE);
            initTab();
        }
    }

    /**
     * In landscape, when all three flags are false, both list containers hide and the shared empty
     * view shows. When both tabs are enabled, the first tab's items go in the first list and the
     * sum items in the second. When only sum is enabled, its items move into the first list with
     * sum styling and the second container hides. When only points is enabled, the first list
     * shows its empty state.
     */
    private void initTab() {
        if (Screen.isScreenLandscape(this)) {
            if (!data.ui.isShownFirst && !data.ui.isShownPoint && !data.ui.isShownSum) {
                clyFirstContainer.setVisibility(View.GONE);
                clySecondContainer.setVisibility(View.GONE);
                clyEmptyAllContainer.setVisibility(View.VISIBLE);
            } else {
                if (data.ui.isShownFirst || data.ui.isShownSum) {
                    clyFirstContainer.setVisibility(View.VISIBLE);
                    clySecondContainer.setVisibility(View.VISIBLE);
                } else {
                    clyFirstContainer.setVisibility(View.VISIBLE);
                    clySecondContainer.setVisibility(View.GONE);
                }
                clyEmptyAllContainer.setVisibility(View.GONE);
            }
            if (data.ui.isShownFirst) {
                lightUpTab(0, false, data.ui.firstItems);
                if (data.ui.isShownSum) {
                    lightUpTab(1, true, data.ui.sumItems);
                } else {
                    clySecondContainer.setVisibility(View.GONE);
                }
            } else if (data.ui.isShownSum) {
                lightUpTab(0, true, data.ui.sumItems);
                clySecondContainer.setVisibility(View.GONE);
            } else {
                showEmptyView(0);
            }
        } else {
            // Portrait hides the whole gifts area when nothing is enabled. Otherwise it shows only
            // the titles of enabled tabs, shows the red dot only when both tabs exist, and lights
            // the first enabled tab.
            if (!data.ui.isShownFirst && !data.ui.isShownPoint && !data.ui.isShownSum) {
                clyGiftPointsContainer.setVisibility(View.GONE);
            } else {
                tvFirstTitle.setVisibility(data.ui.isShownFirst ? View.VISIBLE : View.GONE);
                tvSecondTitle.setVisibility(data.ui.isShownSum ? View.VISIBLE : View.GONE);
                vRedDot.setVisibility(data.ui.isShownSum && data.ui.isShownFirst ? View.VISIBLE : View.GONE);
                if (data.ui.isShownFirst) {
                    lightUpTab(0, false, data.ui.firstItems);
                } else if (data.ui.isShownSum) {
                    lightUpTab(1, true, data.ui.sumItems);
                } else {
                    showEmptyView(0);
                }
            }
        }
    }

    /**
     * index picks the list slot; changeTitle gives the items red text and, in landscape slot 0,
     * switches the title to the sum tab's text. Portrait has one list, so index 1 still fills
     * firstAdapter and only selects which title is highlighted, at size 10 against 9 and in the
     * highlight colour. A null or empty list clears the adapter.
     */
    private void lightUpTab(int index, boolean changeTitle, List<PstUiEntity> listData) {
        if (!Screen.isScreenLandscape(this)) {
            tvFirstTitle.setTextSize(index == 0 ? 10 : 9);
            tvSecondTitle.setTextSize(index == 1 ? 10 : 9);
            tvFirstTitle.setTextColor(ContextCompat.getColor(this, Resource.getColor(this, index == 0 ? "union_d61c36" : "union_666666")));
            tvSecondTitle.setTextColor(ContextCompat.getColor(this, Resource.getColor(this, index == 1 ? "union_d61c36" : "union_666666")));
        }
        if (index == 0) {
            firstAdapter.setShowRedText(changeTitle);
            if (Screen.isScreenLandscape(this)) {
                tvFirstTitle.setText(changeTitle ? data.ui.sumTab : data.ui.firstTab);
            }
            if (listData != null && !listData.isEmpty()) {
                firstAdapter.setData(listData);
            } else {
                firstAdapter.clear();
            }
            firstAdapter.notifyDataSetChanged();
        } else if (index == 1) {
            if (listData != null && !listData.isEmpty()) {
                if (Screen.isScreenLandscape(this)) {
                    secondAdapter.setShowRedText(changeTitle);
                    secondAdapter.setData(listData);
                } else {
                    firstAdapter.setShowRedText(changeTitle);
                    firstAdapter.setData(listData);
                }
            } else {
                if (Screen.isScreenLandscape(this)) {
                    secondAdapter.clear();
                } else {
                    firstAdapter.clear();
                }
            }
            if (Screen.isScreenLandscape(this)) {
                secondAdapter.notifyDataSetChanged();
            } else {
                firstAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces a list with its empty state. Slot 0 hides the first title and list, plus the
     * divider line in portrait, then shows the empty icon and text. Slot 1 hides the second title
     * and rvSecond, which is only looked up in landscape.
     */
    private void showEmptyView(int index) {
        if (index == 0) {
            tvFirstTitle.setVisibility(View.GONE);
            rvFirst.setVisibility(View.GONE);
            // vFirstLine is looked up only in portrait, so this check keeps landscape from
            // touching a null view.
            if (Screen.isScreenPortrait(this)) {
                vFirstLine.setVisibility(View.GONE);
            }
            ivEmptyFirstIcon.setVisibility(View.VISIBLE);
            tvEmptyFirstText.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            tvSecondTitle.setVisibility(View.GONE);
            rvSecond.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the order from the cache if needed and logs the confirm, then branches on the
     * channel's cft. Value 1 hands the order, parent activity and dispatcher to a method of
     * another class by reflection; value 2 creates a server order. Any other value only logs and
     * leaves the screen open.
     */
    private void getDetails(PstChannel pstChannel) {
        if (!hasUnionPResult(this)) {
            doPurchaseFailureCallback(-1, "unionPResult is null,please try it again.");
            return;
        }
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("click_pid", item.data.pid);
            params.put("spw", item.data.spw);
            params.put("sku_id", unionPResult.getSkuId());
            params.put("amount", unionPResult.getAmount());
            params.put("currency", unionPResult.getCurrency());
            params.put("sku_desc", unionPResult.getSkuDesc());

            params.put("is_first", item.data.isFirst);
            params.put("is_sum", item.data.isSum);
            params.put("is_last", item.data.isLast);

            uploadLog("sdk_pid_confirm_pid", params);
        } catch (Exception e) {
            Log.e(TAG, "uploadLog error");
        }

        if (pstChannel.cft == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both are required by the reflective call; without them the purchase
                        // fails before any class lookup.
                        if (parentActivity == null || dispatcher == null) {
                            doPurchaseFailureCallback(-1, "pay failed,please try it again.");
                            return;
                        }
                        // The class and method are resolved by name at run time, so a missing
                        // class or method, or an exception thrown by the call, lands in the catch
                        // and fails the purchase.
                        Class cls = Class.forName("com.dalrevex.sdk.UnionSDK");
                        Object instance = cls.getMethod("getInstance").invoke(cls);
                        cls.getMethod("a", Activity.class, UnionPay.class, Dispatcher.class).invoke(cls.cast(instance), parentActivity, unionPResult, dispatcher);
                        // finish follows only a successful call; the dispatcher was handed on, so
                        // this activity does not report a result on this path.
                        finish();
                    } catch (Exception e) {
                        doPurchaseFailureCallback(-1, "pay failed,please try it again.");
                        e.printStackTrace();
                    }
                }
            });
        } else if (pstChannel.cft == 2) {
            createOrderWithThird(pstChannel);
        }
    }

    /**
     * Builds an order request from the current order plus the channel's pw and posts it with a
     * loading indicator. On a response with a non-empty pwdUrl it opens that payment page outside
     * the app or in an in-app dialog. A missing pwdUrl or parentActivity, a failure code or an
     * error all end in doPurchaseFailureCallback.
     */
    private void createOrderWithThird(PstChannel pstChannel) {
        CreateOrder createOrder = new CreateOrder();
        createOrder.setSkuId(unionPResult.getSkuId());
        createOrder.setAmount(unionPResult.getAmount() + "");
        createOrder.setCurrency(unionPResult.getCurrency());
        createOrder.setServerId(unionPResult.getServerId());
        createOrder.setServerName(unionPResult.getServerName());
        createOrder.setRoleId(unionPResult.getRoleId());
        createOrder.setRoleName(unionPResult.getRoleName());
        createOrder.setCpOrderId(unionPResult.getCpOrderId());
        createOrder.setPayWay(pstChannel.pw);
        createOrder.setExt(unionPResult.getExt());

        // If a put throws, the object keeps whatever was added before it and the request is still
        // sent with it; spw is included only when non-empty.
        JSONObject customDataObject = new JSONObject();
        try {
            customDataObject.put("language", Device.get(7));
            customDataObject.put("if_notice_adjust", "1");

            if (!TextUtils.isEmpty(pstChannel.spw)) {
                customDataObject.put("spw", pstChannel.spw);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        createOrder.setCustomData(customDataObject.toString());

        //loading
        ViewManager.showLoading(this);

        UnionHttpApi.createOrder(this, createOrder, new DispatcherCallback<PstOrderInfo>() {
            @Override
            public void onSuccess(String message, PstOrderInfo orderInfo) {
                ViewManager.dismissLoading();
                // All three must hold: an order, a non-empty pwdUrl, and a parent activity to
                // launch from.
                if (orderInfo != null && !TextUtils.isEmpty(orderInfo.pwdUrl) && parentActivity != null) {

                    try {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("click_pid", item.data.pid);
                        params.put("spw", item.data.spw);
                        params.put("sku_id", orderInfo.skuId);
                        params.put("amount", orderInfo.amount);
                        params.put("currency", orderInfo.currency);
                        params.put("sku_desc", unionPResult.getSkuDesc());

                        params.put("is_first", item.data.isFirst);
                        params.put("is_sum", item.data.isSum);
                        params.put("is_last", item.data.isLast);

                        params.put("order_id", orderInfo.orderId);

                        uploadLog("sdk_pid_create_pid", params);
                    } catch (Exception e) {
                        Log.e(TAG, "uploadLog error");
                    }

                    // This branch only sets the result code, or fails the dispatcher when no page
                    // opens. The dispatcher is passed on only in the in-app branch below.
                    if (pstChannel.isOutsideBrowser) {
                        try {
                            CustomTabsSession customTabsSession = CommonStorage.customTabsSession;
                            CustomTabsIntent intent = new CustomTabsIntent.Builder(customTabsSession)
                                    .setUrlBarHidingEnabled(true)
                                    .setShowTitle(true)
                                    .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                                    .build();
                            // The tab is launched from parentActivity rather than this activity,
                            // and the session is null if the service never connected. setResult
                            // then returns RESULT_CODE_PST to whoever started this activity for a
                            // result.
                            intent.launchUrl(parentActivity, Uri.parse(orderInfo.pwdUrl));
                            PstActivity.this.setResult(UnionConstants.RESULT_CODE_PST);
                        } catch (Exception e) {
                            Log.e("WebView", "exception ", e);
                            try {
                                // Fallback when the custom tab cannot be launched. With
                                // Intent.URI_INTENT_SCHEME, "intent:" URIs are parsed too.
                                // BROWSABLE is added and the component and selector cleared, so
                                // the URI cannot name an explicit target.
                                Intent browserIntent = Intent.parseUri(orderInfo.pwdUrl, Intent.URI_INTENT_SCHEME);
                                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                browserIntent.setComponent(null);
                                browserIntent.setSelector(null);
                                parentActivity.startActivity(browserIntent);
                                PstActivity.this.setResult(UnionConstants.RESULT_CODE_PST);
                            } catch (Exception e2) {
                                Log.e("WebView", "exception ", e2);
                                doPurchaseFailureCallback(-1, "pay failed,please try it again.");
                            }
                        }

                        // finish runs in every outcome of this branch, including after the failure
                        // callback has already requested it.
                        finish();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is given the dispatcher; this activity does not
                                // notify it on this path.
                                WebViewDialogManager.getInstance().openPstUrl(parentActivity, orderInfo.pwdUrl, dispatcher);
                                finish();
                            }
                        });
                    }
                } else {
                    doPurchaseFailureCallback(-1, "createOrder failed,please try it again.");
                }
            }

            // Server failure codes and messages pass through unchanged to the dispatcher.
            @Override
            public void onFailure(int code, String message) {
                doPurchaseFailureCallback(code, message);
            }

            // Exceptions are reported with code -1 and their message, which may be null.
            @Override
            public void onError(Exception e) {
                doPurchaseFailureCallback(-1, e.getMessage());
            }
        }, new TypeToken<Resp<PstOrderInfo>>() {
        });
    }

    /**
     * Sends a parameter-only analytics event under eventKey using the application context. Any
     * exception is logged and swallowed, so tracking cannot interrupt a payment step.
     */
    private void uploadLog(String eventKey, HashMap<String, Object> params) {
        try {
            SDKTrackManager.getInstance().trackParamOnlyLog(getApplicationContext(), eventKey, params);
        } catch (Exception e) {
            Log.e(TAG, "uploadLog:" + e.getMessage());
        }
    }

    /**
     * Can be called from any thread, since UI work goes through runOnUiThread. The error event
     * carries order fields only when an order with a non-empty sku id is known; otherwise it is
     * sent with an empty map.
     */
    private void doPurchaseFailureCallback(int code, String message) {
        ViewManager.dismissLoading();

        // show the error, report it, then always notify the dispatcher and close
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PstActivity.this, message, Toast.LENGTH_LONG).show();

                    try {
                        HashMap<String, Object> params = new HashMap<>();
                        if (unionPResult != null && !TextUtils.isEmpty(unionPResult.getSkuId())) {
                            params.put("sku_id", unionPResult.getSkuId());
                            params.put("amount", unionPResult.getAmount());
                            params.put("currency", unionPResult.getCurrency());
                            params.put("sku_desc", unionPResult.getSkuDesc());
                        }
                        uploadLog("sdk_pid_error_pid", params);
                    } catch (Exception e) {
                        Log.e(TAG, "uploadLog error");
                    }
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "Catch runOnUiThread Toast Exception");
        } finally {
            // Notifying in finally means the dispatcher is reached even if posting the toast
            // throws; from a background thread this runs only after finish has been requested.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dispatcher != null) {
                        DispatcherManager.getInstance().onFailure(dispatcher, code, message);
                    }
                }
            });

            finish();
        }
    }

    /**
     * Writes the order as JSON under the key "unionPResult"; write errors are only logged, and
     * later reads then rely on the field alone.
     */
    private void saveUnionPResult(Context context) {
        if (unionPResult != null) {
            try {
                String unionPayString = new Gson().toJson(unionPResult);
                Cache.getInstance().getFileCache(context).writeString("unionPResult", unionPayString);
            } catch (Exception e) {
                Log.i(TAG, "Catch Cache writeString Exception");
            }
        }
    }

    /**
     * Returns true at once when the field is set. Otherwise it restores the field from the cached
     * JSON, returning false for a missing or empty entry or a parse failure.
     */
    private boolean hasUnionPResult(Context context) {
        if (unionPResult == null) {
            try {
                String unionPayString = Cache.getInstance().getFileCache(context).readString("unionPResult", "");
                if (TextUtils.isEmpty(unionPayString)) {
                    return false;
                }
                unionPResult = new Gson().fromJson(unionPayString, UnionPay.class);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Clears both the field and the cached copy; removal errors are logged and ignored.
     */
    private void resetUnionPResult(Context context) {
        unionPResult = null;
        try {
            Cache.getInstance().getFileCache(context).remove("unionPResult");
        } catch (Exception e) {
            Log.i(TAG, "Catch Cache remove Exception");
        }
    }

    /**
     * getPackageName returns null when no installed browser supports Custom Tabs. Nothing is bound
     * then, and the outside-browser path builds its tab without a session.
     */
    private void bindCustomTabService(Context context) {
        if (customTabsClient != null) {
            return;
        }
        String packageName = CustomTabsClient.getPackageName(context, null);
        if (packageName == null) {
            return;
        }
        CustomTabsClient.bindCustomTabsService(context, packageName, connection);
    }

    /**
     * Exceptions from unbinding are swallowed; unbindService throws IllegalArgumentException for a
     * connection that was never bound, as when no Custom Tabs browser was found.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unbindCustomTabsService();
        } catch (Exception e) {

        }
    }

    /**
     * Nulling connection makes a second call return early instead of unbinding again.
     */
    private void unbindCustomTabsService() {
        if (connection == null) {
            return;
        }
        unbindService(connection);
        customTabsClient = null;
        connection = null;
    }

    /**
     * Plays a short press effect on the view, then runs action.
     */
    private void setAnimation(View view, Action action) {
        ObjectAnimator yScale = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.95f);
        yScale.setInterpolator(new CycleInterpolator(0.5f));
        ObjectAnimator xScale = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.95f);
        xScale.setInterpolator(new CycleInterpolator(0.5f));

        AnimatorSet set = new AnimatorSet();
        set.setDuration(100);
        // after(100) delays the pair by 100 ms. Each scale runs 100 ms with
        // CycleInterpolator(0.5), whose sin(pi*t) curve takes the scale from 1 to 0.95 at 50 ms
        // and back to 1 at 100 ms, so the view dips and recovers.
        set.play(yScale).with(xScale).after(100);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    // The action runs only when the animation ends; a Throwable from it is logged,
                    // not rethrown.
                    action.run();
                } catch (Throwable throwable) {
                    Logger.print("onAnimationEnd throwable:", throwable);
                }
            }
        });
        set.start();
    }

    /**
     * Back does nothing because super is not called, so the user leaves through the close button,
     * which reports the cancel to the dispatcher.
     */
    @Override
    public void onBackPressed() {

    }
}
