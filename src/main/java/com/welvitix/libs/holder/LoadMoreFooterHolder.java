/*
 * Builds and drives a footer row for a RecyclerView list that shows a status text and a progress
 * bar. The static factory inflates the loadmorefooter layout, stretches it to full width with
 * wrap-content height, centers its inner layout, and hands the view to the constructor. The
 * constructor looks up the text and progress views once and keeps them in fields. The state
 * constants are plain ints that this holder never reads itself; callers change the footer through
 * setText, showProgressBar and dismissProgressBar.
 */
package com.welvitix.libs.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvitix.libs.R;
import com.welvitix.libs.adapter.ClickRecyclerViewAdapter;

/**
 * 简单的加载更多底部的ViewHolder
 *
 */
public class LoadMoreFooterHolder extends ClickRecyclerViewAdapter.ViewHolder {
    /**
     * 正在准备加载更多（后台正在准备）
     */
    public static final int LOADMORE_STATE_PREPARE = 0x0001;
    /**
     * 正在加载更多（正在加载）
     */
    public static final int LOADMORE_STATE_LOADING = 0x0002;
    /**
     * 加载失败
     */
    public static final int LOADMORE_STATE_FAILED = 0x0003;
    /**
     * 加载全部数据
     */
    public static final int LOADMORE_STATE_NOMORE = 0x0004;
    
    private View loadMoreFooterView;
    private TextView text;
    private ProgressBar progressBar;
    
    public LoadMoreFooterHolder(View itemView, ClickRecyclerViewAdapter.OnItemClickListener click, ClickRecyclerViewAdapter.OnItemLongClickListener longClick) {
        super(itemView, click, longClick);
        loadMoreFooterView = itemView;
        text = itemView.findViewById(R.id.tv_loadmore_text);
        // If the layout lacks this id, findViewById returns null and the progress-bar methods
        // below throw NullPointerException.
        progressBar = itemView.findViewById(R.id.pb_loadmore_progerss);
    }
    
    public static LoadMoreFooterHolder getNewSimpleLoadMoreHolder(Context context, ClickRecyclerViewAdapter.OnItemClickListener click, ClickRecyclerViewAdapter.OnItemLongClickListener longClick) {
        View loadMoreFooterView = View.inflate(context, R.layout.loadmorefooter, null);
        // Inflating with a null parent leaves the view without layout params, so they are set here
        // to fill the list's width.
        loadMoreFooterView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        // ll_loadmore_layout must be a RelativeLayout in loadmorefooter, or this throws
        // ClassCastException.
        RelativeLayout loadmore_layout = loadMoreFooterView.findViewById(R.id.ll_loadmore_layout);
        loadmore_layout.setGravity(Gravity.CENTER);

        return new LoadMoreFooterHolder(loadMoreFooterView, click, longClick);
    }
    
    public String getText() {
        return text.getText().toString();
    }
    
    public void setText(String text) {
        this.text.setText(text);
    }
    
    public ProgressBar getProgressBar() {
        return progressBar;
    }
    
    /**
     * Swapping the bar only changes which view showProgressBar and dismissProgressBar act on; the
     * new bar is not added to the footer's layout.
     */
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
    
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }
    
    public void dismissProgressBar() {
        // GONE removes the bar from layout rather than just hiding it.
        progressBar.setVisibility(View.GONE);
    }
    
    
}
