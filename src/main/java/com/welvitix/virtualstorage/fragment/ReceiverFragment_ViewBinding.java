/*
 * Binds ReceiverFragment's result list and its et_search EditText when the binding is built, and
 * releases both on unbind.
 */
package com.welvitix.virtualstorage.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitix.virtualstorage.R;

public class ReceiverFragment_ViewBinding implements Unbinder {
  private ReceiverFragment target;

  public ReceiverFragment_ViewBinding(ReceiverFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The search box lands in mSearch. Like the list lookup, it throws when the view is missing or
    // of the wrong type.
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    ReceiverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeat unbind throws here.
    this.target = null;

    target.recyclerView = null;
    target.mSearch = null;
  }
}
