/*
 * Wires the name, department and number text views of a receiver row into a
 * ReceiverAdapter.ViewHolder by resource id, and unbind nulls them again. Each lookup throws if
 * the view is missing, and unbind throws on a second call because target is already cleared.
 */
package com.welvitix.virtualstorage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitix.virtualstorage.R;

public class ReceiverAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReceiverAdapter.ViewHolder target;

  public ReceiverAdapter$ViewHolder_ViewBinding(ReceiverAdapter.ViewHolder target, View source) {
    this.target = target;

    target.receiverName = Utils.findRequiredViewAsType(source, R.id.tv_receiver_name, "field 'receiverName'", TextView.class);
    target.receiverDept = Utils.findRequiredViewAsType(source, R.id.tv_receiver_dept, "field 'receiverDept'", TextView.class);
    target.receiverNo = Utils.findRequiredViewAsType(source, R.id.tv_receiver_no, "field 'receiverNo'", TextView.class);
  }

  @Override
  public void unbind() {
    ReceiverAdapter.ViewHolder target = this.target;
    // Guards against a double unbind, which would otherwise pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiverName = null;
    target.receiverDept = null;
    target.receiverNo = null;
  }
}
