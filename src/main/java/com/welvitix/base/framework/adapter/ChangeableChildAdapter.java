/*
 * Binds one group of form fields to a ListView, one row per field bean, showing a label and either
 * text or an image chosen by field type. In editable mode a tap on a non-disabled row opens a
 * dialog for that type (text, number, text area, date or list choice). The dialog writes the
 * result straight into the bean and calls notifyDataSetChanged, so the row redraws from the bean.
 * Picture fields are not edited here: the row and group positions go into the fragment's arguments
 * before a picture selection dialog opens. While rows are bound, required fields with empty values
 * are gathered in mUnFinishDataList, which callers read through getUnFinishDataList and which
 * setData empties.
 */
package com.welvitix.base.framework.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.GlideApp;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.bean.ChangeableChildItemBean;
import com.welvitix.base.framework.bean.SelectItemData;
import com.welvitix.base.framework.utils.AlertUtils;
import com.welvitix.base.framework.utils.UrlUtil;
import com.welvitix.libs.adapter.ClickRecyclerViewAdapter;
import com.welvitix.libs.utils.ToastUtil;
import com.welvitix.libs.view.ScrollListView;
import com.welvitix.libs.view.SimpleItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ChangeableChildAdapter extends BaseAdapter {

    /**
     * Taken from the fragment in the constructor and used as the context for every dialog.
     */
    private Activity mActivity;
    private Fragment mFragment;
    /**
     * Holds the caller's list itself rather than a copy, so values written by the dialogs are
     * visible in the caller's beans.
     */
    private List<ChangeableChildItemBean> mDataList;

    /**
     * Bundle keys under which showEditDialog stores positions in the fragment's arguments before a
     * picture is chosen.
     */
    public static final String IMAGE_UPLOAD_PARENT_POSITION = "image_upload_parent_position";
    public static final String IMAGE_UPLOAD_POSITION = "image_upload_position";

    /**
     * Subtracted from the list size in getCount; nothing in this class changes it from 0, so every
     * item is counted.
     */
    private int mOffSet = 0;
    private boolean mEditable = false;
    /**
     * Index of this group in the outer list; passed to the dialogs and stored for picture uploads.
     */
    private int mParentPosition;

    /**
     * Filled only as getView binds rows, so it lists just the required rows drawn since the last
     * setData, each at most once.
     */
    private ArrayList<ChangeableChildItemBean> mUnFinishDataList = new ArrayList<>();

    /**
     * A null dataList leaves an empty list, so getCount returns 0 instead of failing.
     */
    public ChangeableChildAdapter(Fragment fragment, int mPosition, List<ChangeableChildItemBean> dataList, boolean mEdit) {
        mActivity = fragment.getActivity();
        mFragment = fragment;
        mParentPosition = mPosition;
        mDataList = new ArrayList<>();
        if (dataList != null) {
            mDataList = dataList;
        }
        mEditable = mEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 5 items with offset 0 give 5 rows; an offset at or above the size gives 0.
        return mDataList != null && mDataList.size() > mOffSet ? mDataList.size() - mOffSet : 0;
    }

    @Override
    public Object getItem(int i) {
        // An index at or past the end returns null instead of throwing.
        return mDataList != null && mDataList.size() > i ? mDataList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<ChangeableChildItemBean> getData() {
        return mDataList;
    }

    /**
     * A null list is accepted; getCount then reports 0 rows.
     */
    public void setData(List<ChangeableChildItemBean> mData) {
        mDataList = mData;
        // 清空未填写的数据
        mUnFinishDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ChangeableChildItemBean data = (ChangeableChildItemBean) getItem(position);
        // A fresh row is inflated on every call and convertView is ignored, so no state from
        // another row can carry over.
        convertView = View.inflate(BaseApplication.getAppContext(), R.layout.changeabledetailinfo_row, null);
        Holder holder = new Holder(convertView);
        convertView.setTag(holder);

        holder.rightArrow.setVisibility(mEditable && !data.disabled ? View.VISIBLE : View.GONE);

        // Compares with the full list size, so the last bean's row has no divider.
        holder.bottomDivider.setVisibility(position == mDataList.size() - 1 ? View.GONE : View.VISIBLE);

        // Titles are black in edit mode and gray when read-only.
        holder.title.setTextColor(mEditable ? BaseApplication.getAppContext().getResources().getColor(R.color.colorTextBlack) : BaseApplication.getAppContext().getResources().getColor(R.color.colorTextGray));

        holder.title.setText(TextUtils.isEmpty(data.getLabel()) ? "暂无" : data.getLabel());

        // The listener looks the bean up again by position when clicked, so it edits whatever bean
        // sits at that index at that time.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mEditable) {
                    return;
                }
                if (!data.disabled) {
                    //根据输入类型执行不同操作，目前支持 文本，数值，日期，图片，下拉选择
                    showEditDialog(mDataList.get(position), position, mParentPosition);
                }
            }
        });

        // 根据输入类型执行不同的数据显示
        // 首先 设置提示文字
        if (mEditable && !data.disabled) {
            // Baseline text: editable rows get a required or optional hint, read-only rows get the
            // not-entered text, disabled rows stay blank. The type switch below may overwrite it.
            holder.value.setHint(data.isRequired() ? R.string.input_must : R.string.input_not_must);
        } else if (!data.disabled) {
            holder.value.setText(R.string.not_input);
        } else {
            holder.value.setText("");
        }

        if (data.fieldType == null) {
            // Written back into the bean, so showEditDialog later switches on the same type and
            // never sees null.
            data.fieldType = ChangeableChildItemBean.TEXT;
        }

        // 图片字段及 image 类型统一按图片处理
        if ("image_path".equals(data.id) || "emp_photo".equals(data.id) || "image".equals(data.fieldType)) {
            // Also written back into the bean, so a tap on these rows opens picture selection
            // rather than a text dialog.
            data.fieldType = ChangeableChildItemBean.PIC;
        }

        // A type that matches no case keeps only the baseline text set above.
        switch (data.getFieldType()) {
            case ChangeableChildItemBean.TEXT:
            case ChangeableChildItemBean.NUMBER_TEXT:
            case ChangeableChildItemBean.DATE:
            case ChangeableChildItemBean.TEXT_AREA:
                // Text areas use the multi-line view; the single-line view is made INVISIBLE
                // rather than GONE, so it still holds its layout space.
                if (data.getFieldType().equals(ChangeableChildItemBean.TEXT_AREA)) {
                    holder.valueArea.setVisibility(View.VISIBLE);
                    holder.value.setVisibility(View.INVISIBLE);
                } else {
                    holder.valueArea.setVisibility(View.GONE);
                    holder.value.setVisibility(View.VISIBLE);
                }
                holder.image.setVisibility(View.GONE);
                // 在onMeasure的时候不走下面的部分
                if (viewGroup instanceof ScrollListView && ((ScrollListView) viewGroup).inOnMeasure) {
                    // Returning here also skips the required-field tracking at the end of the
                    // method.
                    return convertView;
                }
                if (!TextUtils.isEmpty(data.value)) {
                    // The value is written to both views; only the one made visible above is seen.
                    holder.value.setText(data.value);
                    holder.valueArea.setText(data.value);
                } else {
                    // 无值时显示提示文字
                    holder.value.setText("");
                    holder.valueArea.setText("");
                    if (mEditable && !data.disabled) {
                        holder.value.setHint(data.isRequired() ? R.string.input_must : R.string.input_not_must);
                        holder.valueArea.setHint(data.isRequired() ? R.string.input_must : R.string.input_not_must);
                    } else if (!data.disabled) {
                        holder.value.setText(R.string.not_input);
                        holder.valueArea.setText(R.string.not_input);
                    } else {
                        holder.value.setText("");
                        holder.valueArea.setText("");
                    }
                }
                break;
            case ChangeableChildItemBean.PIC:
                holder.image.setVisibility(View.VISIBLE);
                holder.value.setVisibility(View.INVISIBLE);
                // 在onMeasure的时候不走下面的部分
                if (viewGroup instanceof ScrollListView && ((ScrollListView) viewGroup).inOnMeasure) {
                    return convertView;
                }
                // The placeholder shows the user icon when read-only and the add-picture icon when
                // editable.
                String url = UrlUtil.getImageUrl(data.value);
                if (!mEditable) {
                    GlideApp.with(BaseApplication.getAppContext()).load(url)

                            .placeholder(R.drawable.ic_user)
                            .into(holder.image);
                } else {
                    GlideApp.with(BaseApplication.getAppContext()).load(url)

                            .placeholder(R.drawable.ic_add_pic_default)
                            .into(holder.image);
                }
                break;
            case ChangeableChildItemBean.CHECKBOX:
                // Maps a stored code to its display text; data.value holds the code.
                HashMap<String, String> providerMap = data.getDataProviderMap();
                holder.image.setVisibility(View.GONE);
                holder.value.setVisibility(View.VISIBLE);
                // 在onMeasure的时候不走下面的部分
                if (viewGroup instanceof ScrollListView && ((ScrollListView) viewGroup).inOnMeasure) {
                    return convertView;
                }
                // For example, with the map {"1" -> "A"}, value "1" shows "A", while a value
                // missing from the map is shown like an empty one.
                String rec = providerMap.get(data.value);
                if (!TextUtils.isEmpty(rec)) {
                    holder.value.setText(rec);
                } else {
                    holder.value.setText("");
                    if (mEditable && !data.disabled) {
                        holder.value.setHint(data.isRequired() ? R.string.input_must : R.string.input_not_must);
                    } else if (!data.disabled) {
                        holder.value.setText(R.string.not_input);
                    } else {
                        holder.value.setText("");
                    }
                }
                break;
        }
        // Runs for every required row that got this far, disabled or not; contains and remove rely
        // on the bean's equals.
        if (data.isRequired()) {
            if (TextUtils.isEmpty(data.value)) {
                if (!mUnFinishDataList.contains(data)) {
                    mUnFinishDataList.add(data);
                }
            } else {
                if (mUnFinishDataList.contains(data)) {
                    mUnFinishDataList.remove(data);
                }
            }
        }
        return convertView;
    }

    public void showEditDialog(ChangeableChildItemBean data, int position, int mPosition) {
        // Switching on a null String throws NullPointerException; getView has already replaced a
        // null fieldType with TEXT.
        switch (data.fieldType) {
            case ChangeableChildItemBean.TEXT_AREA:
                // Text areas are capped at 5 visible lines and use the field's maxLength; the last
                // argument keeps normal text input.
                showMaxLineEditAlert(data, position, mPosition, 5, data.maxLength, false);
                break;
            case ChangeableChildItemBean.DATE:
                showDatePicker(data, position, mPosition);
                break;
            case ChangeableChildItemBean.PIC:
                Bundle b = new Bundle();
                b.putInt(IMAGE_UPLOAD_POSITION, position);
                b.putInt(IMAGE_UPLOAD_PARENT_POSITION, mPosition);
                // Replaces the fragment's arguments, so the code that handles the chosen picture
                // can read both positions back.
                mFragment.setArguments(b);
                AlertUtils.showPictureSelectDialog(mFragment, 1);
                break;
            case ChangeableChildItemBean.CHECKBOX:
                showListPicker(data, position, mPosition);
                break;
            case ChangeableChildItemBean.NUMBER_TEXT:
                showEditAlert(data, position, mPosition, true, data.maxLength);
                break;
            // TEXT and any other unmatched type use the plain single-line edit dialog.
            default:
                showEditAlert(data, position, mPosition, false, data.maxLength);
                break;
        }
    }

    /**
     * When line or length is 0 or less, the matching limit is not set; tag switches the keyboard
     * to digits. Confirming stores the trimmed text, even when empty, and redraws, which re-runs
     * the required-field tracking. Cancel leaves the value as it was.
     */
    private void showMaxLineEditAlert(final ChangeableChildItemBean child, int position, int mPosition, int line, int length, boolean tag) {
        String s = child.value;
        View view = View.inflate(mActivity, R.layout.aleart_edittext_max, null);
        final EditText alertEditText = view.findViewById(R.id.edit_text_alert);
        if (tag) {
            alertEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (line > 0) {
            alertEditText.setMaxLines(line);
        }
        if (length > 0) {
            // The length filter is set before the old text, so a stored value longer than length
            // is cut by it. That is why the cursor below uses the EditText's own length.
            alertEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
        if (!TextUtils.isEmpty(s)) {
            alertEditText.setText(s);
            alertEditText.setSelection(alertEditText.getText().length());
        }
        AlertDialog editDialog = new AlertDialog.Builder(mActivity).setView(view).setTitle("请输入").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String newText = alertEditText.getText().toString().trim();
                child.value = newText;
                notifyDataSetChanged();
            }
        }).setNegativeButton(R.string.cancel, null).create();
        Window editWindow = editDialog.getWindow();
        if (editWindow != null) {
            // Opens the soft keyboard along with the dialog.
            editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        editDialog.show();
    }

    /**
     * Same flow as showMaxLineEditAlert without a line limit; isNed switches to digit input.
     */
    private void showEditAlert(final ChangeableChildItemBean child, int position, int mPosition, boolean isNed, int length) {
        String s = child.value;
        View view = View.inflate(mActivity, R.layout.alert_edittext, null);
        final EditText alertEditText = view.findViewById(R.id.edit_text_alert);
        if (isNed) {
            alertEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (!TextUtils.isEmpty(s)) {
            // The text and cursor are set before the length filter, so a stored value longer than
            // length is shown whole and s.length() is a valid cursor position.
            alertEditText.setText(s);
            alertEditText.setSelection(s.length());
        }
        if (length > 0) {
            alertEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
        AlertDialog editDialog = new AlertDialog.Builder(mActivity).setView(view).setTitle("请输入").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String newText = alertEditText.getText().toString().trim();
                child.value = newText;
                notifyDataSetChanged();
            }
        }).setNegativeButton(R.string.cancel, null).create();
        Window editWindow = editDialog.getWindow();
        if (editWindow != null) {
            editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        editDialog.show();
    }

    private void showDatePicker(final ChangeableChildItemBean data, int position, int mParentPosition) {
        String s = data.value;
        // These stay 0 when a stored value does not split into three parts.
        int year = 0, month = 0, day = 0;
        if (TextUtils.isEmpty(s)) {
            // An empty value opens the picker on the current day; Calendar months are already
            // 0-based, as the picker expects.
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR); // 年
            month = c.get(Calendar.MONTH); // 月
            day = c.get(Calendar.DAY_OF_MONTH); // 日
        } else {
            // Expects "year-month-day" with a 1-based month. For example, "03" becomes 2 for the
            // picker. A string that does not split into three parts leaves 0/0/0. Text after the
            // day, such as a time, is left out; other non-numeric parts throw
            // NumberFormatException.
            String[] dates = s.split("-");
            if (dates.length == 3) {
                year = Integer.valueOf(dates[0]);
                month = Integer.valueOf(dates[1]) - 1;
                day = Integer.valueOf(dates[2].replaceAll("\\D.*", ""));
            }
        }
        new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is 0-based, so 1 is added before padding: month index 2
                // becomes "03", and day 7 becomes "07".
                String date = year + "-" + formatDate(month + 1) + "-" + formatDate(day);
                data.value = date;
                notifyDataSetChanged();
            }
        }, year, month, day).show();
    }

    private String formatDate(int result) {
        // Pads values below 10 with a leading zero; 10 and above are returned unchanged.
        return result > 9 ? String.valueOf(result) : "0" + result;
    }

    /**
     * Shows a list dialog of the field's options and stores the chosen option's code as the value.
     * The second parameter holds the row position despite its name.
     */
    private void showListPicker(final ChangeableChildItemBean child, int mPosition, int mParentPosition) {
        List<SelectItemData> datas = child.getSelectItemDatas();
        final DialogListAdapter adapter = new DialogListAdapter(mActivity, datas);
        final AlertDialog.Builder listPickerBuilder = new AlertDialog.Builder(mActivity);
        View view = View.inflate(mActivity, R.layout.list_pick_dialog, null);
        LinearLayout searchView = view.findViewById(R.id.search_layout);
        // The search box appears only for more than 10 options; a null or empty list shows a toast
        // and returns before any dialog is built.
        if (datas != null && datas.size() > 10) {
            searchView.setVisibility(View.VISIBLE);
            final EditText searchContent = view.findViewById(R.id.et_search_content);
            final ImageView delete = view.findViewById(R.id.iv_search_content_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchContent.setText("");
                }
            });
            searchContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String s = editable.toString();
                    if (TextUtils.isEmpty(s)) {
                        // The clear icon is hidden while the search text is empty.
                        delete.setVisibility(View.GONE);
                    } else {
                        delete.setVisibility(View.VISIBLE);
                    }
                    // Each text change runs the adapter's Filter on the current search text.
                    adapter.getFilter().filter(s);
                }
            });
        } else {
            if (datas == null || datas.isEmpty()) {
                ToastUtil.showToast(mActivity, "无可选择数据");
                return;
            } else {
                searchView.setVisibility(View.GONE);
            }
        }

        RecyclerView dialogList = view.findViewById(R.id.dialog_list);
        dialogList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        dialogList.addItemDecoration(new SimpleItemDecoration(2, 2, 0, 0, mActivity.getResources().getColor(R.color.list_background)));
        dialogList.setAdapter(adapter);
        listPickerBuilder.setView(view);
        final AlertDialog alertDialog = listPickerBuilder.create();
        adapter.setItemClickListener(new ClickRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                SelectItemData data = datas.get(position);
                // Stores the option's code, not its label; getView turns it back into display text
                // through the provider map.
                child.value = data.code;
                notifyDataSetChanged();
                // Dismissing after the redraw closes the dialog once the new value is in the bean.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Returns the live list; its contents depend on which rows getView has bound so far.
     */
    public ArrayList<ChangeableChildItemBean> getUnFinishDataList() {
        return mUnFinishDataList;
    }

    /**
     * One holder is created for each inflated row and kept as the row's tag.
     */
    class Holder {
        View mView;
        public TextView value;
        public TextView title;
        public TextView valueArea;
        public TextView rightArrow;
        public TextView verifyIcon;
        public View bottomDivider;
        public ImageView image;

        public Holder(View view) {
            mView = view;
            valueArea = view.findViewById(R.id.item_value_area);
            title = view.findViewById(R.id.item_title);
            value = view.findViewById(R.id.item_value);
            image = view.findViewById(R.id.item_image);
            rightArrow = view.findViewById(R.id.right_arrow);
            verifyIcon = view.findViewById(R.id.verify_icon);
            bottomDivider = view.findViewById(R.id.bottom_divider);
        }
    }
}
