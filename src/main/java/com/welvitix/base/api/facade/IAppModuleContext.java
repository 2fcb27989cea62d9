/*
 * LogisticsCenter instantiates each generated module class and passes the Application to its exec
 * method.
 */
package com.welvitix.base.api.facade;

import android.app.Application;

public interface IAppModuleContext {
    void exec(Application application);
}
