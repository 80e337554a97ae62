/*
 * Stand-in for Google Play Billing (com.android.billingclient), which can't be had here. It takes a
 * purchase for a sku and answers, on the main thread, that it was not paid: no payment is ever made.
 * Its product catalogue is the data file beside it (products.json, read from the class path), and
 * it holds no pre-registration purchases.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        answerUnpaid(listener, "not paid: " + skuId);
    }

    /**
     * The owned pre-registration reward items, each to onPurchased; the stand-in holds none.
     */
    public static void queryPreRegisterPurchases(Activity activity, PurchaseListener listener) {
        answerUnpaid(listener, "no pre-registration purchase");
    }

    /**
     * Product details (JSON: productId, title, price, currency) by sku, for the asked skus that the
     * catalogue holds.
     */
    public static Map<String, String> queryProductDetails(List<String> skuIds) {
        Map<String, String> details = new HashMap<>();
        InputStreamReader catalogue = new InputStreamReader(PlayBilling.class.getResourceAsStream("products.json"), StandardCharsets.UTF_8);
        for (JsonElement product : JsonParser.parseReader(catalogue).getAsJsonArray()) {
            String skuId = product.getAsJsonObject().get("productId").getAsString();
            if (skuIds.contains(skuId)) {
                details.put(skuId, product.toString());
            }
        }
        return details;
    }

    private static void answerUnpaid(final PurchaseListener listener, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(NOT_PAID, message);
            }
        });
    }
}
