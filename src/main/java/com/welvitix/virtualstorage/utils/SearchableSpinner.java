/*
 * A plain AppCompatSpinner with only the layout-inflation constructor, so it can be declared in
 * XML but not built from a Context alone.
 */
package com.welvitix.virtualstorage.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner of the default-settings screen.
 */
public class SearchableSpinner extends AppCompatSpinner {

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
