/*
 * Declares the callback that reports a chosen sidebar position and its string.
 */
package com.welvitix.base.framework.utils.sidebar;

public interface ISideBarSelectCallBack {
    void onSelectStr(int position, String selectStr);
}
