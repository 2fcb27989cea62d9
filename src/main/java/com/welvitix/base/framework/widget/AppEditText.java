/*
 * Wraps an EditText in a FrameLayout together with an optional left icon, a clear button and a
 * password-visibility toggle, all set up from XML attributes. The two-argument constructor
 * inflates the layout and reads the styleable attributes. It then wires listeners: a text watcher
 * shows the clear button whenever there is text, a focus listener hides it on focus loss and
 * restores it on focus gain, and the toggle switches between visible and hidden password input.
 * The public methods forward text access and listeners to the inner EditText.
 */
package com.welvitix.base.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.utils.AppTextWatcher;

public class AppEditText extends FrameLayout {

    private EditText et_content;
    private ImageView iv_left;
    private ImageView iv_clear;
    private ImageView iv_password;

    /**
     * Starts false, so the first tap on the toggle switches to visible text.
     */
    private boolean statusIvPassword = false;//是否显示明文

    public AppEditText(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and binds the child views; the other two leave
     * every view field null, so getText, setText and addTextChangedListener depend on this path.
     * Android's XML inflation calls the two-argument constructor.
     */
    public AppEditText(Context context, final AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.widget_app_edit_text, this);
        et_content = view.findViewById(R.id.et_content);
        iv_left = view.findViewById(R.id.iv_left);
        iv_clear = view.findViewById(R.id.iv_clear);
        iv_password = view.findViewById(R.id.iv_password);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AppEditText);
        final boolean passwordShow = attributes.getBoolean(R.styleable.AppEditText_password, false);
        final String hint = attributes.getString(R.styleable.AppEditText_android_hint);
        // When the attribute is absent the limit is 10000 characters.
        final int maxLength = attributes.getInt(R.styleable.AppEditText_maxLength, 10000);
        final int leftImage = attributes.getResourceId(R.styleable.AppEditText_leftImage, -1);
        // When no inputType is given the field uses TYPE_NULL.
        final int inputType = attributes.getInt(R.styleable.AppEditText_android_inputType, InputType.TYPE_NULL);

        //maxLength
        if (maxLength > 0) {
            et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            et_content.setFilters(new InputFilter[]{});
        }
        //inputType
        et_content.setInputType(inputType);
        //leftImage
        if (leftImage != -1) {
            iv_left.setVisibility(VISIBLE);
            iv_left.setImageResource(leftImage);
        } else {
            iv_left.setVisibility(GONE);
        }
        //hint
        et_content.setHint(hint);
        //iv_password
        if (passwordShow) {
            iv_password.setVisibility(VISIBLE);
        } else {
            iv_password.setVisibility(GONE);
        }
        iv_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the branch, so the branch reads the new mode.
                statusIvPassword = !statusIvPassword;
                et_content.requestFocus();
                if (statusIvPassword) {
                    iv_password.setImageResource(R.drawable.ic_password_open);
                    et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    //需要放到setInputType后面
                    et_content.setSelection(et_content.getText().toString().length());
                } else {
                    // Both branches set TYPE_CLASS_TEXT, replacing whatever inputType came from
                    // XML once the toggle is used.
                    et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_password.setImageResource(R.drawable.ic_password_close);
                    //需要放到setInputType后面
                    et_content.setSelection(et_content.getText().toString().length());
                }
            }
        });
        //et_content
        et_content.addTextChangedListener(new AppTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // This depends only on the text, not on focus. INVISIBLE keeps the button's layout
                // space, unlike GONE.
                if (s.length() > 0) {
                    iv_clear.setVisibility(VISIBLE);
                } else {
                    iv_clear.setVisibility(INVISIBLE);
                }
            }
        });
        et_content.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The external listener runs before the clear button is updated.
                if (onAppFocusChangeListener != null) {
                    onAppFocusChangeListener.onFocusChange(v, hasFocus);
                }
                if (!hasFocus) {
                    iv_clear.setVisibility(INVISIBLE);
                } else {
                    // v is et_content, because this listener is registered only on that field.
                    EditText editText = (EditText) v;
                    String charSequence = editText.getText().toString();
                    if (charSequence.length() > 0) {
                        iv_clear.setVisibility(VISIBLE);
                    }
                }
            }
        });
        iv_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged with length 0, which hides the clear
                // button.
                et_content.setText("");
            }
        });
        attributes.recycle();
    }

    public AppEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Optional; when null, focus changes are handled only internally.
     */
    private OnAppFocusChangeListener onAppFocusChangeListener;

    public void setOnAppFocusChangeListener(OnAppFocusChangeListener onAppFocusChangeListener) {
        this.onAppFocusChangeListener = onAppFocusChangeListener;
    }

    /**
     * Watchers added here run alongside the internal watcher that drives the clear button.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        et_content.addTextChangedListener(textWatcher);
    }

    public String getText() {
        return et_content.getText().toString();
    }

    public void setText(String text) {
        et_content.setText(text);
    }

    public interface OnAppFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }
}
