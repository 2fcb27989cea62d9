/*
 * Binds the root_layout view to ScannerActivity.rootLayout when the binding is built, and clears
 * that field on unbind.
 */
package com.welvitix.virtualstorage.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitix.virtualstorage.R;

public class ScannerActivity_ViewBinding implements Unbinder {
  private ScannerActivity target;

  public ScannerActivity_ViewBinding(ScannerActivity target, View source) {
    this.target = target;

    // Throws if source has no root_layout view or that view is not a RelativeLayout.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ScannerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of clearing the field again.
    this.target = null;

    target.rootLayout = null;
  }
}
