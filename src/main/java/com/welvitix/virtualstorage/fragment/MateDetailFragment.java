/*
 * Shows a material's code and name as the view side of MateDetailController. The controller hands
 * over its callback through setCallback, reads the material from the "mate" argument with
 * getParamMate, and pushes data back through refresh. Both text views are bound by ButterKnife.
 */
package com.welvitix.virtualstorage.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.controller.MateDetailController;
import com.welvitix.virtualstorage.model.Mate;

public class MateDetailFragment extends BaseFragment<MateDetailController.MateDetailUi> implements MateDetailController.MateDetailUi {

    @BindView(R.id.tv_mate_code)
    TextView mMateCode;

    @BindView(R.id.tv_mate_name)
    TextView mMateName;

    private MateDetailController.MateDetailCallback mCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mate_detail;
    }

    @Override
    protected void onInitView(View content) {

    }

    @Override
    public void setCallback(MateDetailController.MateDetailCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public Mate getParamMate() {
        // Needs arguments holding a serializable material under "mate".
        return (Mate) getArguments().getSerializable("mate");
    }

    @Override
    public void refresh(Mate mate) {
        // The bound views must exist, so this may only be called after binding.
        mMateCode.setText(mate.getInvCode());
        mMateName.setText(mate.getInvName());
    }
}
