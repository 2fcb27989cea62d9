package com.welvitix.virtualstorage.view;

/**
 * The store's list spacing: the libs' decoration.
 */
public class SimpleItemDecoration extends com.welvitix.libs.view.SimpleItemDecoration {

    public SimpleItemDecoration(int top, int bottom, int left, int right) {
        super(top, bottom, left, right);
    }
}
