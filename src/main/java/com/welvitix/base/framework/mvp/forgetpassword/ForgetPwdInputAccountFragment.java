/*
 * Collects the account name that starts password recovery and chooses the next step. In the LAN
 * environment it asks the presenter for the password-change config; otherwise it asks for the
 * cloud hospitals the account is authorized for. Results are stored on the host
 * ForgetPwdActivity's ForgetPasswordEntity before the listener is told to switch fragments, so the
 * following fragment can read them. onAttach enforces that the host implements
 * OnForgetPwdFragmentListener and is a ForgetPwdActivity.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;
import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.bean.SysPasswordChangeConfig;
import com.welvitix.base.framework.mvp.MvpBaseFragment;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;
import com.welvitix.base.framework.utils.AppTextWatcher;
import com.welvitix.base.framework.utils.Utils;

import java.util.List;

public class ForgetPwdInputAccountFragment extends MvpBaseFragment<ForgetPwdInputAccountPresenter> implements ForgetPwdInputAccountContract.IView {
    private OnForgetPwdFragmentListener mListener;
    private ForgetPwdActivity mForgetPwdActivity;
    private EditText etAccount;
    private TextView tvNext;

    public ForgetPwdInputAccountFragment() {
        // Required empty public constructor
    }

    /**
     * An optional "account" string in the bundle pre-fills the account field.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new ForgetPwdInputAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnForgetPwdFragmentListener) {
            mListener = (OnForgetPwdFragmentListener) context;
        } else {
            throw new IllegalArgumentException("Activity need imp OnForgetPwdFragmentListener!!!");
        }
        if (context instanceof ForgetPwdActivity) {
            mForgetPwdActivity = (ForgetPwdActivity) context;

        } else {
            throw new IllegalArgumentException("Fragment need in ForgetPwdActivity!!!");
        }
    }

    @Override
    public void initViews(View v) {
        tvNext = v.findViewById(R.id.tv_next);
        etAccount = v.findViewById(R.id.et_account);
        ImageView ivBack = v.findViewById(R.id.iv_back);
        // Back here finishes the whole activity instead of returning to an earlier fragment.
        ivBack.setOnClickListener(view -> {
            mForgetPwdActivity.finish();
        });
        if (getArguments() != null) {
            String account = getArguments().getString("account");
            if (!TextUtils.isEmpty(account)) {
                etAccount.setText(account);
                // Puts the cursor after the pre-filled text.
                etAccount.setSelection(account.length());
            }
        }

        // The keyboard is closed before the request is made, and the text is sent exactly as
        // typed, without trimming.
        tvNext.setOnClickListener(view -> {
            Utils.closeKeyboard(getContext(), etAccount);

            if (BaseApplication.isLanEnv()) {
                mPresenter.getSysPasswordChangeConfig(etAccount.getText().toString());
            } else {
            /*
                通过接口查找可以选择的医院，进入选择医院界面
             */
                mPresenter.cloudAuthorizedInfo(etAccount.getText().toString());
            }
        });
        etAccount.addTextChangedListener(new AppTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                isNextAble();
            }
        });
        isNextAble();
    }

    @Override
    public ForgetPwdInputAccountPresenter createPresenter() {
        return new ForgetPwdInputAccountPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_forgetpassword_input_name;
    }

    /**
     * Next is clickable at full opacity only while the account field is non-empty; this is called
     * on every edit and once during setup.
     */
    public void isNextAble() {
        String content = etAccount.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            tvNext.setClickable(true);
            tvNext.setAlpha(1f);
        } else {
            tvNext.setClickable(false);
            tvNext.setAlpha(0.5f);
        }
    }


    @Override
    public void getSysPasswordChangeConfigSuccess(SysPasswordChangeConfig config) {
        mForgetPwdActivity.getForgetPasswordEntity().setConfig(config);
        mForgetPwdActivity.getForgetPasswordEntity().setAccount(etAccount.getText().toString());
        if (mListener != null) {
            mListener.changeToDoingFragment();
        }
    }

    @Override
    public void getSysPasswordChangeConfigFail(boolean unSupport, String msg) {
        showToast(msg);
        Logger.e(msg);
        // Only the unsupported case is passed on to the listener; other failures end with the
        // toast and the log entry.
        if (unSupport) {
            if (mListener != null) {
                mListener.onSysServerUnSupportChangePassword();
            }
        }
    }

    @Override
    public void cloudAuthorizedInfoSuccess(List<CloudHospitalEntity> list) {
        // The list is stored only when a listener exists, and it is set before the switch so the
        // hospital selection step can read it.
        if (mListener != null) {
            mForgetPwdActivity.getForgetPasswordEntity().setList(list);
            mListener.changeToSelectHospitalFragment();
        }
    }

    @Override
    public void cloudAuthorizedInfoFail(String msg) {
        showToast(msg);
    }
}
