/*
 * Backs a RecyclerView with a list the caller owns: subclasses supply createView and bind, and
 * every bound row gets a click handler that forwards to the listener given to
 * setOnItemClickListener.
 */
package com.app.taoappvip.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list, which tells a listener of taps on rows.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    /**
     * Held by reference, not copied, so after changing it the owner has to notify the adapter.
     */
    protected final List<T> list;
    private OnItemClickListener<T> onItemClickListener;

    protected BaseAdapter(List<T> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected abstract View createView(ViewGroup parent);

    protected abstract void bind(View view, T item);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(createView(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is captured at bind time, so a tap reports the bound item even if the list
        // changes before the adapter is notified.
        T item = list.get(position);
        bind(holder.itemView, item);
        holder.itemView.setOnClickListener(v -> {
            // The listener is looked up on each tap, so one set after binding still receives taps.
            if (onItemClickListener != null) {
                // The position is read at tap time and can be RecyclerView.NO_POSITION while the
                // row is being removed.
                onItemClickListener.onItemClick(v, item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
