/*
 * Shows a scan view and a button that opens MateDetailActivity from the hosting activity. The
 * controller hands in its callback through setCallback, which only stores it.
 */
package com.welvitix.virtualstorage.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.activity.MateDetailActivity;
import com.welvitix.virtualstorage.controller.ScanController;
import com.welvitix.virtualstorage.view.zxing.ScanView;

public class ScanFragment extends BaseFragment<ScanController.ScanUi> implements ScanController.ScanUi {

    @BindView(R.id.scanView)
    ScanView mScanView;

    @BindView(R.id.button)
    TextView mJumpButton;

    private ScanController.ScanCallback mCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan;
    }

    @Override
    protected void onInitView(View content) {

    }

    @Override
    public void setCallback(ScanController.ScanCallback callback) {
        this.mCallback = callback;
    }

    @OnClick(R.id.button)
    protected void buttonClick(View view) {
        // getActivity() returns the hosting activity, which is null while the fragment is
        // detached, so this relies on clicks arriving only while the fragment is attached.
        MateDetailActivity.launch(getActivity());
    }
}
