/*
 * Department name list for an autocomplete-style view. Its Filter matches typed text against each
 * name, against the department code at the same position in the logged-in user's deptList, and
 * against the name's pinyin initials. The List constructor keeps the names in two places:
 * mDataList, the same list object handed to ArrayAdapter, and copyDataList, a separate copy that
 * every filter pass searches. performFiltering builds the matches on the Filter's worker thread,
 * and publishResults then rewrites mDataList in place and notifies the view.
 */
package com.welvitix.virtualstorage.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.virtualstorage.VirtualStorageApplication;
import com.welvitix.virtualstorage.utils.PinyinToolkit;

import java.util.ArrayList;
import java.util.List;

public class DeptArrayAdapter extends ArrayAdapter {
    /**
     * Starts as the list passed to setData, so clearing and refilling it in publishResults changes
     * that same object.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * Holds the full, unfiltered names; filtering always searches this list and never mDataList.
     */
    private List<String> copyDataList = new ArrayList<>();
    private SearchFilter mFilter;
    /**
     * Parallel to the name list: entry i must be the department of name i, because
     * performFiltering looks up codes by the same index.
     */
    private List<LoginInfo.Dept> deptList;


    public DeptArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public DeptArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public DeptArrayAdapter(Context context, int textViewResourceId, Object[] objects) {
        super(context, textViewResourceId, objects);
    }

    public DeptArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public DeptArrayAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        // Only this constructor fills copyDataList and deptList, so filtering with a non-empty key
        // needs an adapter built this way.
        setData(objects);
        deptList = VirtualStorageApplication.getInstance().getVSLoginInfo().deptList;
    }

    public DeptArrayAdapter(Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
    }



    public void setData(List<String> dataList) {
        mDataList = dataList;
        copyDataList.clear();
        copyDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // One filter per adapter, created the first time it is requested.
        if (mFilter == null) {
            mFilter = new SearchFilter();
        }
        return mFilter;
    }


    // 按名称、科室编码或拼音首字母过滤，最多返回16条
    public class SearchFilter extends Filter
    {

        @Override
        protected FilterResults performFiltering(CharSequence key)
        {

            System.out.println("SearchFilter.performFiltering关键字:" + (key  == null ? " ":key.toString()    ));

            // The loop works on a snapshot of copyDataList rather than on the list itself.
            List<String> data = new ArrayList<>(copyDataList);
            FilterResults sfr = new FilterResults();
            // values is always null on a new FilterResults. mDataList, which the UI thread reads,
            // is left to publishResults.
            if(sfr.values == null){

                System.out.println("SearchFilter.performFiltering mDataList.size():" + (mDataList.size()));
                System.out.println("SearchFilter.performFiltering filterResults.values:" + ("null"));
                System.out.println("SearchFilter.performFiltering copyDataList.size():" + copyDataList.size());
            }
            // A null or empty key returns every name, with no 16-item cap.
            if (key == null || key.length() == 0) {
                sfr.values = copyDataList;
                sfr.count = copyDataList.size();
                return sfr;
            } else {
                String prefixString = key.toString();
                int count = data.size();
                System.out.println("SearchFilter.performFiltering" + (count));
                ArrayList<String> newValues = new ArrayList<>();

                for (int index = 0; index < count; index++) {
                    String str = data.get(index);
                    String deptCode=deptList.get(index).deptCode;
                    String mySpell= PinyinToolkit.cn2FirstSpell(str);
                    // Example: key "12" matches a name containing "12" or a department whose code
                    // contains "12"; key "NK" matches a name whose pinyin initials, once both
                    // sides are lower-cased, contain "nk".
                    if ( str.contains(prefixString) || (deptCode!=null&&deptCode.contains(prefixString))
                            || (mySpell!=null && mySpell.toLowerCase().contains(prefixString.toLowerCase()))) {
                        System.out.println("SearchFilter.performFiltering + index " + index + ":" + str + (""));
                        newValues.add(str);
                    }
                    // Checked after each add, so the loop stops once 16 matches are collected (16
                    // > 15).
                    if(newValues.size()> 15){
                        break;
                    }
                }


                sfr.values = newValues;
                sfr.count = newValues.size();
                return sfr;
            }
        }

        @Override
        protected void publishResults(CharSequence key, FilterResults sfr) {

            System.out.println("SearchFilter.publishResults 关键字:" + (key  == null ? " ":key.toString()    ));
            System.out.println("SearchFilter.publishResults count " + sfr.count);
            // mDataList is emptied and refilled rather than replaced, so the adapter keeps using
            // the same list object.
            mDataList.clear();
            if (sfr.values != null) {
                ArrayList<String> values = (ArrayList<String>) sfr.values;
                mDataList.addAll(values);
            }

            // A non-empty result refreshes the view at once; a non-empty key with no matches also
            // refreshes, showing no items.
            if (sfr.count > 0) {
                notifyDataSetChanged();
            }else if(key == null || key.length() == 0) {
                setData(copyDataList);
            }else{
                notifyDataSetChanged();
            }

        }


    }

}
