/*
 * Backs the history screen, where the user picks a business type, store, department and month,
 * then queries the server. The UI's setters store each choice, and query checks that all four are
 * present before sending them. On success each record's make date is cut to its first 11
 * characters before the list is kept in mData and handed back to the UI. Tapping a row opens the
 * transfer-in detail screen for that record.
 */
package com.welvitix.virtualstorage.controller;

import android.text.TextUtils;
import android.view.View;

import com.welvitix.http.callback.HttpRequestCallback;
import com.welvitix.libs.adapter.ClickRecyclerViewAdapter;
import com.welvitix.virtualstorage.activity.TransferInDetailActivity;
import com.welvitix.virtualstorage.model.HistoryMain;
import com.welvitix.virtualstorage.web.Response;
import com.welvitix.virtualstorage.web.impl.WebApi;

import java.util.List;
import com.welvitix.virtualstorage.web.Status;

public class HistoryController extends Controller<HistoryController.HistoryUi, HistoryController.HistoryCallback> {

    private static HistoryController instance = null;

    public List<HistoryMain> mData;

    /**
     * web api
     */
    private WebApi mWebApi;

    /**
     * Lazily creates one shared instance; choices stored in it persist across screens except those
     * onAttached clears.
     */
    public static HistoryController getInstance() {
        if (instance == null) {
            instance = new HistoryController();
        }
        return instance;
    }

    private String mBusiTypeCode;
    private String mStoreCode;
    private String mDeptCode;
    private String mDateStr;

    public HistoryController() {
        mWebApi = new WebApi();
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Replaces the WebApi built in the constructor with a new one on every attach.
        mWebApi = new WebApi();
        // A new screen starts with no type or month chosen; its store and department are set.
        mBusiTypeCode = null;
        mDateStr = null;
    }

    @Override
    protected void onDetached() {
        super.onDetached();
    }

    @Override
    protected String getUiTitle(HistoryUi ui) {
        return "历史记录";
    }

    @Override
    protected HistoryCallback createUiCallback(HistoryUi ui) {
        return new HistoryCallback() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The position indexes mData as of the last successful query, and the type code in
                // effect when the row is tapped is passed with it.
                TransferInDetailActivity.launch(getDisplay().mActivity, mData.get(position), mBusiTypeCode);
            }

            @Override
            public void query() {
                // Setters must run before query; on a missing field canQuery has already shown
                // why, and no request is sent.
                if (!canQuery())
                    return;
                mUiView.showProgress(true, "加载数据");
                mWebApi.queryHistory(mBusiTypeCode, mStoreCode, mDeptCode, mDateStr, new HttpRequestCallback<Response<List<HistoryMain>>>() {
                    @Override
                    public void onSuccess(Response<List<HistoryMain>> result) {
                        // The spinner is hidden on both success and failure, before the status is
                        // examined.
                        mUiView.showProgress(false, "");
                        if (result.status.equals(Status.STATUS_OK)) {
                            // The new list replaces the old one outright, so row positions refer
                            // to this result from here on.
                            mData = result.result;
                            for (HistoryMain history:mData){
                                // Records are trimmed in place; dealWithHistory's return value is
                                // not needed.
                                dealWithHistory(history);
                            }
                            mUiView.refresh(mData);
                        }else{
                            mUiView.showToast(result.message);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, Throwable e) {
                        mUiView.showToast(message);
                        mUiView.showProgress(false, "");
                    }
                });
            }

            @Override
            public void setBusiTypeCode(String busiTypeCode) {
                mBusiTypeCode = busiTypeCode;
            }

            @Override
            public void setStoreCode(String storeCode) {
                mStoreCode = storeCode;
            }

            @Override
            public void setDeptCode(String deptCode) {
                mDeptCode = deptCode;
            }

            @Override
            public void setDateStr(String date) {
                mDateStr = date;
            }
        };
    }

    private boolean canQuery() {
        // Checks run in a fixed order and stop at the first empty field, so only one toast shows.
        // Example: a type is set but the store is empty, so only the store message appears and
        // false is returned.
        if (TextUtils.isEmpty(mBusiTypeCode)) {
            mUiView.showToast("请选择业务类型");
            return false;
        }
        if (TextUtils.isEmpty(mStoreCode)) {
            mUiView.showToast("请选择仓库");
            return false;
        }
        if (TextUtils.isEmpty(mDeptCode)) {
            mUiView.showToast("请选择科室");
            return false;
        }
        if (TextUtils.isEmpty(mDateStr)) {
            mUiView.showToast("请选择月度");
            return false;
        }
        return true;
    }

    private HistoryMain dealWithHistory(HistoryMain data){
        // Values of 10 characters or fewer are kept as they are. A 19-character value keeps
        // characters 0 to 10, i.e. 11 characters, because substring's end index is exclusive.
        if (!TextUtils.isEmpty(data.getMakeDate())&&data.getMakeDate().length()>10){
            data.setMakeDate(data.getMakeDate().substring(0,11));
        }
        return data;
    }

    public interface HistoryUi extends Ui<HistoryCallback> {

        /**
         * Called with the new list after every successful query.
         */
        public void refresh(List<HistoryMain> data);
    }

    /**
     * call back for history ui
     */
    public interface HistoryCallback extends ClickRecyclerViewAdapter.OnItemClickListener {

        public void query();

        public void setBusiTypeCode(String busiTypeCode);

        public void setStoreCode(String storeCode);

        public void setDeptCode(String deptCode);

        public void setDateStr(String date);
    }
}
