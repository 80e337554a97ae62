/*
 * Wraps a View.OnClickListener as a span; setTextColor returns the span itself, so it can be
 * chained right after construction.
 */
package com.dalrevex.sdk.view.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 富文本中可点击的文字：点击交给传入的监听，文字用设置的颜色且不加下划线
 */
public class RichTextClickable extends ClickableSpan {
    private final View.OnClickListener listener;
    /**
     * Until setTextColor runs this stays 0, which draws the text fully transparent.
     */
    private int textColor;

    public RichTextClickable(View.OnClickListener listener) {
        this.listener = listener;
    }

    public RichTextClickable setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    @Override
    public void onClick(@NonNull View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }
}
