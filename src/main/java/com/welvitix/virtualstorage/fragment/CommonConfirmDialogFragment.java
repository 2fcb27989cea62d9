/*
 * Shows a yes/no dialog whose title and message travel in the fragment arguments, so a fragment
 * the system recreates rebuilds the same text. The listener is a plain field, so it is null in
 * such a recreated instance until it is set again.
 */
package com.welvitix.virtualstorage.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A question with 确定 and 取消; 确定 tells the listener.
 */
public class CommonConfirmDialogFragment extends DialogFragment {
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_MESSAGE = "message";

    private OnConfirmListener mOnConfirmListener;

    public static CommonConfirmDialogFragment newInstance(String title, String message) {
        CommonConfirmDialogFragment fragment = new CommonConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * May be set before or after showing, because it is read only at the moment 确定 is pressed.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getString(PARAM_TITLE))
                .setMessage(requireArguments().getString(PARAM_MESSAGE))
                .setPositiveButton("确定", (dialog, which) -> {
                    // Without a listener, 确定 simply closes the dialog, as 取消 does.
                    if (mOnConfirmListener != null) {
                        mOnConfirmListener.onConfirmed();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * The single callback, fired only from the positive button.
     */
    public interface OnConfirmListener {
        void onConfirmed();
    }
}
