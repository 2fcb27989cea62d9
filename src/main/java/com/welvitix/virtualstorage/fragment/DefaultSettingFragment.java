/*
 * Lets the user choose a default store and a default department from the lists held in the saved
 * login info, and shows the current saved choice when the screen opens. onInitView reads both
 * lists and the saved positions, fills each name label when its position is in range, and makes
 * each row open a selection dialog. Each pick is sent with its code and list position to the
 * controller's callback, and the finish menu item also hands control to that callback. setCallback
 * must therefore run before any row click or menu action.
 */
package com.welvitix.virtualstorage.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.widget.SelectDialogFragment;
import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.VirtualStorageApplication;
import com.welvitix.virtualstorage.controller.DefaultSettingController;
import com.welvitix.virtualstorage.utils.SearchableSpinner;

import java.util.List;

public class DefaultSettingFragment extends BaseFragment<DefaultSettingController.DefaultSettingUi> implements DefaultSettingController.DefaultSettingUi {

    @BindView(R.id.store_spinner)
    SearchableSpinner mStoreSpinner;

    @BindView(R.id.dept_spinner)
    SearchableSpinner mDeptSpinner;

    @BindView(R.id.ll_dept)
    LinearLayout deptLayout;

    @BindView(R.id.ll_store)
    LinearLayout storeLayout;

    @BindView(R.id.dept_name)
    TextView deptName;


    @BindView(R.id.store_name)
    TextView storeName;
    /**
     * Set only through setCallback. The click listeners and the menu handler dereference it
     * without a null check.
     */
    private DefaultSettingController.DefaultSettingCallback mCallback;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_setting;
    }

    @Override
    protected void onInitView(View rootView) {
        setHasOptionsMenu(true);

        List<LoginInfo.Store> storeList = PreferenceHelper.getInstance().getLoginInfo().storeList;
        List<LoginInfo.Dept> deptList = PreferenceHelper.getInstance().getLoginInfo().deptList;


        // The saved defaults are list positions, not codes. They come from the app-level
        // preference helper, while the lists come from the base framework's login info.
        int selectedDefaultDeptPosition = com.welvitix.virtualstorage.utils.PreferenceHelper.getInstance(VirtualStorageApplication.getInstance())
                .getDept();
        int selectedDefaultStorePosition = com.welvitix.virtualstorage.utils.PreferenceHelper.getInstance(VirtualStorageApplication.getInstance())
                .getStore();
        // The position must be below the list size. For example, a saved position of 3 with two
        // stores leaves the label with whatever text the layout gave it.
        if (storeList != null && storeList.size() > selectedDefaultStorePosition) {
            storeName.setText(storeList.get(selectedDefaultStorePosition).storeName);
        }

        if (deptList != null && deptList.size() > selectedDefaultDeptPosition) {
            deptName.setText(deptList.get(selectedDefaultDeptPosition).deptName);
        }

        deptLayout.setOnClickListener (v -> {
            if (getFragmentManager() != null) {
                // The tag string identifies the dialog within the fragment manager.
                SelectDialogFragment.Companion.simpleShow(deptList,
                        getFragmentManager(),
                        "dept",
                        (item, position) -> {
                            // The dialog's position indexes the same deptList it was shown, so the
                            // code sent matches the row picked. The label uses the item's show
                            // name, or is emptied when no item comes back.
                            mCallback.setDeptCode(deptList.get(position).deptCode,position);
                            deptName.setText(item != null ? item.getShowName() : "");
                        });

            }
        });

        storeLayout.setOnClickListener (v -> {
            if (getFragmentManager() != null) {
                SelectDialogFragment.Companion.simpleShow(storeList,
                        getFragmentManager(),
                        "store",
                        (item, position) -> {
                            // Store picks follow the same pattern as department picks: the code
                            // and position go to the callback, and the label shows the item's
                            // name.
                            mCallback.setStoreCode(storeList.get(position).storeCode,position);
                            storeName.setText(item != null ? item.getShowName() : "");
                        });

            }
        });

    }



    @Override
    public void setCallback(DefaultSettingController.DefaultSettingCallback callback) {
        this.mCallback = callback;
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflated menu supplies the finish item handled below.
        inflater.inflate(R.menu.menu_mate_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The finish item only delegates to the callback. The superclass result is still returned
        // for every item.
        if (item.getItemId() == R.id.finish) {
            mCallback.finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
