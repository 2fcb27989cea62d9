/*
 * View holder that looks up the tv_text1 TextView once at construction and keeps it in a
 * package-private field for binding.
 */
package com.welvitix.base.framework.mvp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvitix.base.framework.R;

public class ItemHolderContentLoading extends RecyclerView.ViewHolder {
    TextView text1;
    public ItemHolderContentLoading(View itemView) {
        super(itemView);
        text1 = itemView.findViewById(R.id.tv_text1);
    }
}
