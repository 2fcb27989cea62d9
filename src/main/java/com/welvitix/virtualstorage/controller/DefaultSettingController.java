/*
 * Keeps the default store and department picked on the settings screen. Each pick is kept in
 * memory as a code, while its list position is saved to preferences. The UI also gets a callback
 * to close its activity. One shared instance is served by getInstance.
 */
package com.welvitix.virtualstorage.controller;

import com.welvitix.virtualstorage.VirtualStorageApplication;
import com.welvitix.virtualstorage.utils.PreferenceHelper;
import com.welvitix.virtualstorage.web.impl.WebApi;

public class DefaultSettingController extends Controller<DefaultSettingController.DefaultSettingUi, DefaultSettingController.DefaultSettingCallback> {

    private static DefaultSettingController instance = null;

    /**
     * Lazily creates the shared instance on the first call; later calls return that same object,
     * so its fields outlive any single screen.
     */
    public static DefaultSettingController getInstance() {
        if (instance == null) {
            instance = new DefaultSettingController();
        }
        return instance;
    }

    /**
     * default store code
     */
    private String mStoreCode;

    /**
     * default dept code
     */
    private String mDeptCode;

    /**
     * web api
     */
    private WebApi mWebApi;

    public DefaultSettingController() {
        mWebApi = new WebApi();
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
    protected String getUiTitle(DefaultSettingUi ui) {
        return "默认配置";
    }

    @Override
    protected DefaultSettingCallback createUiCallback(DefaultSettingUi ui) {
        return new DefaultSettingCallback() {
            @Override
            public void finish() {
                // Closes the activity held by the display this controller is attached to.
                getDisplay().mActivity.finish();
            }

            @Override
            public void setStoreCode(String storeCode,int position) {
                mStoreCode = storeCode;
                // Only the position is persisted, so the stored value stays meaningful only while
                // the store list keeps the same order.
                PreferenceHelper.getInstance(VirtualStorageApplication.getInstance()).saveStore(position);
            }

            @Override
            public void setDeptCode(String deptCode,int position) {
                mDeptCode = deptCode;
                // As with the store, the department's position, not its code, is what gets saved.
                PreferenceHelper.getInstance(VirtualStorageApplication.getInstance()).saveDept(position);
            }
        };
    }


    public interface DefaultSettingUi extends Ui<DefaultSettingCallback> {

    }

    /**
     * call back for default setting ui
     */
    public interface DefaultSettingCallback {

        public void finish();

        public void setStoreCode(String store,int position);

        public void setDeptCode(String dept,int position);
    }
}
