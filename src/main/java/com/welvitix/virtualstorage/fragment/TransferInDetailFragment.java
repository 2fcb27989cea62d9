/*
 * Shows the material (Mate) list of one transfer-in bill or history entry. The controller reads
 * its inputs from the fragment arguments through getType, getTransferInBill, getHistoryMain and
 * getBusiTypeCode, and pushes the list back through refresh. The options menu with its confirm
 * item is off after onInitView and appears only once the controller calls setHasOption. Pressing
 * confirm calls the controller's confirm.
 */
package com.welvitix.virtualstorage.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.adapter.MateListAdapter;
import com.welvitix.virtualstorage.controller.TransferInDetailController;
import com.welvitix.virtualstorage.model.HistoryMain;
import com.welvitix.virtualstorage.model.Mate;
import com.welvitix.virtualstorage.model.TransferInBill;
import com.welvitix.virtualstorage.view.SimpleItemDecoration;

import java.util.List;
import com.welvitix.virtualstorage.activity.TransferInDetailActivity;
import com.welvitix.virtualstorage.model.BusiType;

public class TransferInDetailFragment extends BaseFragment<TransferInDetailController.TransferInDetailUi> implements TransferInDetailController.TransferInDetailUi {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TransferInDetailController.TransferInDetailCallback mCallback;
    private MateListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transfer_in_detail;
    }

    @Override
    protected void onInitView(View content) {
        // Off by default, so onCreateOptionsMenu and the confirm item come into play only after
        // setHasOption.
        setHasOptionsMenu(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        recyclerView.addItemDecoration(new SimpleItemDecoration((int) mActivity.getResources().getDimension(R.dimen.item_text_marginBottom), (int) mActivity.getResources().getDimension(R.dimen.item_text_marginBottom), 0, 0));
        mAdapter = new MateListAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void setCallback(TransferInDetailController.TransferInDetailCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_transfer_in_confirm, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm) {
            // Each press calls confirm again; super's return value is returned whichever item was
            // chosen.
            mCallback.confirm();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getType() {
        return getArguments().getString(TransferInDetailActivity.PARAM_TYPE);
    }

    @Override
    public TransferInBill getTransferInBill() {
        // getSerializable returns null when the key is absent, and casting null yields null, so
        // the controller must allow for a missing bill or history entry.
        return (TransferInBill) getArguments().getSerializable(TransferInDetailActivity.PARAM_TRANSFER_IN_BILL);
    }

    @Override
    public HistoryMain getHistoryMain() {
        return (HistoryMain) getArguments().getSerializable(TransferInDetailActivity.PARAM_HISTORY);
    }

    @Override
    public void refresh(List<Mate> mData) {
        mAdapter.setData(mData);
    }

    @Override
    public void setHasOption() {
        // Turning the menu on makes the host rebuild the options menu, which calls
        // onCreateOptionsMenu and inflates menu_transfer_in_confirm.
        setHasOptionsMenu(true);
    }

    @Override
    public String getBusiTypeCode() {
        // The two-argument getString returns BusiType.MOVE when the key is missing or maps to
        // null, so a missing history business type is treated as MOVE.
        return getArguments().getString(TransferInDetailActivity.PARAM_HISTORY_BUSITYPE, BusiType.MOVE);
    }

}
