/*
 * Binds TransferInConfirmFragment's scanner button and RecyclerView, and routes the scanner and
 * camera buttons to clickScanner and clickCamera through ButterKnife's debouncing listener.
 * unbind() may run only once: it nulls both fields and detaches both listeners.
 */
package com.welvitix.virtualstorage.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvitix.virtualstorage.R;

public class TransferInConfirmFragment_ViewBinding implements Unbinder {
  private TransferInConfirmFragment target;

  private View scannerView;

  private View cameraView;

  public TransferInConfirmFragment_ViewBinding(final TransferInConfirmFragment target, View source) {
    this.target = target;

    View view;
    // The scanner button is both stored in a field and given a click handler, so a single lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.btn_scanner, "field 'mScannerBtn' and method 'clickScanner'");
    target.mScannerBtn = Utils.castView(view, R.id.btn_scanner, "field 'mScannerBtn'", ImageView.class);
    scannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScanner(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // btn_camera has no fragment field; the View is kept only so unbind() can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_camera, "method 'clickCamera'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCamera(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransferInConfirmFragment target = this.target;
    // Throws on a second call, because the target and the stored views are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScannerBtn = null;
    target.recyclerView = null;

    // Removing the listeners breaks the view-to-fragment references that the anonymous listeners
    // hold.
    scannerView.setOnClickListener(null);
    scannerView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
  }
}
