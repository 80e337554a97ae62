/*
 * Stand-in for Facebook's ShareDialog: it can show every content, and showing answers success at
 * once. The last content shown is kept for tests to read (getLastShown).
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public class ShareDialog {
    private static ShareContent lastShown;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public static ShareContent getLastShown() {
        return lastShown;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        lastShown = content;
        callback.onSuccess(new Sharer.Result(UUID.randomUUID().toString()));
    }
}
