/*
 * Renders hospital names as single-line rows, or a single placeholder row once an update has
 * brought no data. While the list is non-empty, every position has the NORMAL type and shows one
 * entity. Otherwise the CONTENT_NULL type shows a lone empty-content layout. Tapping a row's text
 * passes that entity to the listener.
 */
package com.welvitix.base.framework.mvp.choosehospital;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.mvp.adapter.ItemHolderContentNull;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;

import java.util.List;

public class HospitalsAdapter extends RecyclerView.Adapter {
    public static final int NORMAL = 1;
    public static final int CONTENT_NULL = 2;

    public interface OnItemClickListener {
        void itemClick(CloudHospitalEntity entity);
    }

    private List<CloudHospitalEntity> mList;
    private OnItemClickListener mListener;
    /**
     * Set by update when it receives null or an empty list, and never cleared in this class. It
     * only matters while the list is empty.
     */
    private boolean isUpdateDataNull = false;
    public HospitalsAdapter(List<CloudHospitalEntity> list, OnItemClickListener itemClickListener) {
        mList = list;
        mListener = itemClickListener;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws all rows.
     */
    void update(List<CloudHospitalEntity> list) {
        mList = list;
        if (list == null || list.size() == 0) {
            isUpdateDataNull = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new ItemHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_content_null, parent, false);
            return new ItemHolderContentNull(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder needs no binding.
        if (getItemViewType(position) == NORMAL) {
            ItemHolder itemHolder = (ItemHolder) holder;
            final CloudHospitalEntity hospitalEntity = mList.get(position);
            itemHolder.tvName.setText(hospitalEntity.getName());

            // In simple_list_item_1 the text view text1 is the whole row, so the click covers the
            // row.
            itemHolder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(hospitalEntity);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Five entities give 5 rows. An empty list gives 0 rows before any empty update and 1
        // placeholder row after one.
        return mList != null && mList.size() != 0 ? mList.size() :
                isUpdateDataNull ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on position.
        return mList != null && mList.size() != 0 ? NORMAL : CONTENT_NULL;
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        ItemHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(android.R.id.text1);
        }
    }
}
