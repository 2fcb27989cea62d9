/*
 * Lists transfer-in bills and adds a bill for each scanned code. The scanner button sends a
 * soft-scan toggle broadcast, and scan results arriving as INTENT_ACTION_SCANNER broadcasts are
 * handled by ScannerReceiver. The camera button starts ScannerActivity, whose result comes back
 * through onActivityResult. Both result paths end in handleScanResult, which passes non-empty text
 * to the controller's addTransferIn. The receiver is registered the first time onResume runs and
 * unregistered in onDestroy.
 */
package com.welvitix.virtualstorage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.activity.ScannerActivity;
import com.welvitix.virtualstorage.adapter.TransferInConfirmAdapter;
import com.welvitix.virtualstorage.controller.TransferInConfirmController;
import com.welvitix.virtualstorage.model.BusiType;
import com.welvitix.virtualstorage.model.TransferInBill;
import com.welvitix.virtualstorage.view.SimpleItemDecoration;

import java.util.List;
import com.welvitix.virtualstorage.activity.TransferInConfirmActivity;

public class TransferInConfirmFragment extends BaseFragment<TransferInConfirmController.TransferInConfirmUi> implements TransferInConfirmController.TransferInConfirmUi {
    /**
     * Action, extra key and extra value of the soft-scan trigger broadcast that clickScanner
     * sends.
     */
    public static final String ACTION_SOFTSCANTRIGGER = "com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER";
    public static final String EXTRA_PARAM = "com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER";
    public static final String DWAPI_TOGGLE_SCANNING = "TOGGLE_SCANNING";
    /**
     * Action of incoming scan broadcasts, used both in the IntentFilter and in onReceive's check.
     */
    public static String INTENT_ACTION_SCANNER = "com.welvitix.oes.RECVR";
    /**
     * Extra key under which an incoming scan broadcast carries the scanned text.
     */
    public static final String DATA_STRING_TAG = "com.motorolasolutions.emdk.datawedge.data_string";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_scanner)
    ImageView mScannerBtn;

    private TransferInConfirmController.TransferInConfirmCallback mCallback;
    private TransferInConfirmAdapter mAdapter;

    /**
     * Null until the first onResume, and it stays registered through later pause and resume
     * cycles.
     */
    ScannerReceiver mScannerReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transfer_in_confirm_list;
    }

    @Override
    protected void onInitView(View content) {
        setHasOptionsMenu(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        recyclerView.addItemDecoration(new SimpleItemDecoration((int) mActivity.getResources().getDimension(R.dimen.item_text_marginBottom), (int) mActivity.getResources().getDimension(R.dimen.item_text_marginBottom), 0, 0));
        mAdapter = new TransferInConfirmAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setCallback(TransferInConfirmController.TransferInConfirmCallback callback) {
        mCallback = callback;
        mAdapter.setItemClickListener(callback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check means one registration per fragment instance; without it, every resume
        // would register another receiver, and each scan would be handled several times.
        if (mScannerReceiver == null) {
            mScannerReceiver = new ScannerReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(INTENT_ACTION_SCANNER);
            getActivity().registerReceiver(mScannerReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in onResume, and runs before super.onDestroy while
        // getActivity() is still available.
        getActivity().unregisterReceiver(mScannerReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_mate_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the refresh item reaches the controller; every item is still passed to super, and
        // super's result is returned.
        if (item.getItemId() == R.id.refresh) {
            mCallback.refresh();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public BusiType getParamBusiType() {
        // TransferInConfirmActivity puts the business type into the arguments under
        // PARAM_BUSI_TYPE; the cast fails if another type is stored there.
        return (BusiType) getArguments().getSerializable(TransferInConfirmActivity.PARAM_BUSI_TYPE);
    }

    @Override
    public void refresh(List<TransferInBill> mData) {
        mAdapter.setData(mData);
    }

    @Override
    public void scrollToBill(int position) {
        // position is an adapter index; scrollToPosition only brings that row into view.
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with non-null data counts as a scan; any other result code, a
        // cancel for example, is ignored, and the request code is not checked.
        if (resultCode == 100 && data != null) {
            String result = data.getStringExtra("result");
            handleScanResult(result);
        }
    }

    protected void handleScanResult(String result) {
        // isEmpty is true for both null and "", so a missing extra and a blank scan both produce a
        // toast instead of a controller call.
        if (TextUtils.isEmpty(result)) {
            showToast("未扫描到任何数据，请重新扫描");
        } else {
            mCallback.addTransferIn(result);
        }
    }

    @OnClick(R.id.btn_scanner)
    protected void clickScanner(View v) {
        // The parameter toggles scanning rather than starting it, so a second tap while scanning
        // is active turns scanning off.
        Intent i = new Intent();
        i.setAction(ACTION_SOFTSCANTRIGGER);
        i.putExtra(EXTRA_PARAM, DWAPI_TOGGLE_SCANNING);
        getActivity().sendBroadcast(i);
    }

    @OnClick(R.id.btn_camera)
    protected void clickCamera(View v) {
        Intent intent = new Intent(getActivity(), ScannerActivity.class);
        // Request code 0; the result is delivered to this fragment's onActivityResult.
        startActivityForResult(intent, 0);
    }

    /**
     * An inner, non-static class, so onReceive can call the enclosing fragment's handleScanResult.
     */
    class ScannerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Checks the action again, even though the filter registers only this one.
            if (INTENT_ACTION_SCANNER.equals(action)) {
                String result = intent.getStringExtra(DATA_STRING_TAG);
                handleScanResult(result);
            }
        }
    }
}
