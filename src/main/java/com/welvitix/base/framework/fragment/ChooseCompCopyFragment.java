/*
 * Shows a pull-to-refresh expandable list of CompCopy entries for ChooseCompCopyController. The
 * controller supplies a callback through setCallback, which also builds the adapter. A pull asks
 * that callback for fresh data, results arrive through refresh, and dismissRefresh stops the
 * spinner.
 */
package com.welvitix.base.framework.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.adapter.ChooseCompCopyAdapter;
import com.welvitix.base.framework.bean.CompCopy;
import com.welvitix.base.framework.controller.ChooseCompCopyController;
import com.welvitix.libs.view.PinnedHeaderExpandableListView;

import java.util.List;

public class ChooseCompCopyFragment extends BaseFragment<ChooseCompCopyController.ChooseCompCopyUi>
        implements ChooseCompCopyController.ChooseCompCopyUi {

    PinnedHeaderExpandableListView chooseListView;
    SwipeRefreshLayout swipeRefreshLayout;
    private ChooseCompCopyController.ChooseCompCopyCallBack mCallback;
    private ChooseCompCopyAdapter mAdapter;
    private AlertDialog nopermissionDialog = null;

    public ChooseCompCopyFragment() {
    }

    @Override
    public void setCallback(ChooseCompCopyController.ChooseCompCopyCallBack callback) {
        // Must run after onInitView has found the list view. Each call replaces the adapter, and a
        // refresh that arrives before any callback would hit a null adapter.
        mCallback = callback;
        mAdapter = new ChooseCompCopyAdapter(mCallback);
        chooseListView.setAdapter(mAdapter);
    }

    @Override
    protected void onInitView(View content) {
        chooseListView = content.findViewById(R.id.lv_choosecompcopy_listview);
        swipeRefreshLayout = content.findViewById(R.id.sr_choosecompcopy_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made before a callback is set does nothing, and the spinner keeps running
                // until dismissRefresh is called.
                if (mCallback != null) {
                    mCallback.refreshData(true);
                }
            }
        });
    }

    @Override
    public void showNoPermissionDialog() {
        // Built once and then reused, and the isShowing check keeps repeated calls from showing
        // the notice twice.
        if (nopermissionDialog == null) {
            nopermissionDialog = new AlertDialog.Builder(mActivity)
                    .setTitle("提示")
                    .setMessage("未配置移动用户权限信息！")
                    .setPositiveButton("确定", null)
                    .setCancelable(true)
                    .create();
        }

        if (!nopermissionDialog.isShowing()) {
            nopermissionDialog.show();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_compcopy;
    }


    @Override
    public void refresh(List<CompCopy> result) {
        // Hands the list to the current adapter, which is created only in setCallback.
        mAdapter.setData(result);
    }

    @Override
    public void dismissRefresh() {
        swipeRefreshLayout.setRefreshing(false);

    }


}
