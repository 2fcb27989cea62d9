/*
 * show reads the fields once and builds a new dialog on each call. Tapping a row only moves
 * mSelected. The listener hears of the choice only on 确定, with that index and item, and 取消 reports
 * nothing.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for AndroidPicker's NumberPicker (not served): the numbers as a single-choice dialog
 * with the selected one checked; "确定" hands the checked one to the listener. The wheel's looks
 * (sizes, colours) are kept by no one here.
 */
public class NumberPicker {
    private final Activity mActivity;
    private OnNumberPickListener mListener;
    private Number[] mItems = new Number[0];
    private int mSelected;
    private String mTitle;

    public interface OnNumberPickListener {
        void onNumberPicked(int index, Number item);
    }

    public NumberPicker(Activity activity) {
        mActivity = activity;
    }

    public void setItems(Number[] items) {
        mItems = items;
    }

    public void setSelectedItem(Number item) {
        for (int i = 0; i < mItems.length; i++) {
            if (mItems[i].equals(item)) {
                mSelected = i;
            }
        }
    }

    public void setTitleText(String title) {
        mTitle = title;
    }

    public void setOnNumberPickListener(OnNumberPickListener listener) {
        mListener = listener;
    }

    public void show() {
        String[] labels = new String[mItems.length];
        for (int i = 0; i < mItems.length; i++) {
            labels[i] = String.valueOf(mItems[i]);
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setSingleChoiceItems(labels, mSelected, (dialog, which) -> mSelected = which)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onNumberPicked(mSelected, mItems[mSelected]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void setTextSize(int size) {
    }

    public void setOffset(int offset) {
    }

    public void setDividerColor(int color) {
    }

    public void setDividerRatio(float ratio) {
    }

    public void setTextColor(int selected, int normal) {
    }

    public void setCancelTextSize(int size) {
    }

    public void setSubmitTextSize(int size) {
    }

    public void setTitleTextSize(int size) {
    }

    public void setCancelTextColor(int color) {
    }

    public void setSubmitTextColor(int color) {
    }

    public void setTopLineColor(int color) {
    }

    public void setBackgroundColor(int color) {
    }

    public void setTopBackgroundColor(int color) {
    }

    public void setTitleTextColor(int color) {
    }

    public void setShadowColor(int color) {
    }
}
