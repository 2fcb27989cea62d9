/*
 * Lets the user pick a hospital for the auth flow and hands that choice, together with the
 * AuthEntity received through newInstance's arguments, to the host activity. Tapping the hospital
 * field starts ChooseHospitalActivity for a result, and onActivityResult stores the returned
 * CloudHospitalEntity, shows its name and re-evaluates the Next button. For a hospital of type
 * "HRP" a dialog then writes a user type into the same AuthEntity. Next passes both objects to
 * step3BtnOnClick, so the host must implement OnAuthFragmentInteractionListener, which onAttach
 * enforces.
 */
package com.welvitix.base.framework.mvp.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvitix.base.framework.AppBaseActivity;
import com.welvitix.base.framework.AppBaseFragment;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.mvp.choosehospital.ChooseHospitalActivity;
import com.welvitix.base.framework.network.entity.AuthEntity;
import com.welvitix.base.framework.network.entity.CloudHospitalEntity;

public class AuthStep3Fragment extends AppBaseFragment {

    /**
     * Passed with this fragment to launchForResult and compared in onActivityResult to recognise
     * the hospital picker's reply.
     */
    public static final int REQUEST_CODE = 1000;

    private OnAuthFragmentInteractionListener mListener;

    private TextView tvChooseHospital, tvNext;

    private AuthEntity mAuthEntity;
    private ImageView ivBack;
    private AppBaseActivity mActivity;
    /**
     * Stays null until the picker returns a hospital, and is handed as is to step3BtnOnClick.
     */
    private CloudHospitalEntity mCurrentChosenHospital;

    public static AuthStep3Fragment newInstance(AuthEntity authEntity) {
        AuthStep3Fragment fragment = new AuthStep3Fragment();
        Bundle args = new Bundle();
        args.putSerializable("entity", authEntity);
        fragment.setArguments(args);
        return fragment;
    }

    public AuthStep3Fragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast runs before the listener check, so a host that is not an AppBaseActivity fails
        // here with a ClassCastException.
        mActivity = (AppBaseActivity) context;
        if (!(context instanceof OnAuthFragmentInteractionListener)) {
            throw new RuntimeException("activity is not impl OnAuthFragmentInteractionListener");
        }
        mListener = (OnAuthFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Status bar colour can only be set from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite1));
        }
        View v = inflater.inflate(R.layout.fragment_auth_step3, container, false);
        tvChooseHospital = v.findViewById(R.id.tv_choose_hospital);
        tvNext = v.findViewById(R.id.tv_next);
        tvChooseHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseHospitalActivity.launchForResult(mActivity, AuthStep3Fragment.this, REQUEST_CODE);
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.step3BtnOnClick(mCurrentChosenHospital, mAuthEntity);
                }
            }
        });
        // The entity is read after the click listeners are set, which is fine because they only
        // read mAuthEntity when clicked.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mAuthEntity = (AuthEntity) bundle.getSerializable("entity");
        }
        ivBack = v.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // Run once the view exists so Next starts dimmed and unclickable while the field shows its
        // placeholder.
        isNextAble();
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mCurrentChosenHospital = (CloudHospitalEntity) data.getSerializableExtra("entity");
            // The name must be set before isNextAble runs, since that method decides from the
            // label text, not from mCurrentChosenHospital.
            tvChooseHospital.setText(mCurrentChosenHospital.getName());
            tvChooseHospital.setTextColor(getResources().getColor(R.color.colorTextBlackLight));
            isNextAble();
            // Only hospitals whose type is "HRP" prompt for a login type; other types leave the
            // entity's user type untouched.
            if ("HRP".equals(mCurrentChosenHospital.getType())) {
                showChooseLoginTypeDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Enables Next at full opacity once the label differs from the placeholder, otherwise dims it
     * to half opacity and blocks clicks.
     */
    public void isNextAble() {
        // While the placeholder text is shown, no hospital has been chosen yet
        String name = tvChooseHospital.getText().toString();
        if ("选择医院".equals(name)) {
            tvNext.setClickable(false);
            tvNext.setAlpha(0.5f);
        } else {
            tvNext.setClickable(true);
            tvNext.setAlpha(1f);
        }
    }

    /**
     * Not cancelable and with only a positive button, so the user can leave only by confirming,
     * which always sets a user type.
     */
    private void showChooseLoginTypeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("选择登录类型");
        View view = getLayoutInflater().inflate(R.layout.dialog_choose_login_type, null, false);
        RadioButton rbAccountLogin = view.findViewById(R.id.rb_account_login);
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(rbAccountLogin.isChecked()){
                    // 0 when the account-login radio button is checked, 1 for any other choice;
                    // the change lands on the entity later sent by step3BtnOnClick.
                    mAuthEntity.setUserType(0);
                }else {
                    mAuthEntity.setUserType(1);
                }
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
}
