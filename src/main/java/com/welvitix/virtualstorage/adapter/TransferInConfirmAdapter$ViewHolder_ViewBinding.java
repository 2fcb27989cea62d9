/*
 * Wires the six text views of a transfer-in bill row (bill number, out store, in store, make date,
 * maker, state) into a TransferInConfirmAdapter.ViewHolder by resource id, and unbind nulls them.
 * A lookup throws if its view is missing or has the wrong type, and unbind can run only once.
 */
package com.welvitix.virtualstorage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitix.virtualstorage.R;

public class TransferInConfirmAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TransferInConfirmAdapter.ViewHolder target;

  /**
   * The target is kept so unbind can null these same fields later.
   */
  public TransferInConfirmAdapter$ViewHolder_ViewBinding(TransferInConfirmAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iowNo = Utils.findRequiredViewAsType(source, R.id.tv_iowNo, "field 'iowNo'", TextView.class);
    target.outStore = Utils.findRequiredViewAsType(source, R.id.tv_out_store, "field 'outStore'", TextView.class);
    target.inStore = Utils.findRequiredViewAsType(source, R.id.tv_in_store, "field 'inStore'", TextView.class);
    target.makeDate = Utils.findRequiredViewAsType(source, R.id.tv_makeDate, "field 'makeDate'", TextView.class);
    target.maker = Utils.findRequiredViewAsType(source, R.id.tv_maker, "field 'maker'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'state'", TextView.class);
  }

  @Override
  public void unbind() {
    TransferInConfirmAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran; a second call throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iowNo = null;
    target.outStore = null;
    target.inStore = null;
    target.makeDate = null;
    target.maker = null;
    target.state = null;
  }
}
