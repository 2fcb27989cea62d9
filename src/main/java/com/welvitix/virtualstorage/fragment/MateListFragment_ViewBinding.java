/*
 * Binds MateListFragment's view fields and click handlers to views found under a source view, and
 * clears them again. The constructor looks up each required view by id and casts it to the field's
 * type. For clickable views it keeps the View in a private field and attaches a ButterKnife
 * DebouncingOnClickListener that forwards to the fragment's handler method. unbind() may run only
 * once after construction: it nulls every bound field on the target and detaches every listener
 * the constructor attached.
 */
package com.welvitix.virtualstorage.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvitix.virtualstorage.R;

public class MateListFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value is how a second unbind() call is
   * detected.
   */
  private MateListFragment target;

  /**
   * Held only so unbind() can remove the listener attached to this view.
   */
  private View scannerView;

  private View simuView;

  private View cameraView;

  private View arrowReceiverView;

  public MateListFragment_ViewBinding(final MateListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the source hierarchy; the description
    // string names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_scanner, "field 'mScannerBtn' and method 'clickScanner'");
    target.mScannerBtn = Utils.castView(view, R.id.btn_scanner, "field 'mScannerBtn'", ImageView.class);
    scannerView = view;
    // The debouncing listener collapses rapid repeat taps, so clickScanner runs once per burst
    // rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScanner(p0);
      }
    });
    target.mMakeDate = Utils.findRequiredViewAsType(source, R.id.tv_makeDate, "field 'mMakeDate'", TextView.class);
    target.mMaker = Utils.findRequiredViewAsType(source, R.id.tv_maker, "field 'mMaker'", TextView.class);
    // tv_receiver here and btn_receiver further down both call clickReceiver, so tapping the
    // receiver text and tapping its arrow button do the same thing.
    view = Utils.findRequiredView(source, R.id.tv_receiver, "field 'mReceiver' and method 'clickReceiver'");
    target.mReceiver = Utils.castView(view, R.id.tv_receiver, "field 'mReceiver'", TextView.class);
    receiverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReceiver(p0);
      }
    });
    target.storeName = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'storeName'", TextView.class);
    target.deptName = Utils.findRequiredViewAsType(source, R.id.dept_name, "field 'deptName'", TextView.class);
    target.exchStoreName = Utils.findRequiredViewAsType(source, R.id.exch_store_name, "field 'exchStoreName'", TextView.class);
    target.storeArrow = Utils.findRequiredViewAsType(source, R.id.arrow_store, "field 'storeArrow'", TextView.class);
    target.deptArrow = Utils.findRequiredViewAsType(source, R.id.arrow_dept, "field 'deptArrow'", TextView.class);
    target.exchStoreArrow = Utils.findRequiredViewAsType(source, R.id.arrow_exch_store, "field 'exchStoreArrow'", TextView.class);
    target.exchStoreLine = Utils.findRequiredViewAsType(source, R.id.exch_store_line, "field 'exchStoreLine'", HorizontalScrollView.class);
    target.deptLine = Utils.findRequiredViewAsType(source, R.id.dept_line, "field 'deptLine'", HorizontalScrollView.class);
    target.receiverLine = Utils.findRequiredViewAsType(source, R.id.receiver_line, "field 'receiverLine'", LinearLayout.class);
    target.storeInLabel = Utils.findRequiredViewAsType(source, R.id.tv_store_in_label, "field 'storeInLabel'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // btn_simu and btn_scanner_camera are bound for clicks only: no fragment field receives them,
    // and the View is kept just for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_simu, "method 'simu'");
    simuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.simu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scanner_camera, "method 'clickCamera'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCamera(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_receiver, "method 'clickReceiver'");
    arrowReceiverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReceiver(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MateListFragment target = this.target;
    // Guards against a second unbind(), because the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScannerBtn = null;
    target.mMakeDate = null;
    target.mMaker = null;
    target.mReceiver = null;
    target.storeName = null;
    target.deptName = null;
    target.exchStoreName = null;
    target.storeArrow = null;
    target.deptArrow = null;
    target.exchStoreArrow = null;
    target.exchStoreLine = null;
    target.deptLine = null;
    target.receiverLine = null;
    target.storeInLabel = null;
    target.recyclerView = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds a
    // listener that points back to the fragment.
    scannerView.setOnClickListener(null);
    scannerView = null;
    receiverView.setOnClickListener(null);
    receiverView = null;
    simuView.setOnClickListener(null);
    simuView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    arrowReceiverView.setOnClickListener(null);
    arrowReceiverView = null;
  }

  /**
   * Holds the tv_receiver view for unbind() in the same way as the other listener fields, even
   * though it is declared after the methods.
   */
  private View receiverView;
}
