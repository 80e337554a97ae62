/*
 * Shows web pages in a full-screen dialog with a native bar of close, refresh, back and forward
 * buttons. The bar sits on the side in landscape and on top in portrait. Links with non-HTTP
 * schemes are handed to other apps as intents, and page file pickers are routed through the host
 * activity. The WebView exposes JavaScript bridge methods that can close the dialog, move back in
 * history, return user and device data, open native dialogs, launch stores and update the cached
 * email. Token and user data go only to pages whose origin matches the URL given to openUrl.
 * openUrl must be called before that check can pass, and the host activity must pass its results
 * to onActivityResult for the file picker to finish.
 */
package com.dalrevex.sdk.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.UnionAccount;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.utils.AppUtils;
import com.dalrevex.sdk.common.utils.ClickLocker;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Screen;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.extend.OnSingleClickListener;
import com.dalrevex.sdk.functions.Action;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Built with a full-screen no-title theme; the layout is inflated and views are wired in the
 * constructor, while listeners and WebView clients are attached in onCreate, which runs when
 * show() is first called.
 */
public class WebViewDialog extends DefaultDialog {

    /**
     * Shared throttle for the back key; only the key "signIn" is checked against it, so rapid
     * repeated back presses are dropped.
     */
    protected final ClickLocker locker = new ClickLocker(800L);
    private Activity activity;
    private WebView webview;
    private WebDispatcher jsIDispatcher;
    /**
     * Bound to the main looper so work posted from the JavaScript bridge thread, such as
     * goBackOrDismiss and sendJSInfo, touches the WebView on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout llyContainer;
    private FrameLayout frameLayout;
    private int frameLayoutHeight;
    private int frameLayoutWidth;
    private LinearLayout clyOperaContainer;
    private ImageView ivClose;
    private ImageView ivRefresh;
    private ImageView ivPrev;
    private ImageView ivNext;
    private boolean isLandscape;
    private Action action;
    private ProgressBar progressBar;

    /**
     * Compared against Uri.getScheme(), which keeps the scheme's case as written.
     */
    private List<String> HTTP_SCHEMES = Arrays.asList("http", "https");
    private String requestJsString;
    private OrientationEventListener orientationEventListener;
    /**
     * Scheme, host and port of the page the dialog was opened with, and the page now loading: the
     * user's token and data go only to pages of that origin.
     */
    private String openedOrigin;
    /**
     * Written on the UI thread in onPageStarted and in openUrl, and read from the JavaScript
     * bridge thread in jsAskInfo, hence volatile so the bridge sees the latest page.
     */
    private volatile String pageUrl;

    /**
     * makeJsVars runs before any view exists and captures the token and ids of the user logged in
     * at this moment; the same string is injected on every later title change.
     */
    public WebViewDialog(Activity activity, WebDispatcher dispatcher) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.requestJsString = makeJsVars();
        this.jsIDispatcher = dispatcher;
        // From Android P, a process other than the app's main one needs its own WebView data
        // directory suffix, set before the first WebView of that process is created, which happens
        // later in initView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!activity.getPackageName().equals(processName)) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (IllegalStateException e) {
                    // a WebView of this process already runs with the suffix set by an earlier dialog
                }
            }
        }
        // The layout name is resolved at run time through Resource, so the ids looked up in
        // initView must exist in that layout.
        setContentView(Resource.getLayout(activity,"union_dialog_web_view"));
        initView();
    }

    /**
     * Re-applies immersive flags and the bar layout each time focus changes, so the system bars
     * are hidden again when the dialog regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updateUiFlags();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setWebViewSize();
    }

    /**
     * The layout flags let content draw under the bars, and the hide flags remove them; both sets
     * are needed together.
     */
    private void updateUiFlags() {
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        // IMMERSIVE_STICKY lets the user swipe the bars in temporarily without clearing the flags;
        // it exists only from KitKat, so older devices only dim the bars with LOW_PROFILE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    /**
     * 根据横竖屏调整操作栏的方向和尺寸
     * 横屏时操作栏在侧边，竖屏时操作栏在顶部
     * webview 占满剩余区域
     */
    private void setWebViewSize() {
        // Does nothing until the global layout listener in initView has recorded a positive
        // container size, so calls from the orientation sensor or a focus change before the first
        // layout are ignored.
        if (clyOperaContainer == null || activity == null || 0 >= frameLayoutWidth || 0 >= frameLayoutHeight) {
            return;
        }
        ViewGroup.LayoutParams layoutParamsOperaContainer = clyOperaContainer.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsWebView = webview.getLayoutParams();
        // Example: in landscape, the container lays out horizontally and the bar becomes a
        // vertical column 44 dp wide and full height; in portrait, it is a horizontal row 44 dp
        // tall and full width.
        if (Screen.isScreenLandscape(activity)) {
            //横向
            llyContainer.setOrientation(LinearLayout.HORIZONTAL);
            clyOperaContainer.setOrientation(LinearLayout.VERTICAL);
            int barWidth = Screen.getPixelsFromDp(activity, 44);
            layoutParamsOperaContainer.width = barWidth;
            layoutParamsOperaContainer.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            llyContainer.setOrientation(LinearLayout.VERTICAL);
            clyOperaContainer.setOrientation(LinearLayout.HORIZONTAL);
            int barHeight = Screen.getPixelsFromDp(activity, 44);
            layoutParamsOperaContainer.height = barHeight;
            layoutParamsOperaContainer.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        // The WebView always fills what the bar leaves; setting its params here also requests a
        // new layout, which applies the bar params changed in place above.
        layoutParamsWebView.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParamsWebView.height = LinearLayout.LayoutParams.MATCH_PARENT;
        webview.setLayoutParams(layoutParamsWebView);
    }


    /**
     * Runs on the first show(), after the constructor has built the views, so initListener can
     * attach to ivClose and the WebView without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar at the window level as well as through the decor view flags.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        updateUiFlags();
        initListener();
    }

    /**
     * Looks up views by name through Resource rather than by generated ids, then builds the
     * WebView in code and places it in the frame container.
     */
    private void initView() {
        llyContainer = findViewById(Resource.getId(activity,"lly_container"));
        frameLayout = findViewById(Resource.getId(activity,"fly_web_view_container"));
        clyOperaContainer = findViewById(Resource.getId(activity,"cly_opera_container"));

        ivClose = findViewById(Resource.getId(activity,"iv_close"));
        ivRefresh = findViewById(Resource.getId(activity,"iv_refresh"));
        ivPrev = findViewById(Resource.getId(activity,"iv_prev"));
        ivNext = findViewById(Resource.getId(activity,"iv_next"));

        // The returned WebView is an anonymous subclass whose @JavascriptInterface methods are the
        // bridge the page calls.
        webview = createWebView(activity, activity.getWindow().getDecorView());

        // A 5 px horizontal bar is added as a child of the WebView itself, so it overlays the top
        // edge of the page; webChromeClient toggles it with load progress.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 5);
        progressBar.setLayoutParams(params);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(activity,
                Resource.getDrawable(activity,"union_custom_web_progress")));
        webview.addView(progressBar);
        frameLayout.addView(webview);

        // Records the orientation at creation; setWebViewSize asks Screen afresh each time instead
        // of reading this.
        isLandscape = Screen.isScreenLandscape(getContext());

        // The container's size is unknown until its first layout pass, so the size is captured
        // here and setWebViewSize runs only after that.
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first callback, so the width and height are captured once
                        // and not updated on later layouts.
                        frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        frameLayoutWidth = frameLayout.getWidth();
                        frameLayoutHeight = frameLayout.getHeight();
                        //延迟 50ms 后再调整尺寸
                        frameLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setWebViewSize();
                            }
                        }, 50);
                    }
                }
        );
        // Applied after the WebView is attached to the frame container.
        AndroidBug5497Workaround.assistWebView(webview);

        // 允许取消弹窗
        setCancelable(true);
        // 允许访问 content 资源
        webview.getSettings().setAllowContentAccess(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(true);
        // 开启本地DOM storage
        webview.getSettings().setDomStorageEnabled(true);
        // 禁止系统调整页面字体大小
        webview.getSettings().setTextZoom(100);
        // 打开页面时，自适应手机屏幕
        webview.getSettings().setUseWideViewPort(true);

        webview.getSettings().setAllowFileAccess(true);
    }

    /**
     * Attaches the sensor-based rotation listener, back-key handling, WebView and chrome clients,
     * and the four bar buttons; runs once from onCreate.
     */
    private void initListener() {
        // 监听 旋转
        orientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                Logger.print("WebViewDialog", "onOrientationChanged", orientation);
                setWebViewSize();
            }
        };
        orientationEventListener.enable();

        // The back key is consumed only on its first ACTION_UP; the ACTION_DOWN and repeat events
        // return false and fall through to default handling.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                        // True is returned even when the locker refuses, so a throttled press
                        // still does not reach the dialog's default cancel.
                        if (locker.allowClick("signIn")) {
                            goBackOrDismiss();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // Set here rather than in initView, so the client is attached when show() runs onCreate,
        // right after openUrl starts the load.
        webview.setWebChromeClient(webChromeClient);
        webview.setWebViewClient(new WebViewClient() {

            // Updates pageUrl before the page runs, so the bridge's origin check follows redirects
            // and link navigation, not only the first URL.
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            // The request-based overload is used on newer WebViews and the String overload on
            // older ones; both apply the same rule.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.e("TAG", "shouldOverrideUrlLoading: "+request.getUrl());
                    if (request.getUrl() != null && !TextUtils.isEmpty(request.getUrl().toString())) {
                        if (!request.getUrl().toString().startsWith("http:") && !request.getUrl().toString().startsWith("https:")) {
                            handleIntent(request.getUrl().toString());
                            return true;
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        handleIntent(url);
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        // Each button plays the press animation and acts only when it ends, about 200 ms after the
        // click.
        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        });
        ivRefresh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    @Override
                    public void run() {
                        if (webview != null) {
                            webview.reload();
                        }
                    }
                });
            }
        });
        // Back and forward do nothing when there is no history in that direction; unlike the back
        // key, the back button never dismisses the dialog.
        ivPrev.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    @Override
                    public void run() {
                        if (webview != null) {
                            if (webview.canGoBack()) {
                                webview.goBack();
                            }
                        }
                    }
                });

            }
        });
        ivNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setAnimation(v, new Action() {
                    @Override
                    public void run() {
                        if (webview != null) {
                            if (webview.canGoForward()) {
                                webview.goForward();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The action runs when the page calls jsAskUpdateConsentMode; it may be set at any time before
     * that call, and null means the call is only logged.
     */
    public void setConsentModeAction(Action action) {
        this.action = action;
    }

    private String spliceUrl(String url) {
        try {
            UnionRole unionRole = AuthManager.currentLoginRole();
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append(url.contains("?") ? "&token=" : "?token=");
            sb.append(AuthManager.currentLoginUser(activity).getSourceToken());
            sb.append("&user_id=").append(AuthManager.currentLoginUser(activity).getUserId());
            sb.append("&server_id=").append(unionRole.getServerId());
            sb.append("&role_id=").append(unionRole.getRoleId());
            sb.append("&server_name=").append(URLEncoder.encode(unionRole.getServerName(), "UTF-8"));
            sb.append("&role_name=").append(URLEncoder.encode(unionRole.getRoleName(), "UTF-8"));
            sb.append("&open_source=sdk");
            url = sb.toString();
        } catch (Exception e) {
            Logger.print("WebViewDialog - spliceUrl error", e.toString());
        } finally {
            Logger.print("WebViewDialog - spliceUrl success");
            return url;
        }
    }


    private void handleIntent(String url) {

        String fallbackPackage = "";
        try {
            Intent targetIntent;
            if (url.startsWith("intent://")) {
                targetIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // The page may not name an explicit or non-browsable target.
                targetIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                targetIntent.setComponent(null);
                targetIntent.setSelector(null);
                // Read only after parsing succeeds; if parseUri throws, it stays "" and
                // handleCatch shows the error message instead of opening a store.
                fallbackPackage = targetIntent.getPackage();
            } else {
                targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            // Throws ActivityNotFoundException when no app handles the intent, which routes to
            // handleCatch with the package named in the URL.
            activity.startActivity(targetIntent);
        } catch (Exception e) {
            handleCatch(e, fallbackPackage);
        }

    }

    /**
     * With a package name, the user is sent to its store listing; without one, for example a
     * "tel:" link with no dialer, the exception's message is shown.
     */
    private void handleCatch(Exception e, String fallbackPackage) {
        if (!TextUtils.isEmpty(fallbackPackage)) {
            toGooglePlay(fallbackPackage);
        } else {
            Toaster.show(activity, e.getMessage());
        }
    }

    /**
     * Tries the market scheme first and, when no app handles it, opens the store's web page for
     * the same id.
     */
    private void toGooglePlay(String fallbackPackage) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + fallbackPackage)));
        } catch (android.content.ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + fallbackPackage)));
        }
    }

    private boolean shouldOverrideUrlLoadingInner(final WebView view, final String url) {
        if (!TextUtils.isEmpty(url)) {

            Uri uri = Uri.parse(url);

            if (uri != null) {

                if ("intent".equals(uri.getScheme())) {
                    try {
                        Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                activity.startActivity(Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME));
                                return true;
                            }
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            if (!TextUtils.isEmpty(fallbackUrl)) {
                                if (fallbackUrl.startsWith("market://")) {
                                    startAppMarketWithUrl(activity, fallbackUrl, false);
                                } else {
                                    view.loadUrl(fallbackUrl);
                                }
                                return true;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if (!HTTP_SCHEMES.contains(uri.getScheme())) {
                    startUrl(activity, url, true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Silently returns on a null context or empty URL and swallows any launch failure, so callers
     * cannot tell whether an activity started.
     */
    public static void startUrl(Context context, String url, boolean isSingleTask) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed when the context is not an Activity, such as an application
            // context.
            if (isSingleTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only if one of the activities that resolve the intent with MATCH_DEFAULT_ONLY
     * belongs to the given package; an empty match list gives false.
     */
    public static boolean hasActivity(Context context, Intent intent, String packageName) {
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pins the intent to the store app when newTask is true or when that app can handle the URL,
     * otherwise lets the system choose; on failure, it retries through startUrl with no package
     * pin.
     */
    public static void startAppMarketWithUrl(Context context, String url, boolean newTask) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // With newTask true, the store package is pinned even if it is not installed, so the
            // launch throws and the catch falls back to an unpinned view.
            if (newTask || hasActivity(context, intent, "com.android.vending")) {
                intent.setPackage("com.android.vending");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                startUrl(context, url, true);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Sets the trusted origin and pageUrl before loading, so bridge calls and title injection are
     * accepted for this page from its first callback; show() then runs onCreate on first use.
     */
    public void openUrl(String url) {
        openedOrigin = origin(url);
        pageUrl = url;
        webview.loadUrl(url);
        show();
    }

    private WebView createWebView(final Context context, final View parent) {
        return new DefaultWebView(context) {


            // Called from the bridge thread.
            @JavascriptInterface
            public void close() {
                dismiss();
            }

            // goBackOrDismiss posts to the main handler, so calling it from the bridge thread is
            // allowed.
            @JavascriptInterface
            public void jsAskBack(String str) {
                goBackOrDismiss();
            }

            // Returns the JSON user info to the calling script and also pushes it to the page's
            // sendJSInfo function; pages from another origin get "" and no push.
            @JavascriptInterface
            public String jsAskInfo(String jsStr) {
                return isOpenedOrigin(pageUrl) ? sendJSInfo(jsStr, handler, webview) : "";
            }

            // Forwards the raw string unchanged; with no dispatcher, the call is ignored.
            @Override
            @JavascriptInterface
            public void jsAskConsume(String jsStr) {
                if (jsIDispatcher != null) {
                    jsIDispatcher.jsAskConsume(jsStr);
                }
            }

            // Runs the action on the bridge thread, not the UI thread; any Throwable is logged so
            // it does not escape into the WebView.
            @JavascriptInterface
            public void jsAskUpdateConsentMode() {
                Logger.print("WebViewDialog - jsAskUpdateConsentMode");
                if (action != null) {
                    try {
                        action.run();
                    } catch (Throwable throwable) {
                        Logger.print("WebViewDialog - jsAskUpdateConsentMode", throwable);
                    }
                }
            }

            // Adds the browsable category and clears the explicit component before starting; parse
            // or launch errors are logged only.
            @Override
            @JavascriptInterface
            public void jsAskToBrowsable(String eventKind) {
                try {
                    Intent browsableIntent = Intent.parseUri(eventKind, Intent.URI_INTENT_SCHEME);
                    browsableIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    browsableIntent.setComponent(null);
                    activity.startActivity(browsableIntent);
                } catch (Exception e) {
                    Log.e("WebView", "exception ", e);
                }
            }

            // An empty kind is ignored; otherwise, the native dialog class is found by reflection
            // on the UI thread, so a build without that class only logs ClassNotFoundException.
            @Override
            @JavascriptInterface
            public void jsAskOpenNativeDialog(final String eventKind) {
                Logger.print("WebViewDialog", "jsAskOpenNativeDialog");
                if (TextUtils.isEmpty(eventKind)) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // "accountCancel" and "accountLink" open their own dialogs; any other
                            // kind is passed as the second argument of
                            // launchAccountBindOrSwitchDialog.
                            Class featureLaunch = Class.forName("com.dalrevex.sdk.feature.FeatureLaunch");
                            if (TextUtils.equals(eventKind, "accountCancel")) {
                                Method method = featureLaunch.getMethod("launchAccountCancellationDialog", Activity.class);
                                method.invoke(featureLaunch, activity);
                            } else if (TextUtils.equals(eventKind, "accountLink")) {
                                Method method = featureLaunch.getMethod("launchAccountLinkDialog", Activity.class);
                                method.invoke(featureLaunch, activity);
                            } else {
                                Method method = featureLaunch.getMethod("launchAccountBindOrSwitchDialog", Activity.class, String.class);
                                method.invoke(featureLaunch, activity, eventKind);
                            }
                        } catch (Exception e) {
                            Log.e("WebView", "jsAskOpenNativeDialog method.invoke exception ", e);
                        }
                    }
                });
            }

            // eventKind is a package name: if AppUtils reports it installed, the app is launched;
            // otherwise, mallUrl is handed to AppUtils.rateNow for that package.
            @JavascriptInterface
            public void jsAskOpenStore(String eventKind, String mallUrl) {
                if (!TextUtils.isEmpty(eventKind)) {
                    // When the installed package is this app itself, nothing happens, so the
                    // dialog does not relaunch its own host.
                    if (AppUtils.checkPackInfo(activity, eventKind)) {
                        if (!TextUtils.equals(eventKind, context.getPackageName())) {
                            Intent launchIntent = context.getPackageManager()
                                    .getLaunchIntentForPackage(eventKind);
                            if (launchIntent != null) {
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(launchIntent);
                            }
                        }
                    } else {
                        AppUtils.rateNow(context, mallUrl, eventKind);
                    }
                } else {
                    Log.e("UnionSDK", "packageName is empty");
                }
            }

            // Changes the cached login user in memory: the union account, the user info account
            // and the email of every bound account whose type is "goat".
            @JavascriptInterface
            public void jsAskToUpdateEmail(final String email) {
                Logger.print("WebViewDialog", "jsAskToUpdateEmail", email);
                if (AuthManager.currentLoginUser(getContext()) != null) {
                    AuthManager.currentLoginUser(getContext()).setUnion(email);
                    AuthManager.currentLoginUser(getContext()).getUnionUserInfo().account = email;
                    // Each matching bound account is updated, not only the first; accounts of
                    // other types keep their email.
                    for (UnionAccount boundAccount : AuthManager.currentLoginUser(getContext()).getAllBind()) {
                        if (TextUtils.equals(boundAccount.type, "goat")) {
                            boundAccount.email = email;
                        }
                    }
                }
                Logger.print("WebViewDialog", "jsAskToUpdateEmail", AuthManager.currentLoginUser(getContext()));
            }
        };
    }

    /**
     * Created in a field initializer, so it exists before the constructor body and initListener
     * can attach it; it keeps the file callbacks in the dialog's fields until onActivityResult
     * answers them.
     */
    private DefaultWebChromeClient webChromeClient = new DefaultWebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A pending callback from an earlier picker is answered with null first, because the
            // WebView expects each callback to receive exactly one value.
            if (mFilePathCallback5 != null) {
                mFilePathCallback5.onReceiveValue(null);
                mFilePathCallback5 = null;
            }
            mFilePathCallback5 = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
            Intent chooserIntent = Intent.createChooser(intent, "选择图片");
            // The result goes to the host activity under FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5;
            // returning false after a failure tells the WebView no picker is showing, so the
            // stored callback is cleared.
            try {
                activity.startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5);
                return true;
            } catch (Exception e) {
                mFilePathCallback5 = null;
                return false;
            }
        }

        // Single-file picker path; it keeps one Uri callback, answered under
        // FILE_CHOOSER_RESULT_CODE, and a launch failure leaves that callback stored.
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mFilePathCallback = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            try {
                activity.startActivityForResult(
                        Intent.createChooser(intent, "File Browser"),
                        FILE_CHOOSER_RESULT_CODE);
            } catch (Exception e) {
            }

        }

        // Example: progress 40 shows the bar at 40; progress 100 hides it, and the next load's
        // first lower value shows it again.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        // Injects the JavaScript variables built at construction each time a title arrives, but
        // only for pages of the origin given to openUrl.
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (isOpenedOrigin(pageUrl)) {
                view.loadUrl(requestJsString);
            }
        }
    };

    /**
     * Posted to the main looper because it is called from the back key and from the bridge thread;
     * with history it moves back one page, otherwise it closes the dialog.
     */
    private void goBackOrDismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webview != null && webview.canGoBack()) {
                    webview.goBack();
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Request codes used with the host activity's startActivityForResult; onActivityResult tells
     * the two pickers apart by them.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 5173;
    private static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 5174;
    /**
     * At most one callback of each kind is pending; each is set to null after it is answered.
     */
    private ValueCallback<Uri> mFilePathCallback;
    private ValueCallback<Uri[]> mFilePathCallback5;

    /**
     * The pickers were started by the activity, so their results reach the activity; it must call
     * this method with them, or the page's file input stays waiting.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            Uri result = null;
            if (mFilePathCallback == null) {
                return;
            }
            // A cancelled pick or missing data answers the single-file callback with null.
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            mFilePathCallback.onReceiveValue(result);
            mFilePathCallback = null;
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5) {
            // Requests whose callback is already answered or was never set are ignored.
            if (mFilePathCallback5 == null) {
                return;
            }
            Uri[] results = null;
            // A single pick comes back in getData(); a multiple pick comes in ClipData, for
            // example three selected images give an array of three Uris in selection order.
            if (intent != null) {
                if (intent.getData() != null) {
                    results = new Uri[]{intent.getData()};
                } else {
                    if (intent.getClipData() != null) {
                        final int numSelectedFiles = intent.getClipData().getItemCount();
                        results = new Uri[numSelectedFiles];
                        for (int i = 0; i < numSelectedFiles; i++) {
                            results[i] = intent.getClipData().getItemAt(i).getUri();
                        }
                    }
                }
            }
            // When neither form is present, parseResult derives the answer from the result code
            // and intent, which gives null for a cancelled pick.
            if (results != null) {
                mFilePathCallback5.onReceiveValue(results);
            } else {
                mFilePathCallback5.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            }
            mFilePathCallback5 = null;
        }
    }


    /**
     * 拼接注入页面的 js 变量
     */
    private String makeJsVars() {
        // Reads the current login user without a null check, so the dialog must be built while a
        // user is logged in. Each value is placed inside single quotes in a "javascript:" URL;
        // appId falls back to the package name when the metadata value is empty.
        String authorization = AuthManager.currentLoginUser(activity).getToken();
        String gaid = Device.get(3);
        String deviceId = Device.get(4);
        String gameId;
        String appId;
        MetaData metaData = MetaData.getInstance(activity);
        gameId = metaData.getGameId();
        appId = metaData.getValue("UNION_APP_ID");
        String userId = AuthManager.currentLoginUser(activity).getUserId();
        return "javascript:var authorization=('" + authorization
                + "');var userId =('" + userId
                + "');var deviceType =('android');var deviceId =('"
                + deviceId + "');var language =('"
                + Device.get(7) + "');var gameId=('"
                + gameId + "');var appId=('"
                + (TextUtils.isEmpty(appId) ? activity.getPackageName() : appId)
                + "');var advertisingId='" + gaid + "'";
    }

    /**
     * 组装用户信息并传给页面 js
     */
    private String sendJSInfo(String eventKind, Handler handler, final WebView webView) {
        // With no WebView, nothing is built or pushed and the page gets "".
        if (webView == null) {
            return "";
        }
        String authorization = AuthManager.currentLoginUser(activity).getToken();
        String deviceName = Build.MODEL;
        String deviceOsVersion = Build.VERSION.RELEASE;
        String gaid = Device.get(3);
        String ip = Device.get(5);
        String deviceId = Device.get(4);
        String androidId = Device.get(2);
        String language = Device.get(7);
        String appVersion = Device.get(10);
        // Seconds since the epoch, truncated by integer division: 12345678 ms gives "12345".
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String gameId;
        String aid = "0";
        String cid = "0";
        String oid = "0";
        String platform;
        String appId;
        String target = "gb";
        MetaData metaData = MetaData.getInstance(activity);
        gameId = metaData.getGameId();
        platform = metaData.getValue("UNION_PLATFORM");
        appId = metaData.getValue("UNION_APP_ID");
        Map<Object, Object> maps = new HashMap<Object, Object>();
        maps.put("apiversion", "v2");
        maps.put("authorization", authorization);
        maps.put("deviceType", "android");
        maps.put("deviceId", deviceId);
        maps.put("androidId", androidId);
        maps.put("advertisingId", gaid);
        maps.put("language", language);
        maps.put("deviceName", deviceName);
        maps.put("deviceOsVersion", deviceOsVersion);
        maps.put("ip", ip);
        maps.put("timestamp", timestamp);
        maps.put("appVersion", appVersion);
        maps.put("sign", "");
        maps.put("oaid", "");
        maps.put("serial", "serial");
        maps.put("sdkVersion", Device.get(13));
        maps.put("gameId", gameId);
        maps.put("platform", platform);
        maps.put("appId", (TextUtils.isEmpty(appId) ? activity.getPackageName() : appId));
        maps.put("cid", cid);
        maps.put("aid", aid);
        maps.put("oid", oid);
        maps.put("target", target);
        String aaid = "";
        // An absent value becomes "" rather than a null JSON field.
        if (Device.get(31) != null) {
            aaid = Device.get(31);
        }
        maps.put("aaid", aaid);
        maps.put("userId", AuthManager.currentLoginUser(activity).getUserId());

        // Role fields are added only when a role is logged in; otherwise, the JSON has no role or
        // server keys.
        UnionRole role = AuthManager.currentLoginRole();
        if (role != null) {
            maps.put("roleId", role.getRoleId());
            maps.put("roleName", role.getRoleName());
            maps.put("roleLevel", role.getRoleLevel() + "");
            maps.put("serverId", role.getServerId());
            maps.put("serverName", role.getServerName());
        }
        // The JSON text is spliced unquoted as the argument of sendJSInfo, so the page receives an
        // object literal.
        String userInfo = new JSONObject(maps).toString();
        Log.e("WebView", "sendJSInfo");
        // The bridge thread cannot touch the WebView, so the push is posted to the main looper;
        // runOnUiThread then runs at once, because it is already on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("WebView", "sendJSInfo : handler");
                        webView.loadUrl("javascript:sendJSInfo(" + userInfo + ")");
                    }
                });
            }
        });
        return userInfo;
    }

    /**
     * 刷新用户的token
     */
    public void callJS() {
        // Skipped for pages outside the opened origin and before openUrl has set that origin.
        if (!isOpenedOrigin(pageUrl)) {
            return;
        }
        // Older WebViews run the script through a "javascript:" URL, newer ones through
        // evaluateJavascript, whose result is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String token = AuthManager.currentLoginUser(activity).getToken();
                    webview.loadUrl("javascript:nativeCallJSRefreshToken('" + token + "')");
                }
            });

        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The token is read when the runnable runs on the UI thread, so the page gets
                    // the token current at that moment, not the one captured in requestJsString.
                    String token = AuthManager.currentLoginUser(activity).getToken();
                    String jsFunc = "nativeCallJSRefreshToken('" + token + "')";
                    webview.evaluateJavascript(jsFunc, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
        }

    }

    /**
     * CycleInterpolator(0.5) follows half a sine wave, so each property goes out and back:
     * translationY 0→5→0 and scaleX 1→0.95→1.
     */
    private void setAnimation(View view, final Action action) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, 5);
        translationY.setInterpolator(new CycleInterpolator(0.5f));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.00f, 0.95f);
        scaleX.setInterpolator(new CycleInterpolator(0.5f));
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(100);
        // Both animators start together after a 100 ms delay and last 100 ms, so the action runs
        // about 200 ms after the click.
        animSet.play(translationY).with(scaleX).after(100);
        // The action runs on the UI thread when the set ends; a Throwable from it is logged and
        // does not stop the animation.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    action.run();
                } catch (Throwable throwable) {
                    Logger.print("onAnimationEnd throwable:", throwable);
                }
            }
        });
        animSet.start();
    }

    private static String origin(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
    }

    private boolean isOpenedOrigin(String url) {
        return url != null && openedOrigin != null && openedOrigin.equals(origin(url));
    }

    /**
     * Stops the orientation sensor enabled in initListener, so it no longer calls setWebViewSize
     * after the dialog leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }
}
