/*
 * Scroll listener that asks a subclass for the next page when the list nears its end. Each scroll
 * reads item counts and positions from the LinearLayoutManager. A loading flag blocks repeat
 * requests until the adapter's item count grows past the count recorded at the last request. reset
 * puts the page counter and the recorded count back to zero but leaves the loading flag as it is.
 */
package com.welvitix.libs.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewLoadMoreListener extends RecyclerView.OnScrollListener{
    private LinearLayoutManager mLinearLayoutManager;
    private int currentPage = 0;      //页数
    
    private int visibleItemCount; //RecyclerView可视视图的子元素个数
    private int totalItemCount;    //RecyclerView视图中所有子元素的个数
    private int firstVisibleItem; //第一个可视子元素下标
    private int lastVisibleItem; //最后一个可视子元素下标
    
    private int previousTotal = 0;//进行上拉加载时的items个数，避免重复刷新
    /**
     * Starts true; the first scroll with any items clears it and records the count, and a page
     * request can then follow in that same call.
     */
    private boolean loading = true;//正在加载更多
    
    public RecyclerViewLoadMoreListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }
    
    public RecyclerViewLoadMoreListener(LinearLayoutManager linearLayoutManager, int currentPage) {
        this.mLinearLayoutManager = linearLayoutManager;
        this.currentPage = currentPage;
    }
    
    public void reset() {
        currentPage = 0;
        previousTotal = 0;
    }
    
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        
        totalItemCount = mLinearLayoutManager.getItemCount();
        
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        
        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

        // With an empty list both positions are -1 and the child count is 0, so 0 <= 0 returns
        // early.
        if(visibleItemCount <= lastVisibleItem - firstVisibleItem){    //总体item数是否大于当前屏幕item数
            return;
        }

        if (loading) {
            if (totalItemCount > previousTotal) {   //防止重复刷新
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        
        // Example: 20 items, 8 visible, first visible at 12 gives 20 - 8 = 12 <= 12, so page
        // currentPage + 1 is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
            onLoadMore(++currentPage);
            // Once set, further requests wait until the item count rises above previousTotal; if
            // no items arrive, loading stays true.
            loading = true;
        }
    }
    
    
    /**
     * 加载更多<br>
     * 回调方法，返回页数值currentPage用于获取分页数据
     *
     * @param currentPage 页数
     */
    public abstract void onLoadMore(int currentPage);
}
