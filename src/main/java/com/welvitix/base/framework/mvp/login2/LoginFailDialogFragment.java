/*
 * Shows a dialog, built from fragment_login_fail, that the user cannot dismiss with back or
 * outside touches. Its title is a hospital name and its body is the server's failure reason.
 * getInstance stores both strings in the arguments Bundle, and onCreateDialog reads them back.
 */
package com.welvitix.base.framework.mvp.login2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvitix.base.framework.R;

public class LoginFailDialogFragment extends DialogFragment {

    /**
     * Storing the strings as arguments lets Android restore them when it recreates the fragment; a
     * fragment made without this method has null arguments.
     */
    public static LoginFailDialogFragment getInstance(String hospitalName, String errorMsg) {
        LoginFailDialogFragment loginFailDialogFragment = new LoginFailDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hospitalName", hospitalName);
        bundle.putString("errorMsg", errorMsg);
        loginFailDialogFragment.setArguments(bundle);
        return loginFailDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_login_fail, null, false);
        builder.setView(v);
        TextView tvKnow;
        TextView tvTipTitle;
        TextView tv_tip_content;
        tvKnow = v.findViewById(R.id.tv_know);
        tvTipTitle = v.findViewById(R.id.tv_tip_title);
        tv_tip_content = v.findViewById(R.id.tv_tip_content);
        String hospitalName = getArguments().getString("hospitalName");
        String errorMsg = getArguments().getString("errorMsg");
        tvTipTitle.setText(hospitalName);
        tv_tip_content.setText("服务端返回的失败原因为：\n\n" + errorMsg);
        builder.setCancelable(false);
        // The DialogFragment's own flag is the one that holds.
        setCancelable(false);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tv_know view is the only way to close the dialog.
                dismiss();
            }
        });
        // show() builds the dialog and displays it in one call.
        return builder.show();
    }
}
