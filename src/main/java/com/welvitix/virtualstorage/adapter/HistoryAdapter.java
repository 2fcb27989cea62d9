/*
 * RecyclerView adapter for history bills. Each HistoryMain row shows its bill number, exchange
 * store, department, maker, make date and state. It also shows an arrow whose direction comes from
 * the adapter-wide type string set by setType. setData replaces the list, and clicks go through
 * the ClickRecyclerViewAdapter listeners passed to each holder.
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
import com.welvitix.virtualstorage.model.HistoryMain;

import java.util.ArrayList;
import java.util.List;
import com.welvitix.virtualstorage.model.BusiType;

public class HistoryAdapter extends ClickRecyclerViewAdapter<HistoryAdapter.ViewHolder> {

    private List<HistoryMain> mList = new ArrayList<>();
    /**
     * Business type shared by all rows; it must be set to a non-null value before any row binds,
     * because onBindViewHolder calls type.equals.
     */
    private String type;


    public HistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_history_list, parent, false), mOnItemClickListener, mOnItemLongClickListener);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryMain historyMain = mList.get(position);
        holder.iowNo.setText(historyMain.getIowNo());
        holder.store.setText(historyMain.getExchStoreName());
        holder.dept.setText(historyMain.getDeptName());
        holder.maker.setText(historyMain.getUserName());
        holder.makeDate.setText(historyMain.getMakeDate());
        holder.state.setText(historyMain.getStateName());
        // A MOVE type draws "-- >", a BACK type draws "< --", and any other type leaves the arrow
        // text unchanged.
        if (type.equals(BusiType.MOVE)){
            holder.arrow.setText("  -- >  ");
        }else if (type.equals(BusiType.BACK)){
            holder.arrow.setText("  < --  ");

        }

    }

    @Override
    public int getItemCount() {
        // A null list passed to setData gives zero items.
        return mList == null ? 0 : mList.size();
    }


    public class ViewHolder extends ClickRecyclerViewAdapter.ViewHolder {
        @BindView(R.id.tv_iowNo)
        TextView iowNo;
        @BindView(R.id.tv_store)
        TextView store;
        @BindView(R.id.tv_dept)
        TextView dept;
        @BindView(R.id.tv_makeDate)
        TextView makeDate;
        @BindView(R.id.tv_maker)
        TextView maker;
        @BindView(R.id.tv_state)
        TextView state;
        @BindView(R.id.tv_arrow)
        TextView arrow;


        public ViewHolder(View itemView, OnItemClickListener click, OnItemLongClickListener longClick) {
            super(itemView, click, longClick);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setData(List<HistoryMain> list) {
        // Keeps the caller's list rather than a copy, so later changes to it appear only after
        // another notify.
        mList = list;
        notifyDataSetChanged();
    }

    public void setType(String type) {
        this.type = type;
    }
}
