/*
 * Lays out its RecyclerView as a vertical list, with item spacing taken from the
 * item_text_marginBottom dimension. It stores the controller's callback, which arrives through
 * setCallback.
 */
package com.welvitix.virtualstorage.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.controller.StockMoveListController;
import com.welvitix.virtualstorage.view.SimpleItemDecoration;

public class StockMoveListFragment extends BaseFragment<StockMoveListController.StockMoveListUi> implements StockMoveListController.StockMoveListUi {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private StockMoveListController.StockMoveListCallback mCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_move_list;
    }

    @Override
    protected void onInitView(View content) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        // The dimension is read as a float in pixels and truncated by the int cast, for example
        // 12.75 becomes 12.
        recyclerView.addItemDecoration(new SimpleItemDecoration((int) mActivity.getResources().getDimension(R.dimen.item_text_marginBottom), (int) mActivity.getResources().getDimension(R.dimen.item_text_marginBottom), 0, 0));
    }

    @Override
    public void setCallback(StockMoveListController.StockMoveListCallback callback) {
        mCallback = callback;
    }
}
