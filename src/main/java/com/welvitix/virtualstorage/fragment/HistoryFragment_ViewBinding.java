/*
 * Binds HistoryFragment's list and its four filter headers: month, department, store and type.
 * Each header is a name TextView plus an arrow TextView. All of them are nulled on unbind, so the
 * fragment holds no views after they are gone.
 */
package com.welvitix.virtualstorage.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitix.virtualstorage.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or holds another view type, so the layout
    // must carry all nine ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.monthName = Utils.findRequiredViewAsType(source, R.id.month, "field 'monthName'", TextView.class);
    target.monthArrow = Utils.findRequiredViewAsType(source, R.id.arrow_month, "field 'monthArrow'", TextView.class);
    target.deptName = Utils.findRequiredViewAsType(source, R.id.dept_name, "field 'deptName'", TextView.class);
    target.deptArrow = Utils.findRequiredViewAsType(source, R.id.arrow_dept, "field 'deptArrow'", TextView.class);
    target.storeName = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'storeName'", TextView.class);
    target.storeArrow = Utils.findRequiredViewAsType(source, R.id.arrow_store, "field 'storeArrow'", TextView.class);
    target.typeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'typeName'", TextView.class);
    target.typeArrow = Utils.findRequiredViewAsType(source, R.id.arrow_type, "field 'typeArrow'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a second unbind throws rather than repeating the
    // clearing.
    this.target = null;

    // Every field set in the constructor is nulled here, so a view bound there needs its matching
    // line here too.
    target.recyclerView = null;
    target.monthName = null;
    target.monthArrow = null;
    target.deptName = null;
    target.deptArrow = null;
    target.storeName = null;
    target.storeArrow = null;
    target.typeName = null;
    target.typeArrow = null;
  }
}
