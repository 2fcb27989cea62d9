package com.welvitix.base.api.core;

import android.app.Application;
import android.content.Context;

import com.welvitix.base.api.facade.IAppModuleContext;
import com.welvitix.base.api.util.ClassUtils;
import com.welvitix.base.api.util.Consts;

import java.util.Set;

class LogisticsCenter {
    private static Context sContext;

    public synchronized static void init(Application context) {
        sContext = context;
        try {
            Set<String> contextMap = ClassUtils.getFileNameByPackageName(context, Consts.PACKAGE_OF_GENERATE_FILE);
            for (String className : contextMap) {
                // Only classes named com.welvitix.android.context.AppContext$$<suffix> are run;
                // each needs a public no-arg constructor and must implement IAppModuleContext. One
                // that fails is reported and the others still run.
                if (className.startsWith(Consts.PACKAGE_OF_GENERATE_FILE + Consts.DOT + Consts.SDK_NAME + Consts.SEPARATOR)) {
                    try {
                        ((IAppModuleContext) (Class.forName(className).getConstructor().newInstance())).exec(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
