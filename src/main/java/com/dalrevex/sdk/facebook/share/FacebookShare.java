/*
 * Shares a link, a local picture or a screenshot of the current activity to Facebook and reports
 * the outcome through the ShareCallback that share stores. share turns the picture into
 * ShareContent and hands it to showShareDialog. That method creates a fresh CallbackManager in a
 * shared field and registers the result handler. The host activity must forward onActivityResult
 * here for the dialog's result to arrive, and every result path clears the manager so later
 * activity results are dropped.
 */
package com.dalrevex.sdk.facebook.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.share.ShareCallback;
import com.dalrevex.sdk.share.ShareLinkPicture;
import com.dalrevex.sdk.share.ShareLocalPicture;
import com.dalrevex.sdk.share.SharePicture;
import com.dalrevex.sdk.share.ShareScreenshotPicture;

import java.util.ArrayList;
import java.util.List;

public class FacebookShare {

    private static volatile FacebookShare instance;
    private FacebookShare() {}
    public static FacebookShare getInstance() {
        if (instance == null) {
            instance = new FacebookShare();
        }
        return instance;
    }

    public static final int SHARE = 3685;
    private CallbackManager callbackManager;
    /**
     * Caller callback kept for the asynchronous dialog result; replaced on each share call.
     */
    private ShareCallback callback;

    public void share(Activity activity, SharePicture picture, ShareCallback callback) {
        this.callback = callback;

        // Link shares send the URL and the quote, each set only when non-empty.
        if (picture instanceof ShareLinkPicture) {
            ShareLinkPicture linkPicture = (ShareLinkPicture) picture;
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            if (!TextUtils.isEmpty(linkPicture.shareLinkUrl))
                builder.setContentUrl(Uri.parse(linkPicture.shareLinkUrl)); //分享网页链接
            if(!TextUtils.isEmpty(linkPicture.quote))
                builder.setQuote(linkPicture.quote);

            showShareDialog(activity,builder.build());

        } else {
            Bitmap bitmap = null;
            if (picture instanceof ShareLocalPicture) {
                bitmap = ((ShareLocalPicture) picture).toBitmap();
            } else if (picture instanceof ShareScreenshotPicture) {
                // Enabling the decor view's drawing cache lets getDrawingCache return the rendered
                // window as a bitmap.
                activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
                bitmap = activity.getWindow().getDecorView().getDrawingCache();
            }

            if (bitmap != null) {
                List<SharePhoto> list = new ArrayList<>();
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                list.add(photo);
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhotos(list)
                        .build();

                showShareDialog(activity,content);

            } else {
                // Reached when the picture is none of the handled types or no bitmap was produced.
                callback.onFailure("SharePhotoContent is null");
            }
        }
    }

    private void showShareDialog(final Activity activity, ShareContent content) {
        ShareDialog shareDialog = new ShareDialog(activity);
        // New manager per dialog, so only the latest share's result is routed.
        callbackManager = CallbackManager.Factory.create();
        FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d("plugin-facebook","onSuccess");
                callbackManager = null;
                if (result != null) {
                    Log.d("plugin-facebook","postId:" + result.getPostId());
                }
                if (callback != null)
                    callback.onSuccess("success");
            }

            @Override
            public void onCancel() {
                Log.d("plugin-facebook","onCancel");
                Log.d("plugin-facebook","onCancel:");
                callbackManager = null;
                if (callback != null)
                    callback.onFailure("Cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("plugin-facebook","onError");
                callbackManager = null;
                if (error != null) {
                    Log.d("plugin-facebook","onError:" + error.getMessage());
                }
                if (callback != null)
                    callback.onFailure(error != null ? error.getMessage() : "Share error");
            }
        };
        shareDialog.registerCallback(callbackManager, shareCallback);

        // Link content is shown only if the dialog reports it can display link shares, otherwise
        // failure is reported at once; photo content is shown without that check.
        if (content instanceof ShareLinkContent) {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                shareDialog.show(content);
            } else {
                callbackManager = null;
                if (callback != null)
                    callback.onFailure("ShareDialog canShow false");
            }
        } else if (content instanceof SharePhotoContent) {
            shareDialog.show(content);
        } else if (hasPublishPermission()) {
            ShareApi.share(content, shareCallback);
        } else {
            // The toast is posted to the UI thread so it can appear even when this runs off the
            // main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toaster.show(activity, "Facebook app is not installed");
                }
            });
            callbackManager = null;
            if (callback != null)
                callback.onFailure("Facebook app is not installed and no publish_actions permission");
        }


    }

    /**
     * True only with a current token whose permissions include publish_actions.
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    /**
     * Forward from the host activity; ignored when no share dialog is waiting for a result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            Logger.print("FacebookShare", "onActivityResult", requestCode, resultCode);
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
