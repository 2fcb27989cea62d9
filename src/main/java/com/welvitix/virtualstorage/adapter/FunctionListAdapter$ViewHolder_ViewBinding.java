/*
 * ButterKnife binding for FunctionListAdapter.ViewHolder. The constructor finds R.id.tv_name in
 * the item view and assigns it to the holder's name field, failing if the view is missing or is
 * not a TextView; unbind clears that field and can run only once.
 */
package com.welvitix.virtualstorage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitix.virtualstorage.R;

public class FunctionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FunctionListAdapter.ViewHolder target;

  public FunctionListAdapter$ViewHolder_ViewBinding(FunctionListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    FunctionListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
