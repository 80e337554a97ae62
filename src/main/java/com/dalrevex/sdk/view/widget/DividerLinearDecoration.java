/*
 * Reserves gaps around the rows of a vertical RecyclerView in getItemOffsets and fills those same
 * gaps with the paint color in onDraw. onDraw recomputes each child's offsets, so the drawn strips
 * match the space reserved.
 */
package com.dalrevex.sdk.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向列表分割线：每两项之间一条，可选首项之上和末项之下各一条。
 */
public class DividerLinearDecoration extends RecyclerView.ItemDecoration {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Divider thickness in pixels; it is 1 unless setHeight changes it.
     */
    private int height = 1;
    private boolean showTop;
    private boolean showBottom;

    public DividerLinearDecoration(Context context) {
        this.context = context;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    /**
     * @param colorRes 颜色资源id
     */
    public void setColor(int colorRes) {
        // Takes a resource id, not a color value, and resolves the color once, here.
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * @param height 分割线宽度，单位px
     */
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 3 items, height 2 and both flags off, positions 0 and 1 get 2 px below and position
        // 2 gets nothing. showTop adds 2 px above position 0, and showBottom adds 2 px below
        // position 2.
        int before = position == 0 && showTop ? height : 0;
        int after = position < state.getItemCount() - 1 || showBottom ? height : 0;
        outRect.set(0, before, 0, after);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            getItemOffsets(offsets, child, parent, state);
            // Each strip covers exactly the reserved gap beside the child; a zero offset draws an
            // empty rectangle.
            c.drawRect(child.getLeft(), child.getTop() - offsets.top, child.getRight(), child.getTop(), paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + offsets.bottom, paint);
        }
    }
}
