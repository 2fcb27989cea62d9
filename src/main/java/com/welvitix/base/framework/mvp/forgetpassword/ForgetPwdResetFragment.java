/*
 * Shows the new-password form of the reset step, checks the two entries locally and hands the
 * account and password to ForgetPwdResetPresenter. It must be attached to ForgetPwdActivity, which
 * supplies the account and receives back and success events through OnForgetPwdFragmentListener.
 * Two text watchers keep the reset button enabled only while both fields hold text, and two eye
 * icons toggle each field between visible and hidden input.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.mvp.MvpBaseFragment;
import com.welvitix.base.framework.utils.AppTextWatcher;

/**
 * 忘记密码-重置密码
 */
public class ForgetPwdResetFragment extends MvpBaseFragment<ForgetPwdResetPresenter> implements ForgetPwdResetContract.IView {
    private ForgetPwdActivity mForgetPwdActivity;

    private OnForgetPwdFragmentListener mListener;

    /**
     * The flag travels in the arguments Bundle, so it survives fragment re-creation; initViews
     * reads it back under the same "isStrongPwd" key.
     */
    public static Fragment newInstance(boolean isStrongPwd) {
        Fragment fragment = new ForgetPwdResetFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isStrongPwd", isStrongPwd);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a ForgetPwdActivity implementing the listener makes attach throw, so
        // later uses of mListener and mForgetPwdActivity can rely on both being set.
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

    private TextView tvReset;
    private EditText etPassword;
    private EditText etPasswordAgain;
    private TextView tvPasswordNeed;
    private ImageView ivPasswordShow;
    private ImageView ivPasswordAgainShow;
    /**
     * True means the text is shown in clear; each click handler flips its flag and picks the icon
     * and input type from it.
     */
    private boolean mStatusIvPassword = true;      //密码框显示状态，开始时显示
    private boolean mStatusIvPasswordAgain = true; //确认密码框显示状态，开始时显示
    /**
     * Read from the arguments in initViews; stays false when no arguments were given.
     */
    private boolean mIsStrongPwd = false;

    @Override
    public void initViews(View mRootView) {

        if (getArguments() != null) {
            mIsStrongPwd = getArguments().getBoolean("isStrongPwd");
        }
        tvReset = mRootView.findViewById(R.id.tv_reset);
        etPassword = mRootView.findViewById(R.id.et_password);
        etPasswordAgain = mRootView.findViewById(R.id.et_password_again);
        tvPasswordNeed = mRootView.findViewById(R.id.tv_password_need);
        ivPasswordShow = mRootView.findViewById(R.id.iv_password_show);
        ivPasswordAgainShow = mRootView.findViewById(R.id.iv_password_again_show);
        // Only the hint text differs between modes; the click check below adds the 8-character
        // minimum for strong mode.
        if (mIsStrongPwd) {
            tvPasswordNeed.setText("8-20位字母、数字");
        } else {
            tvPasswordNeed.setText("1-20位字符");
        }

        tvReset.setOnClickListener(v -> {
            String password = etPassword.getText().toString().trim();
            String passwordAgain = etPasswordAgain.getText().toString().trim();

            // Checks run on trimmed text in this order: mismatch, then empty, then strong-mode
            // length. So "abc" and " abc " count as equal, and two entries of only spaces pass the
            // match check but stop at the empty check.
            if (!password.equals(passwordAgain)) {
                showToast(getString(R.string.base_activity_forget_password_password_no_same));
                return;
            }
            if (TextUtils.isEmpty(password)) {
                showToast("密码不能为空");
                return;
            }
            // Example: in strong mode "abc1234" (7 characters) is refused and "abc12345" goes on.
            if (mIsStrongPwd && password.length() < 8) {
                showToast(getString(R.string.base_activity_forget_password_password_too_short));
                return;
            }
            // The trimmed password is sent, with the account held by the host activity's
            // forget-password entity.
            mPresenter.resetPassword(mForgetPwdActivity.getForgetPasswordEntity().getAccount(), password);
        });


        ImageView ivBack = mRootView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBackClick();
            }
        });

        // Both fields re-run isNextAble after every edit, so the button follows whichever field
        // changed last.
        etPasswordAgain.addTextChangedListener(new AppTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isNextAble();
            }
        });

        etPassword.addTextChangedListener(new AppTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isNextAble();
            }
        });

        //密码框显示设置
        ivPasswordShow.setOnClickListener(v -> {
            mStatusIvPassword = !mStatusIvPassword;
            // Focus moves to the field, and setSelection puts the cursor after the last character
            // once the input type has been swapped.
            etPassword.requestFocus();
            if (mStatusIvPassword) {
                ivPasswordShow.setImageResource(R.drawable.base_ic_password_open);
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                etPassword.setSelection(etPassword.getText().toString().length());
            } else {
                ivPasswordShow.setImageResource(R.drawable.base_ic_password_close);
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                etPassword.setSelection(etPassword.getText().toString().length());
            }
        });

        //确认密码框显示设置
        ivPasswordAgainShow.setOnClickListener(v -> {
            mStatusIvPasswordAgain = !mStatusIvPasswordAgain;
            etPasswordAgain.requestFocus();
            if (mStatusIvPasswordAgain) {
                ivPasswordAgainShow.setImageResource(R.drawable.base_ic_password_open);
                etPasswordAgain.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                etPasswordAgain.setSelection(etPasswordAgain.getText().toString().length());
            } else {
                ivPasswordAgainShow.setImageResource(R.drawable.base_ic_password_close);
                etPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                etPasswordAgain.setSelection(etPasswordAgain.getText().toString().length());
            }
        });

        // Initial icons and input types match the true starting flags, so both fields start with
        // their text visible.
        ivPasswordShow.setImageResource(R.drawable.base_ic_password_open);
        etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        ivPasswordAgainShow.setImageResource(R.drawable.base_ic_password_open);
        etPasswordAgain.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        // Called last because setOnClickListener makes tvReset clickable; this call sets it back
        // to disabled if either field is empty.
        isNextAble();
    }

    @Override
    public ForgetPwdResetPresenter createPresenter() {
        return new ForgetPwdResetPresenter();
    }


    @Override
    public void resetPasswordSuccess() {
        if (mListener != null) {
            mListener.changeToResetSuccess();
        }
    }

    @Override
    public void resetPasswordFail(String msg) {
        showToast(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_forgetpassword_reset;
    }

    /**
     * Uses the untrimmed text, so a field holding only spaces enables the button even though the
     * click handler then rejects it; alpha 0.5 gives the disabled look.
     */
    public void isNextAble() {
        String password = etPassword.getText().toString();
        String passwordAgain = etPasswordAgain.getText().toString();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
            tvReset.setClickable(false);
            tvReset.setAlpha(0.5f);
        } else {
            tvReset.setClickable(true);
            tvReset.setAlpha(1.0f);
        }

    }
}
