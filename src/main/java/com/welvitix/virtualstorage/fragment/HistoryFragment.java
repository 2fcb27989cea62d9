/*
 * Shows past records filtered by department, store, business type and month. onInitView sets up
 * the list and its adapter. setCallback stores the callback, makes it the adapter's click listener
 * and, when it is non-null, wires the four filter rows. Each filter pushes its choice into the
 * callback. Department and store are seeded at once from the saved default positions, while type
 * and month stay unset until the user picks them. The query menu item asks the callback to run the
 * query, and results come back through refresh.
 */
package com.welvitix.virtualstorage.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.widget.SelectDialogFragment;
import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.VirtualStorageApplication;
import com.welvitix.virtualstorage.adapter.HistoryAdapter;
import com.welvitix.virtualstorage.controller.HistoryController;
import com.welvitix.virtualstorage.model.HistoryMain;
import com.welvitix.virtualstorage.utils.PreferenceHelper;
import com.welvitix.virtualstorage.utils.UIHelper;
import com.welvitix.virtualstorage.view.SimpleItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment<HistoryController.HistoryUi> implements HistoryController.HistoryUi {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.month)
    TextView monthName;
    @BindView(R.id.arrow_month)
    TextView monthArrow;

    @BindView(R.id.dept_name)
    TextView deptName;
    @BindView(R.id.arrow_dept)
    TextView deptArrow;

    @BindView(R.id.store_name)
    TextView storeName;
    @BindView(R.id.arrow_store)
    TextView storeArrow;

    @BindView(R.id.type_name)
    TextView typeName;
    @BindView(R.id.arrow_type)
    TextView typeArrow;

    /**
     * Null until setCallback. Every filter listener and the query item dereference it.
     */
    HistoryController.HistoryCallback mCallback;;


    private HistoryAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    protected void onInitView(View rootView) {
        setHasOptionsMenu(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SimpleItemDecoration(
                (int) mActivity.getResources().getDimension(R.dimen.item_text_marginBottom),
                (int) mActivity.getResources().getDimension(R.dimen.item_text_marginBottom),
                0, 0));
        mAdapter = new HistoryAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
    }

    private void initMonthSpinner() {
        // Both the month text and its arrow share one listener, so either one opens the month
        // picker.
        View.OnClickListener clickListener = v -> UIHelper.showSelectMonthOneYear(requireActivity(), new UIHelper
                .OnMonthSelectListener() {
            @Override
            public void onSelected(int year, int selectedMonth) {
                // The month is zero-padded to two digits: 3 becomes "03" and 11 stays "11". The
                // year and a hyphen go in front.
                String month = year + "-" + (selectedMonth > 9 ? selectedMonth : ("0" + selectedMonth));
                monthName.setText(month);
                // The label and the callback receive the same formatted string.
                mCallback.setDateStr(month);
            }
        });

        monthName.setOnClickListener(clickListener);
        monthArrow.setOnClickListener(clickListener);

    }

    private void initStoreSpinner() {

        // This is a list position from the app-level preferences, used below to index the login
        // info's store list.
        int storePosition = PreferenceHelper.getInstance(VirtualStorageApplication.getInstance()).getStore();

        List<LoginInfo.Store> storeList =
                com.welvitix.base.framework.utils.PreferenceHelper.getInstance().getLoginInfo().storeList;
        View.OnClickListener clickListener = v -> {
            if (getFragmentManager() != null) {
                SelectDialogFragment.Companion.simpleShow(storeList, getFragmentManager(), "store", new SelectDialogFragment.OnSelectedListener() {
                    @Override
                    public void onSelected(SelectDialogFragment.SelectItemInter item, int position) {
                        // The label takes the store name from the list at the picked position, not
                        // from the dialog item.
                        mCallback.setStoreCode(storeList.get(position).storeCode);
                        storeName.setText(storeList.get(position).storeName);
                    }
                });

            }
        };
        storeName.setOnClickListener(clickListener);
        storeArrow.setOnClickListener(clickListener);


        // The saved position must be a valid index into a non-null list, or get throws here.
        storeName.setText(storeList.get(storePosition).storeName);
        // Seeding the callback means a query sent before any store pick still carries the default
        // store's code.
        mCallback.setStoreCode(storeList.get(storePosition).storeCode);
    }

    public void initTypeSpinner() {
        // Each entry pairs a display label with a show code. The selection handler below switches
        // on the label, not on these codes.
        List<HistoryFragment.TypeBean> typeList = new ArrayList<>();
        typeList.add(new HistoryFragment.TypeBean("出库", "1"));
        typeList.add(new HistoryFragment.TypeBean("退库", "2"));

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentManager() != null) {
                    SelectDialogFragment.Companion.simpleShow(typeList, getFragmentManager(), "type", new SelectDialogFragment.OnSelectedListener() {
                        @Override
                        public void onSelected(SelectDialogFragment.SelectItemInter item, int position) {
                            // A null item clears the label but leaves the earlier type code in
                            // place on the callback and the adapter.
                            if (item == null) {
                                typeName.setText("");
                                return;
                            }
                            typeName.setText(item.getShowName());
                            // Each label sets the same code on the callback and the adapter, so
                            // the rows are drawn for the type being queried. For example, the
                            // second label sends "11" to both. Any other label changes only the
                            // text.
                            switch (item.getShowName()) {
                                case "出库":
                                    mCallback.setBusiTypeCode("2");
                                    mAdapter.setType("2");
                                    break;
                                case "退库":
                                    mCallback.setBusiTypeCode("11");
                                    mAdapter.setType("11");
                                    break;
                            }
                        }
                    });

                }
            }
        };
        typeName.setOnClickListener(clickListener);
        typeArrow.setOnClickListener(clickListener);
    }

    private void initDeptSpinner() {
        // As with the store row, the saved position indexes the login info's department list.
        int deptPosition = PreferenceHelper.getInstance(VirtualStorageApplication.getInstance()).getDept();


        List<LoginInfo.Dept> deptList =
                com.welvitix.base.framework.utils.PreferenceHelper.getInstance()
                        .getLoginInfo().deptList;
        View.OnClickListener clickListener = v -> {
            if (getFragmentManager() != null) {
                SelectDialogFragment.Companion.simpleShow(deptList, getFragmentManager(), "store", new SelectDialogFragment.OnSelectedListener() {
                    @Override
                    public void onSelected(SelectDialogFragment.SelectItemInter item, int position) {
                        // The department code and name both come from the list entry at the picked
                        // position.
                        mCallback.setDeptCode(deptList.get(position).deptCode);
                        deptName.setText(deptList.get(position).deptName);
                    }
                });

            }
        };
        deptName.setOnClickListener(clickListener);
        deptArrow.setOnClickListener(clickListener);

        // The saved position must be in range for deptList, and the department code is seeded
        // before the store code.
        deptName.setText(deptList.get(deptPosition).deptName);
        mCallback.setDeptCode(deptList.get(deptPosition).deptCode);


    }

    @Override
    public void setCallback(HistoryController.HistoryCallback callback) {
        mCallback = callback;
        // The adapter must already exist, so this runs only after onInitView.
        mAdapter.setItemClickListener(callback);
        // With a null callback the filter rows get no listeners and no default values.
        if (mCallback != null) {
            initDeptSpinner();
            initStoreSpinner();
            initTypeSpinner();
            initMonthSpinner();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_history, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.query) {
            // The query uses whatever filter values have been pushed into the callback so far.
            mCallback.query();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refresh(List<HistoryMain> historyList) {
        // New results replace the adapter's data.
        mAdapter.setData(historyList);
    }

    /**
     * An inner class that adapts a label and code pair to the selection dialog's item interface.
     */
    class TypeBean implements SelectDialogFragment.SelectItemInter {
        private String showName;
        private String showCode;

        public TypeBean(String showName, String showCode) {
            this.showName = showName;
            this.showCode = showCode;
        }

        @Override
        public String getShowName() {
            return this.showName;
        }

        @Override
        public String getShowCode() {
            return this.showCode;
        }
    }

}
