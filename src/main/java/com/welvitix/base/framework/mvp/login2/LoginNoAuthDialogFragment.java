/*
 * Shows a dialog with a transparent window that lets the user start authorization or leave.
 * Tapping the auth image dismisses the dialog and then opens AuthActivity from the host activity;
 * tapping the close image only dismisses it.
 */
package com.welvitix.base.framework.mvp.login2;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.mvp.auth.AuthActivity;

public class LoginNoAuthDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is used here without a null check, so this fragment must be shown as a
        // dialog. The color 0 is fully transparent, so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_login_no_auth, container, false);
        ImageView ivAuth = rootView.findViewById(R.id.iv_auth);
        ImageView ivClose = rootView.findViewById(R.id.iv_close);
        ivAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first so the dialog is not left on top of the activity that launch
                // opens next.
                dismiss();
                AuthActivity.launch(getActivity());
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }
}
