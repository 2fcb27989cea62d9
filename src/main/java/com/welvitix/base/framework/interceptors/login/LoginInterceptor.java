/*
 * Login hooks: one runs before login with the server-config state (changed flag and controller),
 * one after login with its success flag.
 */
package com.welvitix.base.framework.interceptors.login;

import com.welvitix.base.framework.controller.LoginController;

public interface LoginInterceptor {

    boolean interceptBefore(ServerConfigState configState);

    boolean interceptAfter(boolean isLoginSuccess);

    interface ServerConfigState {
        boolean isChanged();

        LoginController ctrl();
    }
}
