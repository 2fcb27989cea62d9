/*
 * Lists Receiver records in a RecyclerView, one inflated item_receiver_list row each, showing user
 * name, department and user code. setData swaps in a new list and refreshes. The item click and
 * long-click listeners held by ClickRecyclerViewAdapter are handed to each new holder, so they
 * must be set before rows are created to take effect.
 */
package com.welvitix.virtualstorage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvitix.libs.adapter.ClickRecyclerViewAdapter;
import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.model.Receiver;

import java.util.ArrayList;
import java.util.List;

public class ReceiverAdapter extends ClickRecyclerViewAdapter<ReceiverAdapter.ViewHolder> {

    /**
     * Initially empty so getItemCount returns 0 before any data arrives; setData can replace it
     * with null, which getItemCount also handles.
     */
    private List<Receiver> mList = new ArrayList<>();

    public ReceiverAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_receiver_list, parent, false),
                mOnItemClickListener, mOnItemLongClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position comes from RecyclerView and is always below getItemCount, so a null list is
        // never indexed here.
        Receiver receiver = mList.get(position);
        holder.receiverName.setText(receiver.getUserName());
        holder.receiverDept.setText(receiver.getDeptName());
        holder.receiverNo.setText(receiver.getUserCode());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setData(List<Receiver> list) {
        // Keeps the given list itself rather than a copy, and notifyDataSetChanged makes every
        // visible row rebind from it.
        this.mList = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends ClickRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.tv_receiver_name)
        TextView receiverName;

        @BindView(R.id.tv_receiver_dept)
        TextView receiverDept;

        @BindView(R.id.tv_receiver_no)
        TextView receiverNo;

        public ViewHolder(View itemView,
                          OnItemClickListener click, OnItemLongClickListener longClick) {
            super(itemView, click, longClick);
            // Fills the three annotated fields from itemView through the generated
            // ReceiverAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);

        }
    }
}
