/*
 * Static helpers for dialogs and network state. The two month pickers inflate the same layout and
 * seed a year picker and a month picker from today's date. They report the chosen pair to an
 * OnMonthSelectListener only when the positive button is pressed. Every dialog method shows its
 * dialog before returning, and the two pickers also return it so the caller can dismiss it.
 */
package com.welvitix.virtualstorage.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.welvitix.virtualstorage.R;

import java.util.Calendar;

/**
 * UI工具
 */
public class UIHelper {

    /**
     * Shortcut that passes fixed labels for the positive and negative buttons to the full overload
     * below.
     */
    public static void showDialog(Activity context, String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        showDialog(context, title, message, "确定", positiveListener, "取消", negativeListener);
    }

    /**
     * Builds and shows the dialog in one step; a button given a null listener still closes the
     * dialog.
     */
    public static void showDialog(Activity context, String title, String message, String positive, DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener);
        alertDialog.create().show();
    }
    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkOk(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the lookup returns null, so the answer is false.
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }

        return false;
    }

    /**
     * 选择年月，年份初始为前后10年，接近边界时再扩展5年，月份选择1-12月
     */
    public static AlertDialog showSelectMonth(Context context, final OnMonthSelectListener selectListener)
    {
        View view = View.inflate(context, R.layout.layout_select_month, null);
        final NumberPicker pickerYear = view.findViewById(R.id.picker_year);
        final NumberPicker pickerMonth = view.findViewById(R.id.picker_month);

        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so March gives 2, and the +1 turns it into 3 for the
        // 1-12 picker.
        final int month = calendar.get(Calendar.MONTH) + 1;

        // With wrapping off, scrolling stops at the ends instead of jumping from max to min, which
        // is what lets the listener below widen the year range.
        pickerYear.setWrapSelectorWheel(false);
        pickerMonth.setWrapSelectorWheel(false);

        pickerYear.setMinValue(year - 10);
        pickerYear.setMaxValue(year + 10);
        //左右浮动限制
        pickerYear.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Widens the range by five years when the new value lands within three of an edge:
            // with 2010-2030, picking 2012 moves the minimum to 2007 and picking 2028 moves the
            // maximum to 2033. The newVal checks keep the minimum from going below zero and the
            // maximum from overflowing int.
            if (newVal < picker.getMinValue() + 3 && newVal >= 5) {
                //减法防溢出
                pickerYear.setMinValue(newVal - 5);
            } else if (newVal > picker.getMaxValue() - 3 && newVal <= Integer.MAX_VALUE - 5) {
                //加法防溢出
                pickerYear.setMaxValue(newVal + 5);
            }
        });
        pickerYear.setValue(year);

        pickerMonth.setMinValue(1);
        pickerMonth.setMaxValue(12);
        pickerMonth.setValue(month);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
            .setTitle("选择月份")
            .setView(view)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    // Both values are read when the button is pressed, so they reflect the user's
                    // last scroll, and the month is 1-12.
                    selectListener.onSelected(pickerYear.getValue(), pickerMonth.getValue());
                }
            })
            .setNegativeButton("取消", null);
        AlertDialog dialog = alertDialog.create();
        dialog.show();

        return dialog;
    }

    /**
     * 选择年月，年份为去年和今年，只能选择最近一年内的月份
     */
    public static AlertDialog showSelectMonthOneYear(Context context, final OnMonthSelectListener selectListener)
    {
        View view = View.inflate(context, R.layout.layout_select_month, null);
        final NumberPicker pickerYear = view.findViewById(R.id.picker_year);
        final NumberPicker pickerMonth = view.findViewById(R.id.picker_month);

        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;

        pickerYear.setWrapSelectorWheel(false);
        pickerMonth.setWrapSelectorWheel(false);

        //年份触发月份的选择范围
        pickerYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                //选择的是当前年
                if(newVal == year)
                {
                    pickerMonth.setMinValue(1);
                    pickerMonth.setMaxValue(month);
                }
                else
                {
                    pickerMonth.setMinValue(month);
                    pickerMonth.setMaxValue(12);
                }
            }
        });


        pickerYear.setMinValue(year - 1);
        pickerYear.setMaxValue(year);
        pickerYear.setValue(year);

        // Starts with the range the listener gives for the current year, since that is the year
        // first selected.
        pickerMonth.setMinValue(1);
        pickerMonth.setMaxValue(month);
        pickerMonth.setValue(month);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                .setTitle("选择月份")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        selectListener.onSelected(pickerYear.getValue(), pickerMonth.getValue());
                    }
                })
                .setNegativeButton("取消", null);
        AlertDialog dialog = alertDialog.create();
        dialog.show();

        return dialog;
    }

    /**
     * Receives the year and the 1-12 month after the positive button of either picker dialog is
     * pressed.
     */
    public interface OnMonthSelectListener
    {
        /**
         * 选择回调
         */
        void onSelected(int year, int month);
    }
}
