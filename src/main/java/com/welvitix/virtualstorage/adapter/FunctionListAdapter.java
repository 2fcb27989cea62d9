/*
 * RecyclerView adapter for the function menu. It starts with five fixed labels, binds each label
 * into the name TextView of a ViewHolder, and relies on ClickRecyclerViewAdapter for the click and
 * long-click listeners passed to each holder. setData swaps in a different label list.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FunctionListAdapter extends ClickRecyclerViewAdapter<FunctionListAdapter.ViewHolder> {

    /**
     * Item positions follow this array's order: position 0 shows the first label and position 4
     * the last.
     */
    private String[] nameList = {"出库（二级库发给临床科室）", "退库（临床科室退给二级库）", "扫码收货（大库发放给二级库）", "移出（二级库退还给大库）", "默认配置"};

    private List<String> mList = new ArrayList<>();


    public FunctionListAdapter(Context context) {
        super(context);
        mList.addAll(Arrays.asList(nameList));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_function_list, parent, false), mOnItemClickListener, mOnItemLongClickListener);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String name = mList.get(position);
        holder.name.setText(name);

    }

    @Override
    public int getItemCount() {
        // A null list passed to setData gives zero items instead of failing.
        return mList == null ? 0 : mList.size();
    }


    public class ViewHolder extends ClickRecyclerViewAdapter.ViewHolder {
        @BindView(R.id.tv_name)
        TextView name;



        public ViewHolder(View itemView, OnItemClickListener click, OnItemLongClickListener longClick) {
            super(itemView, click, longClick);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setData(List<String> list) {
        // Stores the caller's list itself rather than copying it, then redraws every row.
        mList = list;
        notifyDataSetChanged();
    }

}
