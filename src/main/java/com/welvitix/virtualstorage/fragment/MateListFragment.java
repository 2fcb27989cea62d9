/*
 * Builds a stock document from a list of materials. The header shows the date, the maker and
 * pickers for store, department or target store, chosen by business type. Materials arrive as
 * codes from scanner broadcasts, from the camera scanner activity or from the simulate button.
 * Each code is wrapped in a Mate holding only the inventory code and passed to the controller's
 * addMate, and the controller pushes the list back through refresh. Order matters: onInitView
 * creates the adapter that setCallback uses, and setCallback must run before initSpinners, which
 * calls the callback straight away.
 */
package com.welvitix.virtualstorage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.widget.SelectDialogFragment;
import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.VirtualStorageApplication;
import com.welvitix.virtualstorage.activity.ReceiverActivity;
import com.welvitix.virtualstorage.activity.ScannerActivity;
import com.welvitix.virtualstorage.adapter.MateListAdapter;
import com.welvitix.virtualstorage.controller.MateListController;
import com.welvitix.virtualstorage.model.BusiType;
import com.welvitix.virtualstorage.model.Mate;
import com.welvitix.virtualstorage.model.Receiver;
import com.welvitix.virtualstorage.view.SimpleItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MateListFragment extends BaseFragment<MateListController.MateListUi> implements MateListController.MateListUi {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_makeDate)
    TextView mMakeDate;

    @BindView(R.id.tv_maker)
    TextView mMaker;

    @BindView(R.id.btn_scanner)
    ImageView mScannerBtn;

    @BindView(R.id.tv_receiver)
    TextView mReceiver;

    @BindView(R.id.store_name)
    TextView storeName;

    @BindView(R.id.arrow_store)
    TextView storeArrow;

    @BindView(R.id.arrow_dept)
    TextView deptArrow;

    @BindView(R.id.arrow_exch_store)
    TextView exchStoreArrow;

    @BindView(R.id.exch_store_name)
    TextView exchStoreName;

    @BindView(R.id.tv_store_in_label)
    TextView storeInLabel;

    @BindView(R.id.exch_store_line)
    HorizontalScrollView exchStoreLine;

    @BindView(R.id.receiver_line)
    LinearLayout receiverLine;

    @BindView(R.id.dept_name)
    TextView deptName;

    @BindView(R.id.dept_line)
    HorizontalScrollView deptLine;

    /**
     * Set in setCallback; it also serves as the adapter's item-click and item-deleted listener.
     */
    MateListController.MateListCallback mCallback;
    private MateListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mate_list;
    }

    @Override
    protected void onInitView(View content) {
        setHasOptionsMenu(true);

        // Reads the "busiType" argument, so the arguments must be present before the view is
        // initialised.
        initBasicInfo();

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SimpleItemDecoration((int) mActivity.getResources().getDimension(R.dimen.item_text_marginBottom), (int) mActivity.getResources().getDimension(R.dimen.item_text_marginBottom), 0, 0));
        mAdapter = new MateListAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
    }

    private void initBasicInfo() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String format = sdf.format(new Date());
        mMakeDate.setText("制单日期:" + format);
        // The maker's name comes from the saved login info.
        mMaker.setText("制单人:" + PreferenceHelper.getInstance().getLoginInfo().accountName);

        // Only the move-out type shows the target-store row and relabels the store line as the
        // source store.
        if (getParamBusiType().getTypeCode().equals(BusiType.MOVE_OUT)) {
            // 显示调入仓库Spinner
            exchStoreLine.setVisibility(View.VISIBLE);
            storeInLabel.setText("移出仓库:");
        }
    }

    /**
     * Every type gets the store picker. OUT and BACK add the department picker and the receiver
     * row. MOVE_OUT attaches the target-store picker to an empty list until initExchStoreSpinner
     * is called again with real stores. Any other type gets the store picker only.
     */
    @Override
    public void initSpinners(BusiType busiType) {
        initStoreSpinner();

        switch (busiType.getTypeCode()) {
            case BusiType.OUT:
            case BusiType.BACK:
                initDeptSpinner();
                receiverLine.setVisibility(View.VISIBLE);
                break;
            case BusiType.MOVE_OUT:
                initExchStoreSpinner(new ArrayList<>());
                break;
        }
    }

    private void initStoreSpinner() {
        // The saved store index comes from the app's own preference helper and must lie inside the
        // login info's store list, or get throws.
        int storePosition = com.welvitix.virtualstorage.utils.PreferenceHelper.getInstance(VirtualStorageApplication.getInstance()).getStore();
        final List<LoginInfo.Store> storeList = PreferenceHelper.getInstance().getLoginInfo().storeList;

        // One listener serves both the name and the arrow; while the fragment is detached the
        // fragment manager is null and a tap does nothing.
        View.OnClickListener clickListener = v -> {
            if (getFragmentManager() != null) {
                SelectDialogFragment.Companion.simpleShow(storeList, getFragmentManager(), "store", new SelectDialogFragment.OnSelectedListener() {
                    @Override
                    public void onSelected(SelectDialogFragment.SelectItemInter item, int position) {
                        // The position indexes the same storeList that was given to the picker, so
                        // the two always line up.
                        mCallback.setStoreCode(storeList.get(position).storeCode);
                        storeName.setText(storeList.get(position).storeName);
                    }
                });
            }
        };

        storeName.setOnClickListener(clickListener);
        storeArrow.setOnClickListener(clickListener);

        // The initial store is written to both the view and the controller, so the controller
        // holds a store code before any pick.
        storeName.setText(storeList.get(storePosition).storeName);
        mCallback.setStoreCode(storeList.get(storePosition).storeCode);
    }

    @Override
    public void initExchStoreSpinner(final List<LoginInfo.Store> storeList) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentManager() != null) {
                    SelectDialogFragment.Companion.simpleShow(storeList, getFragmentManager(), "store", new SelectDialogFragment.OnSelectedListener() {
                        @Override
                        public void onSelected(SelectDialogFragment.SelectItemInter item, int position) {
                            mCallback.setExchStoreCode(storeList.get(position).storeCode);
                            // The shown name comes from the picked item; a null item clears the
                            // text while the code is still taken from the list.
                            exchStoreName.setText(item != null ? item.getShowName() : "");
                        }
                    });
                }
            }
        };

        exchStoreName.setOnClickListener(clickListener);
        exchStoreArrow.setOnClickListener(clickListener);
    }

    /**
     * Follows the same pattern as the store picker: the saved department index must fit the login
     * info's department list, and the initial choice goes to both the view and the controller.
     */
    private void initDeptSpinner() {
        deptLine.setVisibility(View.VISIBLE);

        int deptPosition = com.welvitix.virtualstorage.utils.PreferenceHelper.getInstance(VirtualStorageApplication.getInstance()).getDept();
        final List<LoginInfo.Dept> deptList = PreferenceHelper.getInstance().getLoginInfo().deptList;

        View.OnClickListener clickListener = v -> {
            if (getFragmentManager() != null) {
                SelectDialogFragment.Companion.simpleShow(deptList, getFragmentManager(), "store", new SelectDialogFragment.OnSelectedListener() {
                    @Override
                    public void onSelected(SelectDialogFragment.SelectItemInter item, int position) {
                        mCallback.setDeptCode(deptList.get(position).deptCode);
                        deptName.setText(deptList.get(position).deptName);
                    }
                });
            }
        };

        deptName.setOnClickListener(clickListener);
        deptArrow.setOnClickListener(clickListener);

        deptName.setText(deptList.get(deptPosition).deptName);
        mCallback.setDeptCode(deptList.get(deptPosition).deptCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void setCallback(MateListController.MateListCallback callback) {
        mCallback = callback;
        // Needs mAdapter, so it only works after onInitView.
        mAdapter.setItemClickListener(callback);
        mAdapter.setOnItemDeletedListener(mCallback);

    }

    /**
     * The first three constants make up the broadcast clickScanner sends; INTENT_ACTION_SCANNER
     * and DATA_STRING_TAG are the action and extra key ScannerReceiver expects back.
     */
    public static final String ACTION_SOFTSCANTRIGGER = "com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER";
    public static final String EXTRA_PARAM = "com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER";
    public static final String DWAPI_TOGGLE_SCANNING = "TOGGLE_SCANNING";

    public static String INTENT_ACTION_SCANNER = "com.welvitix.oes.RECVR";

    public static final String DATA_STRING_TAG = "com.motorolasolutions.emdk.datawedge.data_string";

    ScannerReceiver mScannerReceiver;

    @Override
    public void onResume() {
        super.onResume();
        // The null check registers only one receiver per fragment instance across repeated
        // resumes. It stays registered through pauses until onDestroy.
        if (mScannerReceiver == null) {
            mScannerReceiver = new ScannerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(INTENT_ACTION_SCANNER);
            getActivity().registerReceiver(mScannerReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the single receiver registered in onResume.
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
        if (item.getItemId() == R.id.finish) {
            // The finish menu item hands completion to the controller; other items fall through to
            // super.
            mCallback.onClickDone();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public BusiType getParamBusiType() {
        return (BusiType) getArguments().getSerializable("busiType");
    }

    @Override
    public void refresh(List<Mate> mData) {
        mAdapter.setData(mData);
    }

    @Override
    public void showTwiceEnsureDialog() {
        // Only the positive button calls the controller's finish; cancel just closes the dialog.
        new AlertDialog.Builder(requireActivity())
                .setTitle("确认")
                .setMessage("是否确认退库？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.finish();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    @Override
    public void clearExchStore() {
        // Clears the controller's target-store code and the shown name, but keeps the picker's
        // list and listeners.
        if (mCallback != null) {
            mCallback.setExchStoreCode(null);
        }

        exchStoreName.setText("");
    }

    class ScannerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts with any other action are ignored.
            if (INTENT_ACTION_SCANNER.equals(action)) {
                String result = intent.getStringExtra(DATA_STRING_TAG);
                handleScanResult(result);
            }
        }
    }

    protected void handleScanResult(String data) {
        // Null or empty scan data only shows a toast.
        if (TextUtils.isEmpty(data)) {
            showToast("未扫描到任何数据，请重新扫描");
            return;
        }
        // Looks in the activity's fragment manager because the fractional-amount confirm from
        // MateDetailDialogFragment is shown there under the tag "dialog"; while such a dialog is
        // showing, scans are refused.
        DialogFragment dialog = (DialogFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("dialog");
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            showToast("请先完成当前操作");
        } else {
            // 获取条码信息
            Mate mate = new Mate();
            mate.setInvCode(data);
            mCallback.addMate(mate);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on the result code, not the request code. Code 103 must carry a "receiver"
        // extra, and code 100 a "result" string, so data must not be null for either.
        if (resultCode == 103) { // 领料人
            final Receiver receiver = (Receiver) data.getSerializableExtra("receiver");
            mReceiver.setText(receiver.getUserName());
            mCallback.setReceiverCode(receiver.getUserCode());
        } else if (resultCode == 100) { //摄像头扫码
            Mate mate = new Mate();
            mate.setInvCode(data.getStringExtra("result"));
            mCallback.addMate(mate);
        }
    }

    @OnClick(R.id.btn_scanner)
    protected void clickScanner(View v) {
        // Only toggles the scanner; the scanned code comes back through ScannerReceiver.
        Intent i = new Intent();
        i.setAction(ACTION_SOFTSCANTRIGGER);
        i.putExtra(EXTRA_PARAM, DWAPI_TOGGLE_SCANNING);
        getActivity().sendBroadcast(i);
    }

    @OnClick(R.id.btn_simu)
    protected void simu(View v) {
        // Feeds a fixed code through the same path as a hardware scan, including the empty and
        // dialog checks.
        handleScanResult("22000002");
    }

    @OnClick(R.id.btn_scanner_camera)
    protected void clickCamera(View v) {
        Intent intent = new Intent(getActivity(), ScannerActivity.class);
        // Any result is handled in onActivityResult by its result code.
        startActivityForResult(intent, 0);
    }

    @OnClick({R.id.tv_receiver, R.id.btn_receiver})
    protected void clickReceiver(View v) {
        Intent intent = new Intent(getActivity(), ReceiverActivity.class);
        // Passes the department code the controller currently holds as the "deptCode" extra.
        intent.putExtra("deptCode", mCallback.getDeptCode());
        startActivityForResult(intent, 100);
    }
}
