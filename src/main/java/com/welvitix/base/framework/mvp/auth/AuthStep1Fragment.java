/*
 * The host activity must implement OnAuthFragmentInteractionListener; onAttach throws otherwise.
 * The user types a name, each edit re-runs isNextAble to enable or dim the next button, and a
 * click wraps the trimmed name in an AuthEntity passed to step1BtnOnClick, leaving the next step
 * to the activity. The back icon finishes the whole activity.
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

/**
 * Step 1 of the authorisation: the hospital account name.
 */
public class AuthStep1Fragment extends AppBaseFragment {
    private OnAuthFragmentInteractionListener mListener;
    private TextView tvNext;
    private AppEditText etName;

    public AuthStep1Fragment() {
    }

    public static AuthStep1Fragment newInstance() {
        return new AuthStep1Fragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails early at attach time, so the click handler can rely on a listener.
        if (context instanceof OnAuthFragmentInteractionListener) {
            mListener = (OnAuthFragmentInteractionListener) context;
        } else {
            throw new RuntimeException("activity is not impl OnAuthFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_auth_step1, container, false);
        // setStatusBarColor exists only from Lollipop on; older devices keep their status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite1));
        }
        tvNext = v.findViewById(R.id.tv_next);
        etName = v.findViewById(R.id.et_name);
        etName.addTextChangedListener(new AppTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Re-checked after every edit, so the button follows the field's current text.
                isNextAble();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    AuthEntity entity = new AuthEntity();
                    // Leading and trailing spaces are removed: " abc " is sent as "abc".
                    entity.setName(etName.getText().trim());
                    mListener.step1BtnOnClick(entity);
                }
            }
        });
        ImageView ivBack = v.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // setOnClickListener above makes the view clickable again, so this call has to come after
        // it to leave the button disabled while the field starts empty.
        isNextAble();
        return v;
    }

    /**
     * Non-empty text makes the button clickable at full opacity; empty text makes it unclickable
     * at half opacity. The text is checked untrimmed.
     */
    public void isNextAble() {
        String content = etName.getText();
        if (!TextUtils.isEmpty(content)) {
            tvNext.setClickable(true);
            tvNext.setAlpha(1f);
        } else {
            tvNext.setClickable(false);
            tvNext.setAlpha(0.5f);
        }
    }
}
