package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

/**
 * Stand-in for Facebook's ShareApi: a direct share answers success at once.
 */
public class ShareApi {

    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        callback.onSuccess(new Sharer.Result(UUID.randomUUID().toString()));
    }
}
