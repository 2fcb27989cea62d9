/*
 * Binds the outer list of form groups, each shown as a title and a nested ScrollListView. Every
 * bind creates a new ChangeableChildAdapter for that group, with the group's index and the current
 * editable flag. Before that, it scans the group's children and keeps each required, non-disabled
 * child with an empty value in mUnFinishDataList, removing children that now have one. setData
 * replaces the groups and empties that list, which then refills as groups are bound again.
 */
package com.welvitix.base.framework.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.adapter.interfaces.ListViewClickListener;
import com.welvitix.base.framework.bean.ChangeableChildItemBean;
import com.welvitix.base.framework.bean.ChangeableMainItemBean;
import com.welvitix.libs.view.ScrollListView;

import java.util.ArrayList;

public class ChangeableMainAdapter extends BaseAdapter {
    private ArrayList<ChangeableMainItemBean> mDataList;
    private Activity mActivity;
    private Fragment mFragment;
    private ListViewClickListener mClickListener;
    private boolean mEditable;
    /**
     * Package-private live list, also returned by getUnFinishDataList; it only covers groups bound
     * since the last setData.
     */
    ArrayList<ChangeableChildItemBean> mUnFinishDataList = new ArrayList<>();

    /**
     * A null dataList leaves an empty list and no refresh.
     */
    public ChangeableMainAdapter(Fragment fragment, ArrayList<ChangeableMainItemBean> dataList, ListViewClickListener listViewClickListener) {
        mDataList = new ArrayList<>();
        mActivity = fragment.getActivity();
        mFragment = fragment;
        mClickListener = listViewClickListener;
        if (dataList != null) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the flag without a refresh; child adapters see it the next time a group is
     * bound.
     */
    public void setEditable(boolean mIsEdit) {
        mEditable = mIsEdit;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Only null is guarded; an index past the end throws IndexOutOfBoundsException.
        return mDataList == null ? null : mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * mUnFinishDataList is cleared here and filled again as the new data's rows are scanned.
     */
    public void setData(ArrayList<ChangeableMainItemBean> data) {
        mDataList = data;
        mUnFinishDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // Rows are inflated once and reused through the tag; only the holder's views are updated
        // on later binds.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_changeable_detail_main, null);
            holder.childListView = view.findViewById(R.id.slv_detail_main_list);
            holder.titleView = view.findViewById(R.id.tv_detail_main_title);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        ArrayList<ChangeableChildItemBean> children = mDataList.get(i).item;
        if (children != null && children.size() > 0) {
            for (ChangeableChildItemBean childData : children) {
                // Disabled fields are skipped even when required, so they never count as
                // unfinished.
                if (!childData.disabled && childData.required) {
                    // 非禁用的字段中可填项中的必填字段
                    if (TextUtils.isEmpty(childData.value)) {
                        if (!mUnFinishDataList.contains(childData)) {
                            mUnFinishDataList.add(childData);
                        }
                    } else {
                        if (mUnFinishDataList.contains(childData)) {
                            mUnFinishDataList.remove(childData);
                        }
                    }
                }
            }
        }
        // A new child adapter on every bind rebuilds the nested rows from the beans; i becomes
        // that adapter's parent position, which is stored for picture uploads.
        holder.childListView.setAdapter(new ChangeableChildAdapter(mFragment, i, mDataList.get(i).item, mEditable));
        holder.titleView.setText(mDataList.get(i).getTableName());
        return view;
    }

    class Holder {
        TextView titleView;
        ScrollListView childListView;
    }

    /**
     * Returns the live list, not a copy; it changes as groups are bound.
     */
    public ArrayList<ChangeableChildItemBean> getUnFinishDataList() {
        return mUnFinishDataList;
    }
}
