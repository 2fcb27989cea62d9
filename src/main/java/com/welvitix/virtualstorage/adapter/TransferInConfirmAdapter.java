/*
 * Lists TransferInBill records in a RecyclerView for confirming incoming transfers; each inflated
 * item_transfer_in_confirm_list row shows the bill number, the source store (exchange store name),
 * the destination store, make date, maker and state name. setData replaces the list and refreshes
 * every row. Click and long-click listeners from ClickRecyclerViewAdapter are passed into each
 * holder when it is created, so they must be set before rows are created to take effect.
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
import com.welvitix.virtualstorage.model.TransferInBill;

import java.util.ArrayList;
import java.util.List;

public class TransferInConfirmAdapter extends ClickRecyclerViewAdapter<TransferInConfirmAdapter.ViewHolder> {

    /**
     * Starts empty so the list can be shown before any bills load; a null set later counts as zero
     * rows.
     */
    private List<TransferInBill> mList = new ArrayList<>();

    public TransferInConfirmAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_transfer_in_confirm_list, parent, false),
                mOnItemClickListener, mOnItemLongClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The "out" column is filled from the exchange store name and the "in" column from the
        // bill's own store name.
        TransferInBill bill = mList.get(position);
        holder.iowNo.setText(bill.getIowNo());
        holder.outStore.setText(bill.getExchStoreName());
        holder.inStore.setText(bill.getStoreName());
        holder.makeDate.setText(bill.getMakeDate());
        holder.maker.setText(bill.getMakerName());
        holder.state.setText(bill.getStateName());
    }

    @Override
    public int getItemCount() {
        // The null check covers setData(null), which would otherwise make RecyclerView throw when
        // it asks for the count.
        return mList == null ? 0 : mList.size();
    }

    public void setData(List<TransferInBill> list) {
        // Shares the caller's list without copying, so changes to it appear only after another
        // notify call.
        this.mList = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends ClickRecyclerViewAdapter.ViewHolder {

        @BindView(R.id.tv_iowNo)
        TextView iowNo;

        @BindView(R.id.tv_out_store)
        TextView outStore;

        @BindView(R.id.tv_in_store)
        TextView inStore;

        @BindView(R.id.tv_makeDate)
        TextView makeDate;

        @BindView(R.id.tv_maker)
        TextView maker;

        @BindView(R.id.tv_state)
        TextView state;

        public ViewHolder(View itemView,
                          OnItemClickListener click, OnItemLongClickListener longClick) {
            super(itemView, click, longClick);
            // Fills the six annotated fields through the generated
            // TransferInConfirmAdapter$ViewHolder_ViewBinding; the binding throws if any view is
            // missing from the inflated layout.
            ButterKnife.bind(this, itemView);

        }
    }
}
