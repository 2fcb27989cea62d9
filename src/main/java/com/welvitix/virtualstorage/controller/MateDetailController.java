/*
 * Backs the material detail screen with a lazily created shared instance, a fixed title and an
 * empty callback. The UI supplies the material through getParamMate and displays it through
 * refresh. Attach and detach only defer to the base class.
 */
package com.welvitix.virtualstorage.controller;

import com.welvitix.virtualstorage.model.Mate;
import com.welvitix.virtualstorage.web.impl.WebApi;

/**
 * View侧的控制器，对UI界面控件的交互处理
 */
public class MateDetailController extends Controller<MateDetailController.MateDetailUi, MateDetailController.MateDetailCallback> {

    public Mate mData;
    private WebApi mWebApi = new WebApi();
    //懒汉式单例
    private static MateDetailController instance = null;
    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static MateDetailController getInstance() {
        if (instance == null) {
            instance = new MateDetailController();
        }
        return instance;
    }
    @Override
    protected void onAttached() {
        super.onAttached();
    }

    @Override
    protected void onDetached() {
        super.onDetached();
    }

    @Override
    protected String getUiTitle(MateDetailUi ui) {
        return "材料详情";
    }

    @Override
    protected MateDetailCallback createUiCallback(final MateDetailUi ui) {
        return new MateDetailCallback() {

        };
    }

    /**
     * Controller的回调接口定义
     */
    public interface MateDetailCallback {
    }

    /**
     * UI界面接口定义
     */
    public interface MateDetailUi extends Ui<MateDetailCallback> {
        void refresh(Mate mData);

        Mate getParamMate();
    }
}
