/*
 * Feeds an expandable list in which each group row is a company from the CompCopy list given to
 * setData, and each child row is one of that company's copies from getCopys(). Counts, items and
 * rows are read straight from mDataList, where a null list gives zero groups and a null getCopys()
 * gives zero children. Tapping a child row builds a fresh CompCopy with the company's code and
 * name and only the tapped copy, and hands it to the listener given to the constructor.
 */
package com.welvitix.base.framework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.bean.CompCopy;

import java.util.ArrayList;
import java.util.List;

public class ChooseCompCopyAdapter extends BaseExpandableListAdapter {

    /**
     * Set only through setData and read in place by every count and bind call; the adapter keeps
     * no copy of its own.
     */
    private List<CompCopy> mDataList;
    private OnCompCopySelectedListener onCompCopySelectedListener;

    public ChooseCompCopyAdapter(OnCompCopySelectedListener listener) {
        this.onCompCopySelectedListener = listener;
    }

    /**
     * The CompCopy it receives has exactly one entry in its copies list, the child row that was
     * tapped.
     */
    public interface OnCompCopySelectedListener{
        void onCompCopySelected(CompCopy compCopy);
    }
    @Override
    public int getGroupCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mDataList != null && mDataList.get(groupPosition).getCopys() != null ?
                mDataList.get(groupPosition).getCopys().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDataList == null ? null :
                mDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDataList != null && mDataList.get(groupPosition).getCopys() != null ?
                mDataList.get(groupPosition).getCopys().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Each id combines both positions, so group 2, child 5 gives 2005; hasStableIds returning
        // false tells the list not to track items by these ids across data changes.
        return groupPosition * 1000 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;

        // Rows are inflated once and then recycled, and the holder stored in the view's tag avoids
        // repeating findViewById on each bind.
        if (convertView == null) {
            convertView = View.inflate(BaseApplication.getAppContext(), R.layout.item_choosecompcopy_group, null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        if(mDataList != null && mDataList.size() > groupPosition){
            groupHolder.grouperTitle.setText("单位:"+mDataList.get(groupPosition).getCompName());
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
         ChildrenHolder childrenHolder;

        if (convertView == null) {
            convertView = View.inflate(BaseApplication.getAppContext(), R.layout.item_choosecompcopy_child, null);
            childrenHolder = new ChildrenHolder(convertView);
            convertView.setTag(childrenHolder);
        } else {
            childrenHolder = (ChildrenHolder) convertView.getTag();
        }

        // All of these checks must hold before the copy name is read, so a company with a null or
        // shorter copies list is never indexed.
        if(mDataList != null && mDataList.size() > groupPosition &&
                mDataList.get(groupPosition).getCopys() != null &&
                mDataList.get(groupPosition).getCopys().size() > childPosition){
            childrenHolder.childrenTitle.setText("账套:"
                    +(mDataList.get(groupPosition).getCopys().get(childPosition)).getCopyName());
        }
        // The listener is set on every bind because a recycled view may still carry one for
        // another position; the captured positions decide which item this row reports.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompCopy saveData = mDataList.get(groupPosition);
                // A new object is built instead of passing saveData, so the receiver gets a copies
                // list holding only the chosen entry, and saveData itself is not changed here.
                CompCopy tempData = new CompCopy();
                tempData.setCompCode(saveData.getCompCode());
                tempData.setCompName(saveData.getCompName());
                List<CompCopy.CopyBean> saveCopyList = new ArrayList<>();
                saveCopyList.add(saveData.getCopys().get(childPosition));
                tempData.setCopys(saveCopyList);
                onCompCopySelectedListener.onCompCopySelected(tempData);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        private TextView grouperTitle;

        public GroupHolder(View view) {
            grouperTitle = view.findViewById(R.id.tv_grouper_title);
        }
    }

    class ChildrenHolder {
        private TextView childrenTitle;

        public ChildrenHolder(View view) {
            childrenTitle = view.findViewById(R.id.tv_children_title);
        }
    }

    /**
     * Replaces the list reference and redraws; null shows nothing because the count methods treat
     * it as zero groups.
     */
    public void setData(List<CompCopy> result) {
        mDataList = result;
        notifyDataSetChanged();
    }
}
