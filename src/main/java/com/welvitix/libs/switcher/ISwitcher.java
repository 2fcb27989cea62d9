/*
 * Contract for switching a view among no-network, loading and data states.
 */
package com.welvitix.libs.switcher;

public interface ISwitcher<DATA> {

    void showNoNetwork();

    void showLoading();

    void updateData(DATA data);

    void restoreView();

	void setVisible(boolean isSuccess);
}
