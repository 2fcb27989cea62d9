/*
 * ButterKnife binding for HistoryAdapter.ViewHolder. The constructor finds seven TextViews in the
 * item view by id (bill number, store, department, make date, maker, state and arrow) and assigns
 * them to the holder's fields, failing if any of them is missing or has another type. unbind nulls
 * all seven fields and detaches the holder, so calling it a second time throws
 * IllegalStateException.
 */
package com.welvitix.virtualstorage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitix.virtualstorage.R;

public class HistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHolder target;

  public HistoryAdapter$ViewHolder_ViewBinding(HistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iowNo = Utils.findRequiredViewAsType(source, R.id.tv_iowNo, "field 'iowNo'", TextView.class);
    target.store = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'store'", TextView.class);
    target.dept = Utils.findRequiredViewAsType(source, R.id.tv_dept, "field 'dept'", TextView.class);
    target.makeDate = Utils.findRequiredViewAsType(source, R.id.tv_makeDate, "field 'makeDate'", TextView.class);
    target.maker = Utils.findRequiredViewAsType(source, R.id.tv_maker, "field 'maker'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'state'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.tv_arrow, "field 'arrow'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what lets the null check above detect a repeated unbind.
    this.target = null;

    target.iowNo = null;
    target.store = null;
    target.dept = null;
    target.makeDate = null;
    target.maker = null;
    target.state = null;
    target.arrow = null;
  }
}
