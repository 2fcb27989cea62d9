/*
 * Second sign-in screen, which collects the password for an AuthEntity passed in through its
 * arguments. Next stays disabled and dimmed while the field is empty. Pressing Next trims the
 * password, sets it on the entity and hands the entity to the host activity, which must implement
 * OnAuthFragmentInteractionListener.
 */
package com.welvitix.base.framework.mvp.auth;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitix.base.framework.AppBaseFragment;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.network.entity.AuthEntity;
import com.welvitix.base.framework.utils.AppTextWatcher;
import com.welvitix.base.framework.widget.AppEditText;

public class AuthStep2Fragment extends AppBaseFragment {
    private OnAuthFragmentInteractionListener mListener;
    private TextView tvNext;
    private ImageView ivBack;
    private AppEditText etPassword;
    private AuthEntity mAuthEntity;

    public AuthStep2Fragment() {
    }

    /**
     * The entity travels through the Bundle as a Serializable, so it survives the fragment being
     * recreated.
     */
    public static AuthStep2Fragment newInstance(AuthEntity entity) {
        AuthStep2Fragment fragment = new AuthStep2Fragment();
        Bundle args = new Bundle();
        args.putSerializable("entity", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws, so mListener is set
        // whenever the view exists.
        if (context instanceof OnAuthFragmentInteractionListener) {
            mListener = (OnAuthFragmentInteractionListener) context;
        } else {
            throw new RuntimeException("activity is not impl OnAuthFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_auth_step2, container, false);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            //修改页面状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite1));
        }
        tvNext = v.findViewById(R.id.tv_next);
        etPassword = v.findViewById(R.id.et_password);
        etPassword.addTextChangedListener(new AppTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isNextAble();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    String password = etPassword.getText().toString().trim();
                    mAuthEntity.setPassword(password);
                    mListener.step2BtnOnClick(mAuthEntity);
                }
            }
        });

        Bundle args = getArguments();
        if (args != null) {
           // Assigned after the click listener is registered, but before any click can happen.
           // Without the "entity" argument it stays null, and a Next click would then throw.
           mAuthEntity = (AuthEntity) args.getSerializable("entity");
        }
        ivBack = v.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // Sets the initial state, which is disabled and at 0.5 alpha for an empty field.
        isNextAble();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void isNextAble() {
        String content = etPassword.getText();
        // The check is on the untrimmed text, so a field of only spaces enables Next, and the
        // click then sends an empty password.
        if (!TextUtils.isEmpty(content)) {
            tvNext.setClickable(true);
            tvNext.setAlpha(1f);
        } else {
            tvNext.setClickable(false);
            tvNext.setAlpha(0.5f);
        }
    }
}
