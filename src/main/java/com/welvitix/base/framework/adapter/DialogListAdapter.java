/*
 * Shows SelectItemData entries by name in a clickable RecyclerView list and narrows them by a
 * typed query through Android's Filter. setData passes the list to the base adapter and also fills
 * mSearchResult, a list the adapter owns, which is the source of every filter pass. Matching
 * checks each item's name and code on the filter's background thread, and publishResults then
 * rewrites the displayed mData and refreshes the view.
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
import com.welvitix.base.framework.bean.SelectItemData;
import com.welvitix.libs.adapter.BaseClickableAdapter;
import com.welvitix.libs.adapter.ClickRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DialogListAdapter extends BaseClickableAdapter<SelectItemData, DialogListAdapter.ViewHolder>
                                    implements Filterable
{
    /**
     * Full copy of the last data given to setData; each query is matched against it, and an empty
     * query returns it as the result.
     */
    private List<SelectItemData> mSearchResult;

    // 缓存的过滤器，首次调用 getFilter 时创建
    Filter mSearchFilter = null;

    public DialogListAdapter(Context context, List<SelectItemData> datas) {
        super(context);
        setData(datas);
    }

    @Override
    public void setData(List<SelectItemData> data) {
        super.setData(data);

        // Created once and reused; clearing it before addAll keeps it equal to the latest data,
        // and null data leaves it empty.
        if(mSearchResult == null){
            mSearchResult = new ArrayList<>();
        }
        mSearchResult.clear();
        if(data != null)
            mSearchResult.addAll(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the company group row layout and binds only its title view.
        View view = mInflater.inflate(R.layout.item_choosecompcopy_group, parent, false);
        return new ViewHolder(view, mOnItemClickListener, mOnItemLongClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Nothing is drawn until the base class holds a list.
        if (mData == null) {
            return;
        }

        holder.title.setText(mData.get(position).name);
    }


    public class ViewHolder extends ClickRecyclerViewAdapter.ViewHolder {
        public TextView title;

        public ViewHolder(View itemView, OnItemClickListener click, OnItemLongClickListener longClick) {
            super(itemView, click, longClick);
            title = itemView.findViewById(R.id.tv_grouper_title);
        }
    }

    @Override
    public Filter getFilter() {
        // The filter is built on the first call and cached, so later calls return the same
        // instance.
        if(mSearchFilter != null) {
            return mSearchFilter;
        }

        mSearchFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final FilterResults filterResults = new FilterResults();

                // Matching starts from the full list, not from the previous query's result, and
                // leaves the displayed list to publishResults on the UI thread.
                // No filter implemented we return all the list
                if (constraint == null || constraint.length() == 0) {
                    filterResults.values = mSearchResult;
                    filterResults.count = mSearchResult.size();
                }

                else {
                    String prefixString = constraint.toString();

                    final int count = mSearchResult.size();

                    final ArrayList<SelectItemData> newValues = new ArrayList<SelectItemData>();

                    for (int i =0; i<count; i++) {

                        final SelectItemData value = mSearchResult.get(i);
                        // Name and code are joined with a separator so one query can match either,
                        // case-sensitively; an item named Pump with code P01 gives Pump & P01,
                        // which Pump, P01 and even mp & P match, while pump does not.
                        final String valueText = value.name + " & " + value.code;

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
                if(mData == null) {
                    return;
                }

                // The displayed list is emptied and refilled in place from the results; for an
                // empty query those results are mSearchResult itself.
                mData.clear();

                mData.addAll((List<SelectItemData>)results.values);

                // Let the adapter know about the updated list
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // With no matches and an empty query the full copy is passed back through
                    // setData; with no matches for a typed query the list is redrawn empty.
                    if(constraint.length() == 0) {
                        setData(mSearchResult);
                    }
                    else {
                        notifyDataSetChanged();
                    }
                }
            }
        };

        return mSearchFilter;
    }
}
