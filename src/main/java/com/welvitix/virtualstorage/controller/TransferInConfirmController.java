/*
 * Builds a working list of inbound transfer bills that the user adds one at a time by bill number,
 * then keeps those entries in step with the server. addTransferIn fetches one bill and appends it,
 * or, when the server rejects the number, offers to load the whole transfer list instead. The
 * refresh callback and the event bus both reach updateListDataFromNet, which overwrites matching
 * entries in place. The instance is subscribed to the bus between attach and detach, so a submit
 * posted from the detail screen reloads this list.
 */
package com.welvitix.virtualstorage.controller;

import android.text.TextUtils;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.welvitix.base.framework.BaseApplication;
import com.welvitix.http.callback.HttpRequestCallback;
import com.welvitix.libs.adapter.ClickRecyclerViewAdapter;
import com.welvitix.virtualstorage.fragment.CommonConfirmDialogFragment;
import com.welvitix.virtualstorage.model.BusiType;
import com.welvitix.virtualstorage.model.TransferInBill;
import com.welvitix.virtualstorage.utils.OttoEvent;
import com.welvitix.virtualstorage.web.Response;
import com.welvitix.virtualstorage.web.Status;
import com.welvitix.virtualstorage.web.impl.WebApi;

import java.util.ArrayList;
import java.util.List;

public class TransferInConfirmController extends Controller<TransferInConfirmController.TransferInConfirmUi
        , TransferInConfirmController.TransferInConfirmCallback> {

    private static TransferInConfirmController instance = null;
    public List<TransferInBill> mData = new ArrayList<>();
    private WebApi mWebApi = new WebApi();

    public static TransferInConfirmController getInstance() {
        if (instance == null) {
            instance = new TransferInConfirmController();
        }
        return instance;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // The singleton outlives each screen, so the list is emptied and shown before anything
        // else; otherwise bills from a previous visit would reappear.
        mData.clear();
        mUiView.refresh(mData);
        // Lets updateListDataFromNet receive submit events. It is paired with the unregister in
        // onDetached so that a closed screen stops being updated.
        BaseApplication.getEventBus().register(this);

    }

    @Override
    protected void onDetached() {
        // Otto's unregister throws when the object is not registered. Any exception is swallowed
        // so that detaching still reaches super.onDetached.
        try{
            BaseApplication.getEventBus().unregister(this);
        }catch (Exception e){
        }
        super.onDetached();
    }



    @Override
    protected String getUiTitle(TransferInConfirmUi ui) {
        return "移入单据确认";
    }

    @Override
    protected TransferInConfirmCallback createUiCallback(TransferInConfirmUi ui) {
        return new TransferInConfirmCallback() {


            @Override
            public void addTransferIn(final String iowNo) {
                // Duplicates are matched by iowNo. A bill already in the list is not fetched
                // again; the UI scrolls to its index instead.
                for (TransferInBill bill : mData) {
                    if (bill.getIowNo().equals(iowNo)) {
                        mUiView.showToast("此单据已在列表中");
                        mUiView.scrollToBill(mData.indexOf(bill));
                        return;
                    }
                }

                mUiView.showProgress(true, "加载数据");
                mWebApi.loadTransferInMain(iowNo, new HttpRequestCallback<Response<List<TransferInBill>>>() {
                    @Override
                    public void onSuccess(Response<List<TransferInBill>> result) {
                        mUiView.showProgress(false, "");
                        if (result.status.equals(Status.STATUS_OK)) {
                            List<TransferInBill> dataList = result.result;
                            // An OK response with no bills leaves the list as it is. Otherwise
                            // only the first bill is trimmed and appended.
                            if (dataList == null || dataList.size() <= 0) {
                                return;
                            }
                            mData.add(dealWithBill(dataList.get(0)));
                            mUiView.refresh(mData);
                        } else {

                            // On a non-OK status the server message appears both in a dialog and
                            // in a toast. Confirming the dialog runs loadTransferInList, which
                            // replaces the whole working list.
                            getDisplay().showConfirmDialog(new CommonConfirmDialogFragment.OnConfirmListener() {
                                @Override
                                public void onConfirmed() {
                                    loadTransferInList(iowNo);

                                }
                            }, "请确认", result.message + "，是否加载移库单列表？");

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
            public void refresh()

            {
               // A manual refresh reuses the event handler, passing a null event that the handler
               // never reads.
               updateListDataFromNet(null);
            }


            @Override
            public void onItemClickListener(View v, int position) {
                TransferInBill transferInBill = mData.get(position);
                getDisplay().launchTransferInDetailActivity(transferInBill);

            }
        };
    }

    /**
     * Otto calls this method for each TransferInDetailSubmitSuccEvent, and refresh calls it
     * directly. It refetches the full transfer list but only merges the result into the current
     * entries.
     */
    @Subscribe
    public void updateListDataFromNet(final OttoEvent.TransferInDetailSubmitSuccEvent event) {
        HttpRequestCallback<Response<List<TransferInBill>>> callback = new HttpRequestCallback<Response<List<TransferInBill>>>() {
            @Override
            public void onSuccess(Response<List<TransferInBill>> result) {
                mUiView.showProgress(false, "");
                if (result.status.equals(Status.STATUS_OK)) {
                    updateListData(result.result);
                } else {
                    mUiView.showToast(result.message);
                }
            }

            @Override
            public void onFailure(int code, String message, Throwable e) {
                mUiView.showToast(message);
                mUiView.showProgress(false, "");
            }
        };
        mUiView.showProgress(true, "提交数据");

        mWebApi.loadTransferInList(callback);
    }

    private void updateListData(List<TransferInBill> result) {
        // A null or empty server list keeps the current entries and skips the UI refresh.
        if(result==null||result.size()==0){
            return;

        }
        // Each local entry is replaced by the first server bill with the same iowNo. Server bills
        // that are not already listed are not added. For example, a local list A,B merged with
        // server bills B,C gives A followed by the server's B, stored without passing through
        // dealWithBill.
        for (int i=0;i<mData.size();i++) {
            for(TransferInBill bill:result){
                if(mData.get(i).getIowNo().equals(bill.getIowNo())){
                    mData.set(i,bill);
                    break;
                }
            }
        }
        mUiView.refresh(mData);
    }




    /**
     * Cuts makeDate to its first 11 characters when it is longer than 10, changing the bill in
     * place and returning it. A 19-character value keeps characters 0 to 10; null, empty or short
     * values are left alone.
     */
    private TransferInBill dealWithBill(TransferInBill data) {
        if (!TextUtils.isEmpty(data.getMakeDate()) && data.getMakeDate().length() > 10) {
            data.setMakeDate(data.getMakeDate().substring(0, 11));
        }
        return data;
    }

    private void loadTransferInList(String iowNo) {
        mUiView.showProgress(true, "加载数据");
        mWebApi.loadTransferInList(new HttpRequestCallback<Response<List<TransferInBill>>>() {
            @Override
            public void onSuccess(Response<List<TransferInBill>> result) {
                mUiView.showProgress(false, "");
                if (result.status.equals(Status.STATUS_OK)) {
                    // Replaces the whole list, turning a null result into an empty list, and trims
                    // every bill in place before display.
                    mData = result.result != null ? result.result : new ArrayList<>();
                    for (TransferInBill bill : mData) {
                        dealWithBill(bill);
                    }
                    mUiView.refresh(mData);
                } else {
                    mUiView.showToast(Status.getMessage(result.status));
                }
            }

            @Override
            public void onFailure(int code, String message, Throwable e) {
                mUiView.showToast(message);
                mUiView.showProgress(false, "");
            }
        });
    }


    public interface TransferInConfirmUi extends Ui<TransferInConfirmCallback> {

        void refresh(List<TransferInBill> dataset);

        void scrollToBill(int index);

        BusiType getParamBusiType();
    }

    public interface TransferInConfirmCallback extends ClickRecyclerViewAdapter.OnItemClickListener {
        /**
         * 加载某单据
         */
        void addTransferIn(String iowNo);
        void refresh();

    }

}
