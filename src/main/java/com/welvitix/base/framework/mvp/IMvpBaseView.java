/*
 * View side of MVP: loading dialog control, a network-unavailable notice and a network check.
 */
package com.welvitix.base.framework.mvp;

/**
 * Description:MVP中的V
 */

public interface IMvpBaseView {
    void showLoading();
    void showLoading(boolean canceledOnTouchOutside,String message);
    void hideLoading();
    void netUnavailable();
    boolean isNetOk();
}
