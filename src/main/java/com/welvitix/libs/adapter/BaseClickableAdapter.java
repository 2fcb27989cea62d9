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

    /** Shows a copy of the given items. */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
