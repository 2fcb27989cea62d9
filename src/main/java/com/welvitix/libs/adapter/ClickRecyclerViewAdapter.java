/*
 * A RecyclerView adapter base holding a layout inflater and optional tap and long-press listeners,
 * plus a ViewHolder that hooks those listeners onto its row view. The listeners are handed to the
 * ViewHolder constructor, so each row keeps those given when it was made.
 */
package com.welvitix.libs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows report taps and long presses with their position.
 */
public abstract class ClickRecyclerViewAdapter<VH extends ClickRecyclerViewAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected LayoutInflater mInflater;
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    public ClickRecyclerViewAdapter(Context context) {
        // The inflater comes from the given context, for subclasses to build rows with.
        mInflater = LayoutInflater.from(context);
    }

    /** Rows made before this call keep the listener they were made with. */
    public void setItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClickListener(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Either listener may be null, and then that gesture is not hooked on the row.
         */
        public ViewHolder(View itemView, final OnItemClickListener click, final OnItemLongClickListener longClick) {
            super(itemView);
            if (click != null) {
                // The position is read at tap time, so it follows inserts and moves since binding;
                // it is -1 (NO_POSITION) while the row is being removed.
                itemView.setOnClickListener(v -> click.onItemClickListener(v, getAdapterPosition()));
            }
            if (longClick != null) {
                itemView.setOnLongClickListener(v -> {
                    longClick.onItemLongClickListener(v, getAdapterPosition());
                    // Returning true consumes the long press, so no tap follows it.
                    return true;
                });
            }
        }
    }
}
