/*
 * LinearLayout that caps its measured height at maxHeight when that value is positive, and passes
 * the width through untouched.
 */
package com.dalrevex.sdk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可限制最大高度的LinearLayout，弹窗按屏幕尺寸设置最大高度
 */
public class CustomLinearLayout extends LinearLayout {
    /**
     * 0 means no limit.
     */
    private int maxHeight;

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // requestLayout makes the new limit apply on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // With maxHeight 600, an UNSPECIFIED spec or a parent limit of 800 both give AT_MOST
            // 600, and a limit of 400 gives AT_MOST 400. An EXACTLY spec also becomes AT_MOST.
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(MeasureSpec.getSize(heightMeasureSpec), maxHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
