/*
 * Callbacks a presenter uses to report authentication, login and alias-binding outcomes to the
 * view.
 */
package com.welvitix.base.framework.mvp.auth;

import com.welvitix.base.framework.mvp.IMvpBaseView;

public interface IAuthView extends IMvpBaseView {

    void authSuccess();

    void authFail();

    void authFail(String message);

    void loginSuccess();

    void loginFailure();

    void bindingAliasSuccess();

    void bindingAliasFail(String message);
}
