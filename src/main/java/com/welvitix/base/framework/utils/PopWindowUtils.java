/*
 * Shows a full-window popup, anchored to the bottom of rootView, with up to two numbers to call
 * and a cancel button. Both overloads inflate the same layout. Each hides the row for an empty
 * number and dismisses the popup after any button tap. The first overload dials through PhoneUtils
 * itself. The second passes the raw number the user picked to a listener from the caller and does
 * not dial. Both return the PopupWindow that is showing, so the caller can dismiss it later.
 */
package com.welvitix.base.framework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvitix.base.framework.R;

public class PopWindowUtils {
    /**
     * The second overload calls this with the unformatted number of the row that was tapped.
     */
    public interface OnClickListener {
        void onClick(String phoneNum);
    }

    public static PopupWindow showPopWindowPhoneCall(ViewGroup rootView, final Context context, final String workPhone, final String mobilePhone) {
        // rootView is passed as the parent but attachToRoot is false, so the parent only supplies
        // layout params and the view is not added to it.
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_phone_call, rootView, false);
        // MATCH_PARENT in both directions makes the popup span the whole window area.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvWorkPhone = view.findViewById(R.id.tv_work_phone);
        TextView tvMobilePhone = view.findViewById(R.id.tv_mobile_phone);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        // A null or empty number hides its row completely and sets no click listener on it.
        if (TextUtils.isEmpty(workPhone)) {
            tvWorkPhone.setVisibility(View.GONE);
        } else {
            tvWorkPhone.setText(context.getString(R.string.base_phone_call, workPhone));
            tvWorkPhone.setOnClickListener(v -> {
                PhoneUtils.callPhone(context, workPhone);
                popupWindow.dismiss();
            });
        }
        if (TextUtils.isEmpty(mobilePhone)) {
            tvMobilePhone.setVisibility(View.GONE);
        } else {
            // Only the label uses the spaced form from getBeautifyPhone; a tap still dials the raw
            // mobilePhone value.
            tvMobilePhone.setText(context.getString(R.string.base_phone_call, PhoneUtils.getBeautifyPhone(mobilePhone)));
            tvMobilePhone.setOnClickListener(v -> {
                PhoneUtils.callPhone(context, mobilePhone);
                popupWindow.dismiss();
            });
        }
        tvCancel.setOnClickListener(v -> {
            popupWindow.dismiss();
        });
        // Anchored to the bottom with no offset. rootView supplies the window token, so it must
        // already be attached to a window.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM,
            0, 0);
        return popupWindow;
    }

    /**
     * Builds the same popup as the first overload, but a tap reports the raw number to
     * clickListener and does not dial. With a null listener, a tap only dismisses the popup.
     */
    public static PopupWindow showPopWindowPhoneCall(ViewGroup rootView, final Context context, final String workPhone, final String mobilePhone, final OnClickListener clickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_phone_call, rootView, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvWorkPhone = view.findViewById(R.id.tv_work_phone);
        TextView tvMobilePhone = view.findViewById(R.id.tv_mobile_phone);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        if (TextUtils.isEmpty(workPhone)) {
            tvWorkPhone.setVisibility(View.GONE);
        } else {
            tvWorkPhone.setText(context.getString(R.string.base_phone_call, workPhone));
            tvWorkPhone.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(workPhone);
                }
                popupWindow.dismiss();
            });
        }
        if (TextUtils.isEmpty(mobilePhone)) {
            tvMobilePhone.setVisibility(View.GONE);
        } else {
            tvMobilePhone.setText(context.getString(R.string.base_phone_call, PhoneUtils.getBeautifyPhone(mobilePhone)));
            tvMobilePhone.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(mobilePhone);
                }
                popupWindow.dismiss();
            });
        }
        tvCancel.setOnClickListener(v -> {
            popupWindow.dismiss();
        });
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM,
            0, 0);
        return popupWindow;
    }
}
