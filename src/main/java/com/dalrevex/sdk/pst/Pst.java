package com.dalrevex.sdk.pst;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.pst.bean.PstResult;
import com.dalrevex.sdk.pst.ui.PstActivity;

/**
 * Opens the channel picker for an order. The parent activity and the dispatcher stay here for
 * PstActivity, which reads them back.
 */
public class Pst {

    private static Activity activity;
    private static Dispatcher<JsonObject> dispatcher;

    public static Activity getActivity() {
        return activity;
    }

    public static Dispatcher<JsonObject> getDispatcher() {
        return dispatcher;
    }

    /**
     * PstActivity answers with UnionConstants.RESULT_CODE_PST once a payment page is opened, so it
     * is started for a result with that code.
     */
    public static void start(Activity activity, UnionPay unionPay, PstResult pstResult, Dispatcher<JsonObject> dispatcher) {
        Pst.activity = activity;
        Pst.dispatcher = dispatcher;
        Intent intent = new Intent(activity, PstActivity.class);
        intent.putExtra("unionPResult", unionPay);
        intent.putExtra("pstResult", pstResult);
        activity.startActivityForResult(intent, UnionConstants.RESULT_CODE_PST);
    }
}
