/*
 * Drives a picker screen that lists the users of one department. On attach it reads the department
 * code from the UI, fetches the users through WebApi and hands the list to the UI. The filter
 * callback re-runs the same request with a spell argument. Tapping a row returns the chosen
 * Receiver to the calling activity and closes it. The one lazily created instance is shared, so
 * mData and mDeptCode carry over until the next attach overwrites them.
 */
package com.welvitix.virtualstorage.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvitix.http.callback.HttpRequestCallback;
import com.welvitix.libs.adapter.ClickRecyclerViewAdapter;
import com.welvitix.virtualstorage.model.Receiver;
import com.welvitix.virtualstorage.web.Response;
import com.welvitix.virtualstorage.web.Status;
import com.welvitix.virtualstorage.web.impl.WebApi;

import java.util.ArrayList;
import java.util.List;

public class ReceiverController extends Controller<ReceiverController.ReceiverUi
        , ReceiverController.ReceiverCallback> {

    private static ReceiverController instance = null;
    /**
     * Holds the list last given to the UI. onItemClickListener indexes into it by row position, so
     * it must match what the UI is showing.
     */
    public List<Receiver> mData = new ArrayList<>();
    private WebApi mWebApi = new WebApi();
    private String mDeptCode;
    private Receiver mReceiver;



    public static ReceiverController getInstance() {
        if (instance == null) {
            instance = new ReceiverController();
        }
        return instance;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Read before the first load because every request, filtered or not, is scoped by this
        // department code.
        mDeptCode = mUiView.getParamDeptCode();
        loadReceiverList();
    }

    private void loadReceiverList() {
        mUiView.showProgress(true, "加载数据");
        // An empty spell string asks for the unfiltered list.
        loadReceiverList("");
    }

    private void loadReceiverList(String spell) {
        mWebApi.getDeptUser(mDeptCode,spell,new HttpRequestCallback<Response<List<Receiver>>>() {
            @Override
            public void onSuccess(Response<List<Receiver>> result) {
                mUiView.showProgress(false, "");
                // Only STATUS_OK replaces mData. Any other status keeps the previous list and
                // shows the message Status maps to that code.
                if (result.status.equals(Status.STATUS_OK)) {
                    mData = result.result;
                    mUiView.refresh(mData);
                } else {
                    mUiView.showToast(Status.getMessage(result.status));
                }
            }

            @Override
            public void onFailure(int code, String message, Throwable e) {
                mUiView.showProgress(false, "");
                mUiView.showToast(message);
            }
        });
    }

    @Override
    protected void onDetached() {
        super.onDetached();
    }

    @Override
    protected String getUiTitle(ReceiverUi ui) {
        return "领料人列表";
    }

    @Override
    protected ReceiverCallback createUiCallback(ReceiverUi ui) {
        return new ReceiverCallback() {


            @Override
            public void filter(String spell) {
               // Filtering calls the network overload directly, so no progress indicator is shown,
               // though the response still hides one.
               ReceiverController.this.loadReceiverList(spell);
            }


            @Override
            public void finish() {
            }

            @Override
            public void onItemClickListener(View v, int position) {
                Receiver receiver = mData.get(position);
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // The selected Receiver goes back as a Serializable extra under the key receiver,
                // with result code 103, before the activity finishes.
                bundle.putSerializable("receiver",receiver);
                data.putExtras(bundle);
                getDisplay().mActivity.setResult(103,data);
                getDisplay().mActivity.finish();


            }


        };
    }

    public interface ReceiverUi extends Ui<ReceiverCallback> {
        void refresh(List<Receiver> dataset);
        String getParamDeptCode();
    }

    public interface ReceiverCallback extends ClickRecyclerViewAdapter.OnItemClickListener{
        void finish();
        void filter(String spell);

    }

}
