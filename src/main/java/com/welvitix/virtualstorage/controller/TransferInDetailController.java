/*
 * Shows the material lines of one inbound transfer bill and can submit that bill's confirmation.
 * On attach, the UI's type decides where the bill number comes from: a TransferInBill for the
 * transfer-in type, otherwise a HistoryMain. That number, together with the UI's business type
 * code, drives both the detail request and the confirm request. A successful confirm posts
 * TransferInDetailSubmitSuccEvent on the application event bus, which TransferInConfirmController
 * subscribes to in order to reload its list, and then closes the screen.
 */
package com.welvitix.virtualstorage.controller;

import com.welvitix.base.framework.BaseApplication;
import com.welvitix.http.callback.HttpRequestCallback;
import com.welvitix.virtualstorage.model.HistoryMain;
import com.welvitix.virtualstorage.model.Mate;
import com.welvitix.virtualstorage.model.TransferInBill;
import com.welvitix.virtualstorage.utils.OttoEvent;
import com.welvitix.virtualstorage.web.Response;
import com.welvitix.virtualstorage.web.Status;
import com.welvitix.virtualstorage.web.impl.WebApi;

import java.util.ArrayList;
import java.util.List;
import com.welvitix.virtualstorage.activity.TransferInDetailActivity;

/**
 * 移入明细Controller逻辑
 *
 */
public class TransferInDetailController extends Controller<TransferInDetailController.TransferInDetailUi
        , TransferInDetailController.TransferInDetailCallback> {

    private static TransferInDetailController instance = null;
    public List<Mate> mData = new ArrayList<>();
    private WebApi mWebApi = new WebApi();
    private String iowNo;
    private TransferInBill bill;

    public static TransferInDetailController getInstance() {
        if (instance == null) {
            instance = new TransferInDetailController();
        }
        return instance;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        if (mUiView.getType().equals(TransferInDetailActivity.PARAM_TYPE_TRANSFER_IN)) {
            iowNo = mUiView.getTransferInBill().getIowNo();
            // Only the transfer-in type calls setHasOption; the history path skips it.
            mUiView.setHasOption();
        } else {
            iowNo = mUiView.getHistoryMain().getIowNo();
        }

        bill = mUiView.getTransferInBill();
        // Cleared and shown before loading, because the shared instance still holds the lines of
        // the previous bill.
        mData.clear();
        mUiView.refresh(mData);
        loadTransferInDetail();
    }

    private void loadTransferInDetail() {
        mUiView.showProgress(true, "加载数据");
        mWebApi.loadTransferInDetail(mUiView.getBusiTypeCode(), iowNo, new HttpRequestCallback<Response<List<Mate>>>() {
            @Override
            public void onSuccess(Response<List<Mate>> result) {
                mUiView.showProgress(false, "");
                // On OK the server list replaces mData outright. Other statuses keep the empty
                // list and show the mapped message.
                if (result.status.equals(Status.STATUS_OK)) {
                    mData = result.result;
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


    @Override
    protected void onDetached() {
        super.onDetached();
    }

    @Override
    protected String getUiTitle(TransferInDetailUi ui) {
        return "材料列表";
    }

    @Override
    protected TransferInDetailCallback createUiCallback(TransferInDetailUi ui) {
        return new TransferInDetailCallback() {


            @Override
            public void confirm() {
                mUiView.showProgress(true, "提交数据");
                mWebApi.confirmTransferInBill(mUiView.getBusiTypeCode(), iowNo, new HttpRequestCallback<Response<String>>() {

                    @Override
                    public void onSuccess(Response<String> result) {
                        mUiView.showProgress(false, "");
                        // There are three outcomes. OK shows a toast, posts the event and closes.
                        // An already-confirmed or storage-not-enough status shows its mapped
                        // message and also closes, but without the event. Any other status shows
                        // the server message and leaves the screen open for another try.
                        if (result.status.equals(Status.STATUS_OK)) {
                            mUiView.showToast("提交成功");
                            BaseApplication.getEventBus().post(new OttoEvent.TransferInDetailSubmitSuccEvent());
                            getDisplay().mActivity.finish();
                        } else if (result.status.equals(Status.TRANSFER_IN_BILL_CONFIRMED) || result.status.equals(Status.STORAGE_NOT_ENOUGH)) {
                            mUiView.showToast(Status.getMessage(result.status));
                            getDisplay().mActivity.finish();
                        } else {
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


        };
    }

    public interface TransferInDetailUi extends Ui<TransferInDetailCallback> {

        void refresh(List<Mate> dataset);

        String getBusiTypeCode();

        TransferInBill getTransferInBill();

        String getType();

        HistoryMain getHistoryMain();

        void setHasOption();
    }

    public interface TransferInDetailCallback {
        void confirm();
    }

}
