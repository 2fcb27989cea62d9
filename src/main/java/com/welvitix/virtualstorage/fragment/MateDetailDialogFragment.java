/*
 * Shows one material in a full-screen dialog and lets the user edit its quantity. newInstance
 * stores the material and its list position as arguments, onCreate reads them back, and
 * onCreateView inflates the layout and fills it through setMate. When the user confirms, getMate
 * builds a copy carrying the typed amount. The amount must be positive and no larger than current
 * stock, and a fractional amount needs a second confirmation. The copy and the unchanged position
 * then go to the listener.
 */
package com.welvitix.virtualstorage.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvitix.libs.utils.ToastUtil;
import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.model.Mate;
import com.welvitix.virtualstorage.utils.DecimalDigitsInputFilter;
import com.welvitix.virtualstorage.web.impl.WebApi;

public class MateDetailDialogFragment extends DialogFragment {
    public static final String TAG = "MateDetailDialogFragment";

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String PARAM_MATE = "mate";
    public static final String PARAM_POSITION = "position";

    /**
     * The material as passed in, never modified here; getMate always returns a fresh copy.
     */
    private Mate mate;
    /**
     * Passed back unchanged to the listener so the caller can tell which row was edited.
     */
    private int position;

    TextView mCodeTextView;
    TextView mNameTextView;
    TextView mModelTextView;
    TextView mUnitTextView;
    TextView mCurnumTextView;
    EditText mNumEditView;
    private TextView mStoreCountBase;
    private TextView mStoreRefillLimit;

    private WebApi mWebApi;

    /**
     * Keeping both values in the arguments bundle lets them survive fragment recreation; the
     * material must be Serializable for putSerializable.
     */
    public static MateDetailDialogFragment newInstance(Mate mate, int position) {
        MateDetailDialogFragment fragment = new MateDetailDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_MATE, mate);
        args.putInt(PARAM_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is created, which is why it is done in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        if (getArguments() != null) {
            mate = (Mate) getArguments().getSerializable(PARAM_MATE);
            position = getArguments().getInt(PARAM_POSITION);
        }
        mWebApi = new WebApi();
    }

    //小数点后面是否有不为零的数值
    private boolean isDigit() {
        // The amount always comes from getMate, so it is never empty: an empty field arrives as
        // "0". For example, "3.50" yields "50", whose '5' returns true; "3.00" and "3" return
        // false.
        String amount = getMate().getAmount();
        if (amount.contains(".")) {
            // -1 keeps an empty part after a trailing point, as in "5.".
            String digit = amount.split("\\.", -1)[1];
            if (!TextUtils.isEmpty(digit)) {
                for (int i = 0; i < digit.length(); i++) {
                    if (digit.charAt(i) != '0') {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Does nothing, and leaves the dialog open, when no listener has been set.
     */
    private void confirmMate() {
        if (onConfirmListener != null) {
            onConfirmListener.onConfirmed(getMate(), position);
            dismiss();
        }
    }

    //判断是否为正数
    private boolean isPositive() {
        try {
            // An empty field reaches here as "0" and so counts as not positive.
            return Double.parseDouble(getMate().getAmount()) > 0;
        } catch (NumberFormatException e) {
            // A lone decimal point is no number.
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resizing on the soft keyboard keeps the buttons reachable; this relies on the dialog
        // already existing when onCreateView runs.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View dialog = View.inflate(getActivity(), R.layout.detail_mate_dialog, null);
        TextView dialogText = dialog.findViewById(R.id.dialog_mate_detail);
        dialogText.setText("材料详情");
        mCodeTextView = dialog.findViewById(R.id.tv_mate_code);
        mNameTextView = dialog.findViewById(R.id.tv_mate_name);
        mModelTextView = dialog.findViewById(R.id.tv_mate_model);
        mUnitTextView = dialog.findViewById(R.id.tv_mate_unit);
        mCurnumTextView = dialog.findViewById(R.id.tv_mate_curnum);
        mNumEditView = dialog.findViewById(R.id.et_mate_num);
        mStoreCountBase = dialog.findViewById(R.id.tv_store_count_base);
        mStoreRefillLimit = dialog.findViewById(R.id.tv_store_refill_limit);
        //设置输入类型
        mNumEditView.setSingleLine();
        mNumEditView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//数字类型，可输入小数
        mNumEditView.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 2)});
        // Focuses the quantity field so the user can type straight away.
        mNumEditView.requestFocus();
        TextView cancelBtn = dialog.findViewById(R.id.tv_inputdialog_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView confirmBtn = dialog.findViewById(R.id.tv_inputdialog_agree);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking positivity first means the amount is known to parse before the stock
                // comparison below. For example, amount "12" with stock "10" shows the over-stock
                // toast, while "2.5" with stock "10" goes on to the fractional confirmation.
                if (isPositive()) {
                    //计算数量，与库存数量比较
                    if (Double.parseDouble(getMate().getAmount()) > Double.parseDouble(getMate().getCurAmount())) {
                        ToastUtil.showToast(requireActivity(), "数量超过库存数量");
                    } else {
                        //检查小数点后是否有不为0的数值，如有，提示确认
                        if (isDigit()) {
                            // The nested confirm is shown under the tag "dialog", the same tag
                            // MateListFragment checks before accepting a scan.
                            final CommonConfirmDialogFragment fragment = CommonConfirmDialogFragment.newInstance("提示", "是否确定数量为小数");
                            fragment.setOnConfirmListener(new CommonConfirmDialogFragment.OnConfirmListener() {
                                @Override
                                public void onConfirmed() {
                                    // getMate runs again here, so the amount is re-read from the
                                    // field at the moment of confirmation.
                                    confirmMate();
                                }
                            });
                            fragment.show(getActivity().getSupportFragmentManager(), "dialog");
                        } else {
                            confirmMate();
                        }
                    }
                } else {
                    ToastUtil.showToast(requireActivity(), "数量必须为正数");
                }
            }
        });
        // Fills the views from the original material; this must come after all the findViewById
        // calls above.
        setMate(mate);
        return dialog;
    }

    public Mate getMate() {
        // A copy: the row keeps its amount until the dialog is confirmed.
        Mate nMate = new Mate(mate.getMateId(), mate.getInvCode(), mate.getInvName(), mate.getInvModel(), mate.getUnitName(),
                mate.getCurAmount(), mate.getAmount(), mate.getBusiType(), mate.getStock_secu(), mate.getHigh_limit());
        // An empty field becomes "0", so later parsing never sees an empty string.
        nMate.setAmount(!TextUtils.isEmpty(mNumEditView.getText().toString()) ? mNumEditView.getText().toString() : "0");
        return nMate;
    }

    private void setMate(Mate mate) {
        mCodeTextView.setText(mate.getInvCode());
        mNameTextView.setText(mate.getInvName());
        mModelTextView.setText(mate.getInvModel());
        mUnitTextView.setText(mate.getUnitName());
        mCurnumTextView.setText(mate.getCurAmount());
        mStoreCountBase.setText(String.valueOf(mate.getStock_secu()));
        mStoreRefillLimit.setText(String.valueOf(mate.getHigh_limit()));
        mNumEditView.setText(mate.getAmount());
        // Selecting the whole prefilled amount lets the first keystroke replace it.
        mNumEditView.setSelection(0, mNumEditView.getText().length());
    }

    /**
     * The listener lives only in this field, not in the arguments; it must be set before the user
     * confirms, or confirmMate does nothing.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    static OnConfirmListener sOnConfirmListener;

    OnConfirmListener onConfirmListener;

    /**
     * Receives the edited copy and the position given to newInstance.
     */
    public interface OnConfirmListener {
        void onConfirmed(Mate mate, int position);
    }

    private static String TAG_POSITIVE = "positive";
    private static String TAG_NEGATIVE = "negative";

    View.OnClickListener cancelListener;
}
