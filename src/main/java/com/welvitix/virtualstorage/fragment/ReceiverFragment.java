/*
 * Shows a searchable vertical list of Receiver items. onInitView sets up the RecyclerView with
 * spacing and a ReceiverAdapter, and forwards each change in the search box to the controller
 * callback's filter. The controller pushes matching items back through refresh. setCallback
 * depends on mAdapter, so it must run after onInitView, and text changes need mCallback to be set.
 */
package com.welvitix.virtualstorage.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.adapter.ReceiverAdapter;
import com.welvitix.virtualstorage.controller.ReceiverController;
import com.welvitix.virtualstorage.model.Receiver;
import com.welvitix.virtualstorage.view.SimpleItemDecoration;

import java.util.List;

public class ReceiverFragment extends BaseFragment<ReceiverController.ReceiverUi> implements ReceiverController.ReceiverUi {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.et_search)
    EditText mSearch;

    private ReceiverController.ReceiverCallback mCallback;
    private ReceiverAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recevier_list;
    }

    @Override
    protected void onInitView(View content) {
        setHasOptionsMenu(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        // getDimension returns a float pixel value; the int cast truncates it, so 12.75 px becomes
        // 12.
        recyclerView.addItemDecoration(new SimpleItemDecoration((int) mActivity.getResources().getDimension(R.dimen.item_text_marginBottom), (int) mActivity.getResources().getDimension(R.dimen.item_text_marginBottom), 0, 0));
        mAdapter = new ReceiverAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including deletions, and passes the whole current text;
                // clearing the box sends an empty string.
                mCallback.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void setCallback(ReceiverController.ReceiverCallback callback) {
        mCallback = callback;
        // The same callback object also serves as the adapter's item click listener, so the
        // controller handles both filtering and item selection.
        mAdapter.setItemClickListener(callback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public String getParamDeptCode() {
        // getArguments() is null when the fragment was created without arguments, so the creator
        // must supply a bundle containing "deptCode".
        return getArguments().getString("deptCode");
    }

    @Override
    public void refresh(List<Receiver> data) {
        mAdapter.setData(data);
    }

}
