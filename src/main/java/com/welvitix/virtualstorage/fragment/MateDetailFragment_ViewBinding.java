/*
 * Looks up MateDetailFragment's two text views by id from the given root view and assigns them to
 * its fields. unbind later clears them again.
 */
package com.welvitix.virtualstorage.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitix.virtualstorage.R;

public class MateDetailFragment_ViewBinding implements Unbinder {
  private MateDetailFragment target;

  public MateDetailFragment_ViewBinding(MateDetailFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails if the id is missing or the view has another
    // type.
    target.mMateCode = Utils.findRequiredViewAsType(source, R.id.tv_mate_code, "field 'mMateCode'", TextView.class);
    target.mMateName = Utils.findRequiredViewAsType(source, R.id.tv_mate_name, "field 'mMateName'", TextView.class);
  }

  @Override
  public void unbind() {
    MateDetailFragment target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMateCode = null;
    target.mMateName = null;
  }
}
