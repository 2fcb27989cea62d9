/*
 * Connects the fragment's annotated view fields to views inside an inflated layout, and later
 * releases them. The constructor looks up each id under source and casts the result to the field's
 * declared type, so a missing or mistyped view fails at bind time. unbind nulls the stored target
 * and all six fields.
 */
package com.welvitix.virtualstorage.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.utils.SearchableSpinner;

public class DefaultSettingFragment_ViewBinding implements Unbinder {
  private DefaultSettingFragment target;

  public DefaultSettingFragment_ViewBinding(DefaultSettingFragment target, View source) {
    this.target = target;

    target.mStoreSpinner = Utils.findRequiredViewAsType(source, R.id.store_spinner, "field 'mStoreSpinner'", SearchableSpinner.class);
    target.mDeptSpinner = Utils.findRequiredViewAsType(source, R.id.dept_spinner, "field 'mDeptSpinner'", SearchableSpinner.class);
    target.deptLayout = Utils.findRequiredViewAsType(source, R.id.ll_dept, "field 'deptLayout'", LinearLayout.class);
    target.storeLayout = Utils.findRequiredViewAsType(source, R.id.ll_store, "field 'storeLayout'", LinearLayout.class);
    target.deptName = Utils.findRequiredViewAsType(source, R.id.dept_name, "field 'deptName'", TextView.class);
    target.storeName = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'storeName'", TextView.class);
  }

  @Override
  public void unbind() {
    DefaultSettingFragment target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoreSpinner = null;
    target.mDeptSpinner = null;
    target.deptLayout = null;
    target.storeLayout = null;
    target.deptName = null;
    target.storeName = null;
  }
}
