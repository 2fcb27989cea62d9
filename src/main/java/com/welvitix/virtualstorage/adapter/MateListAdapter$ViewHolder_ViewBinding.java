/*
 * Wires the seven views of one material list row into the fields of a MateListAdapter.ViewHolder
 * and later clears them. The constructor looks up each view in source by resource id and casts it
 * to the field's type. unbind then nulls every field, and it works only once, since target is
 * cleared on the first call.
 */
package com.welvitix.virtualstorage.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitix.virtualstorage.R;

public class MateListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MateListAdapter.ViewHolder target;

  /**
   * Each lookup fails with an exception if the id is missing from the inflated layout or the view
   * has another type; the quoted field name appears in that message.
   */
  public MateListAdapter$ViewHolder_ViewBinding(MateListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'mCardView'", CardView.class);
    target.mateCode = Utils.findRequiredViewAsType(source, R.id.tv_mate_code, "field 'mateCode'", TextView.class);
    target.mateName = Utils.findRequiredViewAsType(source, R.id.tv_mate_name, "field 'mateName'", TextView.class);
    target.mateSpec = Utils.findRequiredViewAsType(source, R.id.tv_mate_spec, "field 'mateSpec'", TextView.class);
    target.mateNum = Utils.findRequiredViewAsType(source, R.id.tv_mate_num, "field 'mateNum'", TextView.class);
    target.mateBusiType = Utils.findRequiredViewAsType(source, R.id.tv_mate_busi_type, "field 'mateBusiType'", TextView.class);
    target.itemDeleteBtn = Utils.findRequiredViewAsType(source, R.id.item_delete_btn, "field 'itemDeleteBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    MateListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardView = null;
    target.mateCode = null;
    target.mateName = null;
    target.mateSpec = null;
    target.mateNum = null;
    target.mateBusiType = null;
    target.itemDeleteBtn = null;
  }
}
