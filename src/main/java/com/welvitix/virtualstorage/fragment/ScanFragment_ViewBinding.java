/*
 * Binds ScanFragment's scan view and jump button, and routes the button's clicks to buttonClick
 * through ButterKnife's debouncing listener. unbind() clears both fields and the listener, and
 * throws if it is called a second time.
 */
package com.welvitix.virtualstorage.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.view.zxing.ScanView;

public class ScanFragment_ViewBinding implements Unbinder {
  private ScanFragment target;

  private View buttonView;

  public ScanFragment_ViewBinding(final ScanFragment target, View source) {
    this.target = target;

    View view;
    target.mScanView = Utils.findRequiredViewAsType(source, R.id.scanView, "field 'mScanView'", ScanView.class);
    view = Utils.findRequiredView(source, R.id.button, "field 'mJumpButton' and method 'buttonClick'");
    target.mJumpButton = Utils.castView(view, R.id.button, "field 'mJumpButton'", TextView.class);
    // Kept so unbind() can detach the click listener.
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanFragment target = this.target;
    // A second call would find target already null, so it fails fast instead of dereferencing
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScanView = null;
    target.mJumpButton = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
