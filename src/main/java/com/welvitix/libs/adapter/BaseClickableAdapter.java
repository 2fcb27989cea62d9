package com.welvitix.libs.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A clickable adapter over a list of items.
 */
public abstract class BaseClickableAdapter<T, VH extends ClickRecyclerViewAdapter.ViewHolder> extends ClickRecyclerViewAdapter<VH> {

    protected List<T> mData = new ArrayList<>();

    public BaseClickableAdapter(Context context) {
        super(context);
    }

    /** Shows the given list itself, so a caller's positions follow what the adapter shows. */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
