/*
 * Shows the screen for a hospital server that offers no password recovery, with two exits: the
 * text button launches Login2Activity, and the back icon hands control to the host through
 * onBackClick. onAttach throws IllegalArgumentException unless the host implements
 * OnForgetPwdFragmentListener. The screen makes no requests, so createPresenter returns null.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.mvp.MvpBaseFragment;
import com.welvitix.base.framework.mvp.MvpBasePresenter;
import com.welvitix.base.framework.mvp.login2.Login2Activity;

public class ForgetPwdUnSupportFragment extends MvpBaseFragment {
    private OnForgetPwdFragmentListener mListener;

    public static Fragment newInstance() {
        return new ForgetPwdUnSupportFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnForgetPwdFragmentListener)) {
            throw new IllegalArgumentException("Activity need imp OnForgetPwdFragmentListener!!!");
        }
        mListener = (OnForgetPwdFragmentListener) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_forgetpassword_unsupport;
    }

    @Override
    public void initViews(View view) {
        TextView tvBack = view.findViewById(R.id.tv_back);
        // Goes straight to the login screen instead of going back through the listener.
        tvBack.setOnClickListener(v -> {
            Login2Activity.launch(getActivity());
        });

        ImageView ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBackClick();
            }
        });
    }

    @Override
    public MvpBasePresenter createPresenter() {
        return null;
    }
}
