/*
 * Binds payment channels into rows and tracks one selected index. A tap records the row's current
 * position and rebinds every row, so only the tapped one shows as selected. It then passes the
 * channel, its index and the list size to the listener.
 */
package com.dalrevex.sdk.pst.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.bean.ItemData;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.functions.BiConsumer;
import com.dalrevex.sdk.pst.bean.PstChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment channels, one row each. The first row starts selected; a tap selects its row and
 * hands the channel to the listener.
 */
public class PstChannelsAdapter extends RecyclerView.Adapter<PstChannelsAdapter.ViewHolder> {

    private final Context context;
    private final BiConsumer<View, ItemData<PstChannel>> listener;
    private final List<PstChannel> list = new ArrayList<>();
    /**
     * Starts at 0, so the first row shows as selected before any tap; addAll does not reset it.
     */
    private int selected = 0;

    public PstChannelsAdapter(Context context, BiConsumer<View, ItemData<PstChannel>> listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends without notifying, so call it before the list is shown or follow it with a notify
     * call.
     */
    public void addAll(List<PstChannel> channels) {
        list.addAll(channels);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(Resource.getLayout(context, "union_item_pst_channel"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PstChannel channel = list.get(position);
        holder.tvName.setText(channel.name);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so it
                // stays right if rows moved after binding.
                int index = holder.getAdapterPosition();
                selected = index;
                // A full rebind clears the selected state on the row chosen before.
                notifyDataSetChanged();
                try {
                    listener.accept(v, new ItemData<>(list.get(index), index, list.size()));
                } catch (Throwable throwable) {
                    Logger.print("PstChannelsAdapter", throwable);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(Resource.getId(itemView.getContext(), "tv_name"));
        }
    }
}
