/*
 * Binds account entries into rows whose content depends on three mode flags fixed at construction.
 * Popup mode shows each record's userId and icon; the other modes take the name and icon from
 * UIDataStorage by login type. Login mode tags the row whose translated type matches loginType,
 * and bind mode shows a bind button that is disabled once the account is bound. Configured colors
 * from UIDataStorage override the layout defaults, and taps on the row or the button reach the
 * action through accept.
 */
package com.dalrevex.sdk.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.storage.UIDataStorage;
import com.dalrevex.sdk.bean.ItemData;
import com.dalrevex.sdk.bean.UnionAccount;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.SDKUtils;
import com.dalrevex.sdk.common.utils.Screen;
import com.dalrevex.sdk.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号列表：登录/切换帐号页的登录方式、绑定页的绑定方式、近期登录弹窗里的帐号。
 * 点击整行(cly_container)或绑定按钮(tv_status)交给调用方的BiConsumer。
 */
public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
    private final Context context;
    /**
     * 近期登录弹窗：显示记录的头像和userId
     */
    private final boolean isPopup;
    /**
     * 绑定页：每行显示绑定状态按钮
     */
    private final boolean isBind;
    /**
     * 登录页：上次登录的方式显示「上次登录」标签
     */
    private final boolean isLogin;
    /**
     * Type of the last login; it is compared after UIDataStorage.translateType, and an empty value
     * tags no row.
     */
    private final String loginType;
    private final BiConsumer<View, ItemData<UnionAccount>> action;
    private final List<UnionAccount> data = new ArrayList<>();

    public AccountAdapter(Context context, boolean isPopup, boolean isBind, boolean isLogin, String loginType, BiConsumer<View, ItemData<UnionAccount>> action) {
        this.context = context;
        this.isPopup = isPopup;
        this.isBind = isBind;
        this.isLogin = isLogin;
        this.loginType = loginType;
        this.action = action;
    }

    /**
     * Unlike the pst adapters, this one notifies by itself after replacing the rows.
     */
    public void setData(List<UnionAccount> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(Resource.getLayout(context, "union_item_account"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UnionAccount account = data.get(position);
        String name;
        Object icon;
        // For example, in popup mode a record with userId 123 shows 123 and its saved icon; in the
        // other modes the same row shows the configured name and icon of its type.
        if (isPopup) {
            name = account.userId;
            icon = account.icon;
        } else {
            // 帐号密码登录没有三方配置，名称用account_button
            name = TextUtils.equals(account.type, UnionConstants.LOGIN_TYPE_ACCOUNT) ? UIDataStorage.getCfg().content.accountButton : UIDataStorage.getThirdName(account.type);
            icon = UIDataStorage.getThirdIcon(account.type);
        }
        holder.tvName.setText(name);
        // Corners are rounded by 4 dp converted to pixels for this screen; loading through the
        // application context ties the request to the app's lifecycle rather than to this screen.
        Glide.with(context.getApplicationContext()).load(icon).transform(new RoundedCorners(Screen.getPixelsFromDp(context, 4))).into(holder.ivIcon);

        // Both sides go through translateType, so two type strings that translate alike count as
        // the same login method.
        holder.tvTag.setVisibility(isLogin && !TextUtils.isEmpty(loginType)
                && TextUtils.equals(UIDataStorage.translateType(account.type), UIDataStorage.translateType(loginType)) ? View.VISIBLE : View.GONE);
        // The text is set even while the tag is hidden. UIDataStorage.getCfg() is dereferenced
        // here and below without a check, so the UI config must be loaded before any row binds.
        holder.tvTag.setText(UIDataStorage.getCfg().content.unionUiLastChose);

        holder.tvStatus.setVisibility(isBind ? View.VISIBLE : View.GONE);
        // A disabled button does not fire its click listener, so an account that is already bound
        // cannot start binding again from this row.
        holder.tvStatus.setEnabled(!account.isBind);
        holder.tvStatus.setText(account.isBind ? UIDataStorage.getCfg().content.unionUiIsBind : UIDataStorage.getCfg().content.unionUiBind);

        // mutate() gives this row its own drawable state, so setColor does not recolor other views
        // that share the same background resource. The cast requires the layout background to be a
        // GradientDrawable.
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiThirdLoginItemBgColor)) {
            //每条三方登录的背景颜色
            holder.clyContainer.getBackground().mutate();
            ((GradientDrawable) holder.clyContainer.getBackground()).setColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiThirdLoginItemBgColor));
        }
        // When a color string is empty the layout default stays; every row reads the same config,
        // so a recycled row never keeps another row's color.
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiInputTextColor)) {
            holder.tvName.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiInputTextColor));
        }
        if (!TextUtils.isEmpty(UIDataStorage.getCfg().content.unionUiBindButtonTextColor)) {
            holder.tvStatus.setTextColor(SDKUtils.parseRGBA(UIDataStorage.getCfg().content.unionUiBindButtonTextColor));
        }

        // The position is captured at bind time; setData rebinds every row through its notify, so
        // the position matches the list shown.
        ItemData<UnionAccount> itemData = new ItemData<>(account, position, data.size());
        holder.clyContainer.setOnClickListener(v -> accept(v, itemData));
        holder.tvStatus.setOnClickListener(v -> accept(v, itemData));
    }

    /**
     * Row taps and button taps both pass through here; any Throwable from the action is logged and
     * not rethrown.
     */
    private void accept(View view, ItemData<UnionAccount> itemData) {
        try {
            action.accept(view, itemData);
        } catch (Throwable e) {
            Logger.print("AccountAdapter", "accept throwable:", e);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View clyContainer;
        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvTag;
        final TextView tvStatus;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            clyContainer = itemView.findViewById(Resource.getId(context, "cly_container"));
            ivIcon = itemView.findViewById(Resource.getId(context, "iv_icon"));
            tvName = itemView.findViewById(Resource.getId(context, "tv_name"));
            tvTag = itemView.findViewById(Resource.getId(context, "tv_tag"));
            tvStatus = itemView.findViewById(Resource.getId(context, "tv_status"));
        }
    }
}
