/*
 * Same shape as the other holder: it finds tv_text1 in the item view at construction and stores
 * it, so binding skips repeated lookups.
 */
package com.welvitix.base.framework.mvp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvitix.base.framework.R;

public class ItemHolderContentNull extends RecyclerView.ViewHolder {
    TextView text1;
    public ItemHolderContentNull(View itemView) {
        super(itemView);
        text1 = itemView.findViewById(R.id.tv_text1);
    }
}
