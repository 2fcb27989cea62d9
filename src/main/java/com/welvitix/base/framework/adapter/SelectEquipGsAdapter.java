/*
 * Lists EquipGs entries by attribute name in a clickable RecyclerView and narrows them by a typed
 * query through Android's Filter. setData keeps the given list as the displayed mDataList and
 * copies its items into copyDataList, which each filter pass searches. publishResults then clears
 * and refills mDataList, so the list the caller passed to setData is the object whose contents
 * change as queries are typed.
 */
package com.welvitix.base.framework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.bean.EquipGs;
import com.welvitix.libs.adapter.ClickRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectEquipGsAdapter extends ClickRecyclerViewAdapter<SelectEquipGsAdapter.SelectEquipGsHolder>
                                    implements Filterable {

    /**
     * The very list last passed to setData, not a copy; publishResults rewrites its contents.
     */
    private List<EquipGs> mDataList;
    /**
     * The items as they stood at the last setData call; the list is created once and refilled on
     * later calls.
     */
    private List<EquipGs> copyDataList;

    public SelectEquipGsAdapter(Context context) {
        super(context);
    }


    public void setData(List<EquipGs> dataList) {
        mDataList = dataList;
        if(copyDataList == null){
            copyDataList = new ArrayList<>();
        } else{
            copyDataList.clear();
        }
        // dataList must not be null here, since addAll reads it.
        copyDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public SelectEquipGsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectEquipGsHolder viewHolder = new SelectEquipGsHolder(mInflater.inflate(R.layout.item_equip_gs_list, parent, false),
                mOnItemClickListener, mOnItemLongClickListener);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectEquipGsHolder holder, final int position) {
        // Guards the get below against a position past the end of the displayed list.
        if (mDataList.size() <= position) {
            return;
        }

        EquipGs dictData = mDataList.get(position);

        // A null or empty attribute name shows a fixed placeholder instead of a blank row.
        holder.name.setText(TextUtils.isEmpty(dictData.getAttName()) ? "无" : dictData.getAttName());
    }


    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter object is made on each call; nothing is cached in a field.
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                // Matching runs on the full copy and leaves the displayed list to publishResults
                // on the UI thread.
                // No filter implemented we return all the list
                if (constraint == null || constraint.length() == 0) {
                    filterResults.values = copyDataList;
                    filterResults.count = copyDataList.size();
                }

                else {
                    String prefixString = constraint.toString();

                    final int count = copyDataList.size();

                    final ArrayList<EquipGs> newValues = new ArrayList<EquipGs>();

                    for (int i =0; i<count; i++) {

                        final EquipGs value = copyDataList.get(i);
                        // Only the attribute name is searched, case-sensitively: for Main Pump the
                        // query Pump matches and pump does not, and an entry with an empty name
                        // never matches a non-empty query.
                        final String valueText = value.getAttName();

                        // First match against the whole, non-splitted value
                        // 若字符串中出现了关键字，一起加到列表中
                        if(!TextUtils.isEmpty(valueText) && valueText.contains(prefixString)) {
                            newValues.add(value);
                        } else if(!TextUtils.isEmpty(valueText)) {
                            // 遍历查找对应关键字，空格分割，进行包含查找
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            for(int k=0; k<wordCount; k++) {
                                if(words[k].contains(prefixString)) {
                                    newValues.add(value);

                                    // 避免重复
                                    break;
                                }
                            }
                        }
                    }

                    filterResults.values = newValues;
                    filterResults.count = newValues.size();

                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if(mDataList == null) {
                    return;
                }
                mDataList.clear();
                // Refills the displayed list from the results, which for an empty query are
                // copyDataList itself.
                mDataList.addAll((ArrayList<EquipGs>)results.values);

                // Let the adapter know about the updated list
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // With no matches and an empty query the full copy goes back through setData,
                    // which also calls notifyDataSetChanged; a typed query with no matches redraws
                    // an empty list.
                    if(constraint.length() == 0) {
                        setData(copyDataList);
                    }
                    else {
                        notifyDataSetChanged();
                    }
                }
            }
        };

        return filter;
    }

    public static class SelectEquipGsHolder extends ViewHolder {
        private TextView name;


        public SelectEquipGsHolder(View itemView, OnItemClickListener click, OnItemLongClickListener longClick) {
            super(itemView, click, longClick);
            name = itemView.findViewById(R.id.tv_dict_name);
        }
    }
}
