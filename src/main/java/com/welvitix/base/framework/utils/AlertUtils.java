/*
 * Static helpers that build and show dialogs: system date and time pickers, a text-input dialog
 * with cancel and confirm, two-item bottom sheets, picture or video source sheets, confirm prompts
 * and a number wheel. Nothing is kept between calls. Each method inflates a layout, wires click
 * handlers that dismiss the dialog and shows it. Camera and gallery picks come back to the
 * caller's onActivityResult under request codes 512 and 188. The recorder request is given
 * VIDEO_RECORD_REQUEST_CODE.
 */
package com.welvitix.base.framework.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.qqtheme.framework.picker.NumberPicker;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoRequestOption;
import com.mingyuechunqiu.recordermanager.feature.record.RecorderManagerFactory;
import com.welvitix.base.framework.R;
import com.welvitix.libs.utils.ToastUtil;
import com.welvitix.libs.view.FixedBottomSheetDialog;
import com.welvitix.libs.view.ForbiddenEmojiFilter;
import com.welvitix.module.camera.CameraActivity;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class AlertUtils {
    /**
     * Opens the system date picker preset to today. Calendar.MONTH is zero-based (January is 0),
     * which is what DatePickerDialog expects, so the listener also receives a zero-based month.
     */
    public static void showDatePickDialog(Context context, DatePickerDialog.OnDateSetListener dateListener) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(context, dateListener, year, month, day);
        dialog.show();
    }

    /**
     * Opens the system time picker preset to the current hour and minute, in 24-hour mode as the
     * last constructor argument sets.
     */
    public static void showTimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener listener) {
        //24小时制
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(context, listener, hourOfDay, minute, true);
        dialog.show();
    }

    /**
     * Callback pair for the input dialog. showEmptyToast runs when the trimmed text is empty and
     * the dialog stays open. onEnsureClicked gets the trimmed text just before the dialog is
     * dismissed.
     */
    public interface OnInputDialogEnsureClickListener {
        void showEmptyToast(final AlertDialog dialog);

        void onEnsureClicked(String message);
    }

    /**
     * Same as the full overload with a 150-character input limit.
     */
    public static AlertDialog showInputDialogTwoButton(int dialogId, Activity activity, String title, String message, String hint, String ensureText, OnInputDialogEnsureClickListener mListener, View.OnClickListener mClickListener) {
        return showInputDialogTwoButton(dialogId, activity, title, message, hint, ensureText, 150, mListener, mClickListener);
    }

    /**
     * Builds the input dialog from layout dialogId. That layout must contain views with ids
     * tv_inputdialog_title, et_inputdialog_message, tv_inputdialog_cancel and
     * tv_inputdialog_agree, because each lookup is used without a null check. Returns the dialog
     * already shown, so the caller can dismiss it, for example from showEmptyToast.
     */
    public static AlertDialog showInputDialogTwoButton(int dialogId, Activity activity, String title, String message, String hint, String ensureText, int textLength, OnInputDialogEnsureClickListener mListener, View.OnClickListener mClickListener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = View.inflate(activity, dialogId, null);
        TextView tv_title = view.findViewById(R.id.tv_inputdialog_title);
        tv_title.setText(title);
        final EditText et_tag = view.findViewById(R.id.et_inputdialog_message);
        // Filters are set before setText so the default message passes through them too: with
        // textLength 150, a 200-character message is cut to its first 150 characters, and it also
        // goes through ForbiddenEmojiFilter.
        et_tag.setFilters(new InputFilter[]{new ForbiddenEmojiFilter(), new InputFilter.LengthFilter(textLength)});
        et_tag.setText(message);
        et_tag.setHint(hint);
        // Puts the cursor after the default text as the filters left it.
        et_tag.setSelection(et_tag.getText().length());
        TextView tv_cancel = view.findViewById(R.id.tv_inputdialog_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's cancel listener runs first, then the dialog is dismissed. A null
                // listener just dismisses.
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        TextView tv_ensure = view.findViewById(R.id.tv_inputdialog_agree);
        tv_ensure.setText(ensureText);
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty and is treated like no input: the dialog is
                // not dismissed and only showEmptyToast is called.
                String s = et_tag.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    if (mListener != null) {
                        mListener.showEmptyToast(dialog);
                    }
                    return;
                }
                if (mListener != null) {
                    mListener.onEnsureClicked(et_tag.getText().toString().trim());
                }
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
        return dialog;
    }

    /**
     * 输入框弹窗
     *
     * @param activity               当前页面
     * @param title                  输入框标题
     * @param message                默认显示的文字
     * @param hint                   提示语
     * @param ensureText             确定操作的文字
     * @param mListener              确定监听
     * @param mClickListener         取消监听
     */
    public static AlertDialog showInputDialogTwoButton(Activity activity, String title, String message, String hint, String ensureText, OnInputDialogEnsureClickListener mListener, View.OnClickListener mClickListener) {
        // Uses the input_dialog layout with the default 150-character limit.
        return showInputDialogTwoButton(R.layout.input_dialog, activity, title, message, hint, ensureText, mListener, mClickListener);
    }

    /**
     * Shows a bottom sheet whose tv_goods and tv_equip rows share one listener, which can tell
     * them apart by view id. Tapping either row does not dismiss the sheet, so the listener closes
     * it through the returned dialog if needed. getActivity() needs the fragment to be attached.
     */
    public static FixedBottomSheetDialog showWbzhGoodsTypeDialog(Fragment fragment, final View.OnClickListener listener) {
        final FixedBottomSheetDialog pickDialog = new FixedBottomSheetDialog(fragment.getActivity());
        View sheetView = View.inflate(fragment.getActivity(), R.layout.oes_wbzk_goods_type_dialog, null);
        TextView tv_goods = sheetView.findViewById(R.id.tv_goods);
        TextView tv_equip = sheetView.findViewById(R.id.tv_equip);
        tv_goods.setOnClickListener(listener);
        tv_equip.setOnClickListener(listener);

        sheetView.findViewById(R.id.tv_bottomsheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDialog.dismiss();
            }
        });
        pickDialog.setContentView(sheetView);
        pickDialog.show();
        return pickDialog;
    }



    /**
     * Same wiring as showWbzhGoodsTypeDialog but with the oes_wbzk_bottom_dialog layout, which
     * must also contain tv_goods, tv_equip and tv_bottomsheet_cancel.
     */
    public static FixedBottomSheetDialog showWbzhBottomDialog(Fragment fragment, final View.OnClickListener listener) {
        final FixedBottomSheetDialog pickDialog = new FixedBottomSheetDialog(fragment.getActivity());
        View sheetView = View.inflate(fragment.getActivity(), R.layout.oes_wbzk_bottom_dialog, null);
        TextView tv_goods = sheetView.findViewById(R.id.tv_goods);
        TextView tv_equip = sheetView.findViewById(R.id.tv_equip);
        tv_goods.setOnClickListener(listener);
        tv_equip.setOnClickListener(listener);

        sheetView.findViewById(R.id.tv_bottomsheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDialog.dismiss();
            }
        });
        pickDialog.setContentView(sheetView);
        pickDialog.show();
        return pickDialog;
    }

    /**
     * Fragment variant. The take-picture row starts CameraActivity with request code 512 and an
     * extra_path folder. The gallery row opens PictureSelector for up to maxNum compressed images
     * with request code 188. Both results arrive in the fragment's onActivityResult, and each row
     * dismisses the sheet after starting its action.
     */
    public static void showPictureSelectDialog(final Fragment fragment, final int maxNum) {
        final FixedBottomSheetDialog pickDialog = new FixedBottomSheetDialog(fragment.getActivity());
        View sheetView = View.inflate(fragment.getActivity(), R.layout.oes_sheet_choose_type, null);
        sheetView.findViewById(R.id.tv_bottomsheet_takepicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from FilePathUtil.COMPANY only, so the folder is <external
                // storage>/oes/images, beside rather than inside the root returned by
                // FilePathUtil.getPathProjectRootDir().
                String IMAGE_PATH_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                        FilePathUtil.COMPANY + File.separator + "images";
                Intent intent = new Intent(fragment.getActivity(), CameraActivity.class);
                intent.putExtra("extra_path", IMAGE_PATH_ROOT);
                fragment.startActivityForResult(intent, 512);
                pickDialog.dismiss();
            }
        });
        sheetView.findViewById(R.id.tv_bottomsheet_choosefromgalley).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(fragment)
                        .openGallery(PictureMimeType.ofImage())
                        .compress(true)//压缩
                        .maxSelectNum(maxNum)
                        .selectionMode(2)//多选
                        .isCamera(false)
                        .previewImage(true)
                        .imageSpanCount(3)// 每行三张图片
                        .forResult(188);
                pickDialog.dismiss();
            }
        });

        sheetView.findViewById(R.id.tv_bottomsheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDialog.dismiss();
            }
        });
        pickDialog.setContentView(sheetView);
        pickDialog.show();
    }

    /**
     * Video variant that reuses the picture sheet layout and relabels its first row. Recording
     * goes through RecorderManager with VIDEO_RECORD_REQUEST_CODE and a max duration of 10. The
     * gallery row picks videos under request code 188, the same code the picture sheets use, so a
     * caller showing both must track which one it opened.
     */
    public static void showVideoSelectDialog(final Fragment fragment, final int maxSelectNum) {
        Activity activity = fragment.getActivity();
        final FixedBottomSheetDialog pickDialog = new FixedBottomSheetDialog(activity);
        View sheetView = View.inflate(activity, R.layout.oes_sheet_choose_type, null);
        TextView take = sheetView.findViewById(R.id.tv_bottomsheet_takepicture);
        take.setText("录像");
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordVideoRequestOption option = new RecordVideoRequestOption();
                option.setMaxDuration(10);
                RecorderManagerFactory.getRecordVideoRequest().
                        startRecordVideo(fragment, VIDEO_RECORD_REQUEST_CODE, option);
                pickDialog.dismiss();
            }
        });
        sheetView.findViewById(R.id.tv_bottomsheet_choosefromgalley).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 (single) is used when maxSelectNum is 0 or 1, mode 2 (multiple)
                // otherwise; for example, maxSelectNum 3 gives mode 2 with up to three videos.
                PictureSelector.create(fragment)
                        .openGallery(PictureMimeType.ofVideo())
                        .recordVideoSecond(10)// 视频秒数录制
                        .maxSelectNum(maxSelectNum)
                        .compress(true)
                        .selectionMode(maxSelectNum <= 1 ? 1 : 2)// 单选或多选

                        .previewImage(true)
                        .imageSpanCount(3)// 每行三张图片
                        .forResult(188);
                pickDialog.dismiss();
            }
        });

        sheetView.findViewById(R.id.tv_bottomsheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDialog.dismiss();
            }
        });
        pickDialog.setContentView(sheetView);
        pickDialog.show();
    }

    /**
     * Hex 0x3db is 987, distinct from the 512 and 188 codes used by the other sheets, so
     * onActivityResult can route recordings separately.
     */
    public static final int VIDEO_RECORD_REQUEST_CODE = 0x3db;

    /**
     * activity类调用接口
     */
    public static void showPictureSelectDialog(final Activity activity, final int maxNum) {
        // Activity variant of the picture sheet, with the same rows, request codes 512 and 188 and
        // camera folder. Results go to the activity instead, and gallery images are not
        // compressed.
        final FixedBottomSheetDialog pickDialog = new FixedBottomSheetDialog(activity);
        View sheetView = View.inflate(activity, R.layout.oes_sheet_choose_type, null);
        sheetView.findViewById(R.id.tv_bottomsheet_takepicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String IMAGE_PATH_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                        FilePathUtil.COMPANY + File.separator + "images";
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("extra_path", IMAGE_PATH_ROOT);
                activity.startActivityForResult(intent, 512);
                pickDialog.dismiss();
            }
        });
        sheetView.findViewById(R.id.tv_bottomsheet_choosefromgalley).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .compress(false)//不压缩
                        .maxSelectNum(maxNum)
                        .selectionMode(2)//多选
                        .isCamera(false)
                        .previewImage(true)
                        .imageSpanCount(3)// 每行三张图片
                        .forResult(188);
                pickDialog.dismiss();
            }
        });

        sheetView.findViewById(R.id.tv_bottomsheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDialog.dismiss();
            }
        });
        pickDialog.setContentView(sheetView);
        pickDialog.show();
    }

    /**
     * 需要二次确认的 弹窗
     */
    public static void showEnsureDialogTwoButton(Activity activity, String message, DialogInterface.OnClickListener btnClickListener) {
        // The confirm button forwards to btnClickListener. The cancel button has no listener and
        // only dismisses, as AlertDialog buttons do by default.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", btnClickListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * 只有一个 确定键 的弹窗
     */
    public static void showEnsureDialogOneButton(Activity activity, String message, DialogInterface.OnClickListener btnClickListener) {
        // Only a confirm button is shown, but the dialog keeps AlertDialog's default cancelable
        // state, so back or an outside tap can close it without calling btnClickListener.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", btnClickListener)
                .create()
                .show();
    }

    /**
     * 数字选择的 picker框
     */
    public static void showNumberPickBottom(Activity activity, String title, List<Integer> items, String selectedNumber, NumberPicker.OnNumberPickListener onNumberPickListener) {
        // A null or empty list shows a toast and returns before any picker is built, which also
        // keeps items.get(items.size() - 1) below from running on an empty list.
        if (items == null || items.size() == 0) {
            ToastUtil.showToast(activity, "没有数据");
            return;
        }
        int textSize = 22;
        // Buttons and title use 80 percent of the item text size: (int) (0.80 * 22) truncates 17.6
        // to 17.
        int titleSize = (int) (0.80 * textSize);
        NumberPicker picker = new NumberPicker(activity);
        picker.setTextSize(textSize);
        picker.setOffset(2);//偏移量
        picker.setDividerColor(activity.getResources().getColor(R.color.colorDivider_picker));
        picker.setDividerRatio((float) 1);//分割线的高度比(0-1)
        picker.setTextColor(activity.getResources().getColor(R.color.colorTextWhite), activity.getResources().getColor(R.color.colorTextWhite45));

        picker.setCancelTextSize(titleSize);
        picker.setSubmitTextSize(titleSize);
        picker.setTitleTextSize(titleSize);
        picker.setCancelTextColor(activity.getResources().getColor(R.color.colorTextBlue));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.colorTextBlue));
        picker.setTopLineColor(activity.getResources().getColor(R.color.transparent));
        picker.setOnNumberPickListener(onNumberPickListener);
        picker.setBackgroundColor(activity.getResources().getColor(R.color.bg_picker_dark));
        picker.setTopBackgroundColor(activity.getResources().getColor(R.color.bg_picker_dark2));
        // The picker takes a Number array, so the Integer list is copied element by element in
        // order.
        Number[] numbers = new Number[items.size()];
        for (int i = 0; i < items.size(); i++) {
            numbers[i] = items.get(i);
        }
        picker.setTitleText(title);
        picker.setTitleTextColor(activity.getResources().getColor(R.color.colorTextWhite));
        picker.setItems(numbers);
        picker.setShadowColor(0xFF000000);
        // With no selectedNumber the last item is preselected; for example, items [1, 2, 3]
        // selects 3. Otherwise selectedNumber must be a decimal integer string, since
        // Integer.valueOf throws NumberFormatException on anything else.
        picker.setSelectedItem(TextUtils.isEmpty(selectedNumber) ? items.get(items.size() - 1) : Integer.valueOf(selectedNumber));
        picker.show();
    }
}
