/*
 * Loads the EquipGs list for the logged-in account, company and copy, and lets the user pick one
 * entry. Besides the list, the response carries a power flag that decides what the screen shows.
 * With power 1 and entries, the list is shown; with power 1 and no entries, the screen reports no
 * permission; any other power reports that no choice is needed. A clicked entry is saved to
 * PreferenceHelper before the controller navigates back.
 */
package com.welvitix.base.framework.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.bean.EquipGs;
import com.welvitix.base.framework.bean.Response;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.web.GeneralWebApi;
import com.welvitix.http.callback.HttpRequestCallback;
import com.welvitix.libs.adapter.ClickRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class EquipGsController
        extends Controller<EquipGsController.EquipGsUi, EquipGsController.EquipGsCallBack, BaseDisplay> {

    private GeneralWebApi mWebApi;
    private Context mContext;
    /**
     * Holds the last list received with status 0. Item clicks index into it by position, so it
     * must match what update last displayed.
     */
    private List<EquipGs> mDataList;
    /**
     * Power flag from the last status-0 response; only the value 1 asks the user to choose.
     */
    private int mErpGsPower;

    /**
     * Keeps the activity as context; callers get instances from getInstance, a new one on every
     * call.
     */
    private EquipGsController(Activity activity) {
        mContext = activity;
    }

    public static EquipGsController getInstance(Activity activity) {
        return new EquipGsController(activity);
    }

    @Override
    protected void onInited() {
        super.onInited();
        mWebApi = new GeneralWebApi();
    }

    @Override
    protected String getUiTitle(EquipGsUi ui) {
        return "请选择资产归属";
    }

    @Override
    protected void onSuspended() {
        super.onSuspended();
        mWebApi = null;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        loadDataFromServer(false);
    }

    private void loadDataFromServer(final boolean isRefresh) {
        BaseApplication app = BaseApplication.getAppContext();
        // compCode comes from the application's LoginInfo, while copyCode comes from the copy bean
        // saved in preferences.
        String compCode = app.getLoginInfo().compCode;
        String copyCode = PreferenceHelper.getInstance().getCopyBean().getCopyCode();
        mWebApi.loadEquipGsList(app.getLoginInfo().account, copyCode, compCode, new HttpRequestCallback<GsResponse<ArrayList<EquipGs>>>() {
            @Override
            public void onPreExecute() {
                mUiView.showProgress(true, "正在获取数据");
            }

            @Override
            public void onSuccess(GsResponse<ArrayList<EquipGs>> result) {
                mUiView.showProgress(false, null);
                mUiView.setRefreshing(false);
                if (result.status == 0) {
                    mDataList = result.result;
                    mErpGsPower = result.power;
                    // Examples: power 1 with an empty or null list shows the no-permission view
                    // and does not save the power. Power 0 with any list saves 0 and shows the
                    // no-choice-needed view.
                    if (mErpGsPower == 1 && (mDataList == null || mDataList.size() == 0)) {
                        mUiView.showNoGsPermission();
                    } else if (mErpGsPower == 1 && mDataList != null && mDataList.size() > 0) {
                        PreferenceHelper.getInstance().saveErpGsPower(mErpGsPower);
                        mUiView.update(mDataList);
                    } else {
                        PreferenceHelper.getInstance().saveErpGsPower(mErpGsPower);
                        mUiView.showNoNeedSelectGs();
                    }
                } else {
                    mUiView.showToast(result.message);
                }
            }

            @Override
            public void onFailure(int code, String message, Throwable e) {

                // On failure, the message is toasted and both progress and refresh indicators are
                // cleared before the base handler runs.
                mUiView.showToast(message);
                mUiView.showProgress(false, null);
                mUiView.setRefreshing(false);
                super.onFailure(code, message, e);
            }
        });
    }

    @Override
    protected EquipGsCallBack createUiCallback(EquipGsUi ui) {
        return new EquipGsCallBack() {
            @Override
            public void onRefresh() {
                loadDataFromServer(true);
            }

            @Override
            public void onItemClickListener(View view, int position) {
                // Saves the entry at the clicked position, then closes the screen.
                PreferenceHelper.getInstance().saveEquipGs(mDataList.get(position));
                getDisplay().backspace();
            }
        };
    }


    public interface EquipGsUi extends Controller.Ui<EquipGsCallBack> {

        void setRefreshing(boolean refreshing);

        void update(List<EquipGs> dataList);

        void showNoGsPermission();

        void showNoNeedSelectGs();
    }

    public interface EquipGsCallBack extends ClickRecyclerViewAdapter.OnItemClickListener {
        void onRefresh();
    }

    /**
     * Response extended with the power flag that onSuccess reads alongside status and result.
     */
    public static class GsResponse<T> extends Response<T> {
        public int power;
    }
}
