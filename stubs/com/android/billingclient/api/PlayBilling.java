/*
 * Stand-in for Google Play Billing (com.android.billingclient), which can't be had here. It takes a
 * purchase for a sku and answers, on the main thread, that it was not paid: no payment is ever made.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PlayBilling {

    public static final int NOT_PAID = 7001;

    public interface PurchaseListener {
        /**
         * A paid purchase with its token; the stand-in never calls it.
         */
        void onPurchased(String skuId, String purchaseToken);

        void onFailure(int code, String message);
    }

    public static void purchase(Activity activity, String skuId, String orderId, PurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(NOT_PAID, "not paid: " + skuId);
            }
        });
    }
}
