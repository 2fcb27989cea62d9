/*
 * Shows the outcome of the authentication attempt, chosen by the boolean passed to newInstance. On
 * success it colours the status bar blue1, shows the success image and offers only the set-alias
 * button; on failure it uses blue4, the fail image and offers only the retry-auth button. Each
 * button forwards straight to the host's OnAuthFragmentInteractionListener, step4BtnOnClick for
 * the alias and step4AuthBtnOnClick for retrying, which onAttach requires the host to implement.
 */
package com.welvitix.base.framework.mvp.auth;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitix.base.framework.AppBaseFragment;
import com.welvitix.base.framework.R;

public class AuthStep4Fragment extends AppBaseFragment {
    /**
     * Defaults to false, and getBoolean also yields false for a missing key, so absent arguments
     * show the failure state.
     */
    private boolean mAuthFlag;

    private OnAuthFragmentInteractionListener mListener;

    private TextView tvSetAlias, tvAuth;
    private ImageView ivAuthFlag;


    public AuthStep4Fragment() {
    }

    public static AuthStep4Fragment newInstance(boolean authFlag) {
        AuthStep4Fragment fragment = new AuthStep4Fragment();
        Bundle args = new Bundle();
        args.putBoolean("authFlag", authFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnAuthFragmentInteractionListener)) {
            throw new RuntimeException("activity is not impl OnAuthFragmentInteractionListener");
        }
        mListener = (OnAuthFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_auth_step4, container, false);

        tvSetAlias = v.findViewById(R.id.tv_set_alias);
        ivAuthFlag = v.findViewById(R.id.iv_auth_flag);
        tvAuth = v.findViewById(R.id.tv_auth);

        Bundle bundle = getArguments();
        if(null != bundle){
            mAuthFlag = bundle.getBoolean("authFlag");
        }
        // Each branch sets one button VISIBLE and the other GONE, so exactly one action is
        // offered.
        if(mAuthFlag){
            // Status bar colour is only changed from API 21 onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.colorBlue1));
            }
            ivAuthFlag.setBackgroundResource(R.drawable.bc_auth_success);
            tvSetAlias.setVisibility(View.VISIBLE);
            tvAuth.setVisibility(View.GONE);
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.colorBlue4));
            }
            ivAuthFlag.setBackgroundResource(R.drawable.bc_auth_fail);
            tvSetAlias.setVisibility(View.GONE);
            tvAuth.setVisibility(View.VISIBLE);
        }

        tvSetAlias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded even though onAttach would have thrown without a listener.
                if (mListener != null) {
                    mListener.step4BtnOnClick();
                }
            }
        });
        tvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.step4AuthBtnOnClick();
                }
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
