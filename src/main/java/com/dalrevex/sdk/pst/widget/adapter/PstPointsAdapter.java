/*
 * Shows a list of title and points rows, with one color for every points text chosen by
 * showRedText. The caller sets both the data and the color flag, and no setter notifies, so the
 * caller must trigger a refresh after changing either.
 */
package com.dalrevex.sdk.pst.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.sdk.bean.ItemData;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.functions.BiConsumer;
import com.dalrevex.sdk.pst.bean.PstUiEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of points entries, display only: the listener is never called. With showRedText (the
 * accumulated-points list) the points are red.
 */
public class PstPointsAdapter extends RecyclerView.Adapter<PstPointsAdapter.ViewHolder> {

    private final Context context;
    private final List<PstUiEntity> list = new ArrayList<>();
    private boolean showRedText;

    public PstPointsAdapter(Context context, BiConsumer<View, ItemData<PstUiEntity>> listener) {
        this.context = context;
    }

    public void setShowRedText(boolean showRedText) {
        this.showRedText = showRedText;
    }

    /**
     * Replaces the rows rather than appending: the earlier rows are dropped first.
     */
    public void setData(List<PstUiEntity> data) {
        list.clear();
        list.addAll(data);
    }

    public void clear() {
        list.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(Resource.getLayout(context, "union_item_pst_points"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PstUiEntity entity = list.get(position);
        holder.tvTitle.setText(entity.title);
        holder.tvPoints.setText(entity.points);
        // The color is looked up by resource name at every bind, so a change to showRedText shows
        // on each row as it is rebound. union_d61c36 is used when the flag is true and
        // union_666666 otherwise.
        holder.tvPoints.setTextColor(ContextCompat.getColor(context, Resource.getColor(context, showRedText ? "union_d61c36" : "union_666666")));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvPoints;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(Resource.getId(itemView.getContext(), "tv_title"));
            tvPoints = itemView.findViewById(Resource.getId(itemView.getContext(), "tv_points"));
        }
    }
}
