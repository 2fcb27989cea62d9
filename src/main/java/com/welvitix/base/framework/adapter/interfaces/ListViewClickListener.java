package com.welvitix.base.framework.adapter.interfaces;

/**
 * Reports a click on a view inside a list row; parentId tells apart several lists sharing one
 * listener.
 */
public interface ListViewClickListener {
    /**
     *
     * @param position 当前点击项的position即data的index
     * @param parentId 当前listView的id
     * @param viewId view的id在被点击的view中也存有
     */
    void onViewClicked(int position, int parentId, int viewId);

}
