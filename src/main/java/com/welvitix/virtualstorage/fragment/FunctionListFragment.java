/*
 * Shows the main list of functions and sends the user on to other screens. onInitView builds a
 * vertical list with spacing and an adapter. If the server config turns the lock on and no pattern
 * is stored yet, it first launches pattern entry. setCallback makes the controller's callback the
 * adapter's click listener, and the controller then calls the jump methods to open the
 * material-list or transfer screen.
 */
package com.welvitix.virtualstorage.fragment;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welvitix.base.framework.lock.InputPatternLockerActivity;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.activity.HistoryActivity;
import com.welvitix.virtualstorage.activity.MateListActivity;
import com.welvitix.virtualstorage.activity.TransferInConfirmActivity;
import com.welvitix.virtualstorage.adapter.FunctionListAdapter;
import com.welvitix.virtualstorage.controller.FunctionListController;
import com.welvitix.virtualstorage.model.BusiType;
import com.welvitix.virtualstorage.view.SimpleItemDecoration;

public class FunctionListFragment extends BaseFragment<FunctionListController.FunctionListUi> implements FunctionListController.FunctionListUi {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private FunctionListController.FunctionListCallback mCallback;
    private FunctionListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_function_list;
    }

    @Override
    protected void onInitView(View rootView) {
        setHasOptionsMenu(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // The same dimension, truncated to int, is passed for the first two spacing values, and
        // the last two are zero.
        recyclerView.addItemDecoration(new SimpleItemDecoration(
                (int) mActivity.getResources().getDimension(R.dimen.item_text_marginBottom),
                (int) mActivity.getResources().getDimension(R.dimen.item_text_marginBottom),
                0, 0));

        mAdapter = new FunctionListAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);

        // Pattern entry is forced only when both conditions hold: locking is enabled and the
        // stored pattern is empty or null.
        if (ServerConfig.buildInstance().getLockOpen() && TextUtils.isEmpty(PreferenceHelper.getInstance().getPatternLock())) {
            InputPatternLockerActivity.Companion.launch(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.history) {
            // History opens only when the callback's check passes. Otherwise the tap does nothing
            // beyond the superclass handling.
            if (mCallback.check()) {
                HistoryActivity.launch(getActivity());
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setCallback(FunctionListController.FunctionListCallback callback) {
        this.mCallback = callback;
        // mAdapter is created in onInitView, so this must run after view setup, or the call throws
        // a NullPointerException.
        this.mAdapter.setItemClickListener(callback);
    }

    @Override
    public void jumpToMateList(BusiType busiType) {
        // The busiType chosen in the list travels to the next screen as a launch argument.
        MateListActivity.launch(getActivity(), busiType);
    }

    @Override
    public void jumpToMoveList(BusiType busiType) {
        TransferInConfirmActivity.launch(getActivity());
    }

}
