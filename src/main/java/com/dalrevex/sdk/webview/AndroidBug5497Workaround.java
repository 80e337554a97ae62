package com.dalrevex.sdk.webview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * In a full-screen window adjustResize does not shrink the content when the soft keyboard opens
 * (Android issue 5497), so a focused field in the page stays under the keyboard. This watches the
 * visible part of the window and, while the keyboard covers more than a quarter of it, ends the
 * view at the keyboard's top edge; when it closes the view fills its parent again.
 */
public class AndroidBug5497Workaround {

    private final View view;
    private int usableHeightPrevious;

    public static void assistWebView(View view) {
        new AndroidBug5497Workaround(view);
    }

    private AndroidBug5497Workaround(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeView();
            }
        });
    }

    private void possiblyResizeView() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeight;
        int fullHeight = view.getRootView().getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (fullHeight - usableHeight > fullHeight / 4) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            params.height = r.bottom - location[1];
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.requestLayout();
    }
}
