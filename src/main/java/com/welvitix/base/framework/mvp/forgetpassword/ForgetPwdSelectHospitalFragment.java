/*
 * Drives the hospital step of password recovery: it reads the hospital list from the host
 * activity's shared ForgetPasswordEntity, lets the user settle on one hospital, then asks the
 * presenter for that hospital's password-change config. A list with exactly one entry is chosen
 * automatically; otherwise tapping the label opens ChooseLoginHospitalActivity with request code
 * 1000, and onActivityResult takes the returned "hospital" extra. Each choice is written back into
 * the entity, and Next is clickable only once the label no longer shows the placeholder text. On
 * presenter success the config and account are stored in the entity and the listener switches to
 * the next fragment; on failure a toast is shown and the listener may move to the unsupported
 * screen.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.bean.SysPasswordChangeConfig;
import com.welvitix.base.framework.mvp.MvpBaseFragment;
import com.welvitix.base.framework.mvp.login2.ChooseLoginHospitalActivity;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;
import com.welvitix.base.framework.network.entity.ForgetPasswordEntity;

import java.util.List;

public class ForgetPwdSelectHospitalFragment extends MvpBaseFragment<ForgetPwdSelectHospitalPresenter> implements ForgetPwdSelectHospitalContract.IView {
    /**
     * Set from the same context as mListener; it owns the ForgetPasswordEntity that this fragment
     * reads from and writes to.
     */
    private ForgetPwdActivity mForgetPwdActivity;
    private TextView tvNext;
    private TextView tvSelectHospital;
    List<CloudHospitalEntity> mList;
    /**
     * Null until it is auto-chosen or returned by the chooser; it is passed to the presenter when
     * Next is tapped.
     */
    private CloudHospitalEntity mCurrentChosenHospital;
    private OnForgetPwdFragmentListener mListener;

    public ForgetPwdSelectHospitalFragment() {
    }

    public static Fragment newInstance() {
        return new ForgetPwdSelectHospitalFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnForgetPwdFragmentListener)) {
            throw new IllegalArgumentException("Activity need imp OnForgetPwdFragmentListener!!!");
        }
        mListener = (OnForgetPwdFragmentListener) context;
        if (!(context instanceof ForgetPwdActivity)) {
            throw new IllegalArgumentException("Fragment need in ForgetPwdActivity!!!");
        }
        mForgetPwdActivity = (ForgetPwdActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        isNextAble();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_forgetpwd_select_hospital;
    }

    @Override
    public void initViews(View view) {
        ForgetPasswordEntity forgetPasswordEntity = mForgetPwdActivity.getForgetPasswordEntity();
        mList = forgetPasswordEntity.getList();
        tvSelectHospital = view.findViewById(R.id.tv_select_hospital);
        tvNext = view.findViewById(R.id.tv_next);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        // Request code 1000 is the one onActivityResult matches to read the chosen hospital.
        tvSelectHospital.setOnClickListener(v -> ChooseLoginHospitalActivity.launch(((AppCompatActivity) getActivity()), this, mList, 1000));
        // With exactly one hospital there is nothing to choose, so it is selected and stored at
        // once; with zero or several hospitals the label keeps its layout text until the user
        // picks one.
        if (mList != null && mList.size() == 1) {
            mCurrentChosenHospital = mList.get(0);
            forgetPasswordEntity.setHospitalInfoEntity(mCurrentChosenHospital);
        }
        if (mCurrentChosenHospital != null) {
            tvSelectHospital.setText(mCurrentChosenHospital.getName());
        }
        tvNext.setOnClickListener(v -> {
            if (mListener != null) {
                mPresenter.getSysPasswordChangeConfig(mCurrentChosenHospital);
            }
        });

        ivBack.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBackClick();
            }
        });
        isNextAble();
    }

    @Override
    public ForgetPwdSelectHospitalPresenter createPresenter() {
        return new ForgetPwdSelectHospitalPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            mCurrentChosenHospital = ((CloudHospitalEntity) data.getSerializableExtra("hospital"));
            tvSelectHospital.setText(mCurrentChosenHospital.getName());
            mForgetPwdActivity.getForgetPasswordEntity().setHospitalInfoEntity(mCurrentChosenHospital);
        }
    }

    @Override
    public void cloudAuthorizedInfoSuccess(List<CloudHospitalEntity> list) {
        ChooseLoginHospitalActivity.launch(((AppCompatActivity) getActivity()), this, list, 1000);
    }

    @Override
    public void cloudAuthorizedInfoFail(String msg) {
        showToast(msg);
    }


    @Override
    public void getSysPasswordChangeConfigSuccess(SysPasswordChangeConfig sysPasswordChangeConfig) {
        mForgetPwdActivity.getForgetPasswordEntity().setConfig(sysPasswordChangeConfig);
        mForgetPwdActivity.getForgetPasswordEntity().setAccount(mCurrentChosenHospital.getUserName());
        if (null != mListener) {
            mListener.changeToDoingFragment();
        }
    }

    @Override
    public void getSysPasswordChangeConfigFail(boolean serverUnSupport, String msg) {
        showToast(msg);
        Logger.e(msg);
        if (serverUnSupport) {
            if (mListener != null) {
                mListener.onSysServerUnSupportChangePassword();
            }
        }
    }

    /**
     * Compares the label with the placeholder string: any other text, such as a hospital name,
     * makes Next clickable at full opacity, while the placeholder leaves it unclickable at half
     * opacity.
     */
    public void isNextAble() {
        String currentText = tvSelectHospital.getText().toString();
        if (!getString(R.string.base_select_hospital).equals(currentText)) {
            tvNext.setClickable(true);
            tvNext.setAlpha(1);
        } else {
            tvNext.setClickable(false);
            tvNext.setAlpha((float) 0.5);
        }
    }
}
