/*
 * Binds StockMoveListFragment's RecyclerView, found by the id recyclerView, into its recyclerView
 * field, and releases it on unbind.
 */
package com.welvitix.virtualstorage.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitix.virtualstorage.R;

public class StockMoveListFragment_ViewBinding implements Unbinder {
  private StockMoveListFragment target;

  public StockMoveListFragment_ViewBinding(StockMoveListFragment target, View source) {
    this.target = target;

    // Throws when source lacks that id or the view there is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StockMoveListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second call finds target null and throws.
    this.target = null;

    target.recyclerView = null;
  }
}
