/*
 * Plain LinearLayoutManager subclass; both constructors pass their arguments straight to the
 * superclass and add no behavior.
 */
package com.dalrevex.sdk.view.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * SDK列表使用的LinearLayoutManager
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
