/*
 * Its two other callbacks do nothing, and afterTextChanged stays abstract, so every subclass has
 * to implement it.
 */
package com.welvitix.base.framework.utils;

import android.text.TextWatcher;

/** A TextWatcher whose users override only afterTextChanged. */
public abstract class AppTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
