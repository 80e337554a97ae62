/*
 * Shows a drop-down list of accounts under an anchor view, in a popup whose content is a
 * RecyclerView backed by an AccountAdapter. The constructor inflates the layout and styles the
 * list. setAdapterListener then builds the adapter with the click callback, setData fills it, and
 * show sizes the popup to the anchor and opens it. The adapter only exists after
 * setAdapterListener, so that call must come before setData.
 */
package com.dalrevex.sdk.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.bean.ItemData;
import com.dalrevex.sdk.bean.UnionAccount;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.SDKUtils;
import com.dalrevex.sdk.common.utils.UiUtils;
import com.dalrevex.sdk.functions.BiConsumer;
import com.dalrevex.sdk.view.adapter.AccountAdapter;
import com.dalrevex.sdk.view.widget.CustomLinearLayoutManager;

import java.util.List;

public class LoginTypePopupWindow extends PopupWindow {
    public static final int MIN_SIZE = 3;
    // 阴影宽度，单位dp
    private static final int SHADOW_WIDTH = 0;

    private AccountAdapter adapter;
    private BiConsumer<View, ItemData<UnionAccount>> action;
    private RecyclerView rvContent;

    private Context context;

    public LoginTypePopupWindow(Context context) {
        super(context);
        this.context = context;
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(LayoutInflater.from(context).inflate(Resource.getLayout(context, "union_popup_list"), null));
        initView(context);
    }

    private void initView(Context context) {
        rvContent = getContentView().findViewById(Resource.getId(context, "rv_content"));
        rvContent.setBackgroundResource(Resource.getDrawable(context, "union_shape_solid_9_ccefefef"));
        rvContent.setLayoutManager(new CustomLinearLayoutManager(context));
        // When the UI config supplies a background colour, it replaces the fill of the list's
        // shape drawable. mutate() keeps the recolour from reaching other views that share the
        // same drawable resource. The cast assumes that resource is a GradientDrawable.
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiThirdLoginItemBgColor)){
            Drawable drawable = rvContent.getBackground().mutate();
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiThirdLoginItemBgColor));
        }
    }

    public void setData(List<UnionAccount> data) {
        adapter.setData(data);
    }

    public void setAdapterListener(BiConsumer<View, ItemData<UnionAccount>> action) {
        this.action = action;
        // Each call builds a fresh adapter around the given callback and attaches it, so any data
        // set earlier must be set again afterwards.
        adapter = new AccountAdapter(context, true, false, false,"", action);
        rvContent.setAdapter(adapter);
    }

    public void show(View parent, String style) {
        // With SHADOW_WIDTH at 0 the extra term is 0, so a 300px-wide anchor gives a 300px popup;
        // a shadow width of 2dp would add 6dp. The anchor must already be measured, or its
        // measured width reads as 0.
        setWidth((int) (parent.getMeasuredWidth() + dp2px(SHADOW_WIDTH) * 3));
        // Places the popup 6.67dp below the anchor's bottom edge, aligned with its left edge.
        showAsDropDown(parent, 0, (int) UiUtils.dp2px(context, 6.67f));
    }

    private float dp2px(float dp) {
        return UiUtils.dp2px(context, dp);
    }
}
