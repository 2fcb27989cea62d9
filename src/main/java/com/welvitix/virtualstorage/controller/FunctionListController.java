/*
 * Drives the function menu shown after sign-in. On attach it fetches the user's departments and
 * stores from the server and writes them into the saved login info. Every menu tap then passes
 * through checkLimit, which reads that saved info. Only when both lists are non-empty does a tap
 * route to a mate list, the move list or the default-settings screen. Progress and error messages
 * go to the attached UI.
 */
package com.welvitix.virtualstorage.controller;

import android.view.View;

import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.http.callback.HttpRequestCallback;
import com.welvitix.libs.adapter.ClickRecyclerViewAdapter;
import com.welvitix.virtualstorage.model.BusiType;
import com.welvitix.virtualstorage.model.DeptAndStore;
import com.welvitix.virtualstorage.web.Response;
import com.welvitix.virtualstorage.web.impl.WebApi;

import java.util.ArrayList;
import java.util.List;
import com.welvitix.virtualstorage.web.Status;

public class FunctionListController extends Controller<FunctionListController.FunctionListUi, FunctionListController.FunctionListCallback> {

    private static FunctionListController instance = null;

    public List<String> mData;

    /**
     * Lazily creates one shared instance; every later call returns it.
     */
    public static FunctionListController getInstance() {
        if (instance == null) {
            instance = new FunctionListController();
        }
        return instance;
    }

    /**
     * web api
     */
    private WebApi mWebApi;

    public FunctionListController() {
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // A new WebApi on every attach, since onDetached drops the old one; the fetch starts right
        // away.
        mWebApi = new WebApi();
        loadDeptsAndStores();
    }

    private void loadDeptsAndStores() {
        mWebApi.loadDeptsAndStores(new HttpRequestCallback<Response<DeptAndStore>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The spinner stays up until onSuccess or onFailure hides it.
                mUiView.showProgress(true, "正在获取科室和仓库信息");
            }

            @Override
            public void onSuccess(Response<DeptAndStore> result) {
                mUiView.showProgress(false, null);
                if (result.status.equals(Status.STATUS_OK)) {
                    // The login info is read from preferences, edited in place and written back,
                    // so any of its other fields keep their values.
                    LoginInfo info = PreferenceHelper.getInstance().getLoginInfo();
                    DeptAndStore ds = result.result;
                    if (ds != null) {
                        // The server's lists replace the stored ones. A null list from the server
                        // leaves none.
                        info.deptList = ds.getDeptList() == null ? new ArrayList() : ds.getDeptList();
                        info.storeList = ds.getStoreList() == null ? new ArrayList() : ds.getStoreList();
                    }
                    // Saved even when the server sent no payload, in which case the stored info is
                    // written back unchanged.
                    PreferenceHelper.getInstance().saveLoginInfo(info);
                } else {
                    // Any status other than STATUS_OK leaves the stored lists as they were and
                    // shows the server's message.
                    mUiView.showToast(result.message);
                }
            }

            @Override
            public void onFailure(int code, String message, Throwable e) {
                super.onFailure(code, message, e);
                // A failed request also leaves the stored lists untouched.
                mUiView.showProgress(false, null);
                mUiView.showToast(message);
            }
        });
    }

    @Override
    protected void onDetached() {
        // Dropped so a detached controller holds no API object; onAttached creates a new one.
        mWebApi = null;
        super.onDetached();
    }

    @Override
    protected String getUiTitle(FunctionListUi ui) {
        return "功能列表";
    }

    @Override
    protected FunctionListCallback createUiCallback(FunctionListUi ui) {
        return new FunctionListCallback() {
            @Override
            public boolean check() {
                return checkLimit();
            }

            @Override
            public void onItemClickListener(View view, int position) {
                // Every position, settings included, is gated by the check; a failed check shows
                // its toast and does nothing else.
                if (checkLimit())
                    switch (position) {
                        case 0: {
                            BusiType outType = new BusiType(BusiType.OUT);
                            mUiView.jumpToMateList(outType);
                            break;
                        }
                        case 1: {
                            BusiType backType = new BusiType(BusiType.BACK);
                            mUiView.jumpToMateList(backType);
                            break;
                        }
                        case 2: {
                            BusiType moveType = new BusiType(BusiType.MOVE);
                            mUiView.jumpToMoveList(moveType);
                            break;
                        }
                        case 3: {
                            BusiType moveOutType = new BusiType(BusiType.MOVE_OUT);
                            mUiView.jumpToMateList(moveOutType);
                            break;
                        }
                        case 4:
                            getDisplay().launchDefaultSettingActivity();
                            break;
                    }
            }
        };
    }

    /**
     * 校验用户权限
     */
    public boolean checkLimit() {
        LoginInfo loginInfo = PreferenceHelper.getInstance().getLoginInfo();
        // A null list counts as size 0, so a missing list and an empty one are treated alike.
        int storeSize = loginInfo.storeList == null ? 0 : loginInfo.storeList.size();
        int deptSize = loginInfo.deptList == null ? 0 : loginInfo.deptList.size();
        // Both lists empty gets one combined message rather than two. Example: 3 stores and a null
        // department list gives storeSize 3 and deptSize 0, so the department toast shows and
        // false is returned.
        if (storeSize <= 0 && deptSize <= 0) {
            mUiView.showToast("该用户无仓库和科室权限，请联系管理员！");
            return false;
        } else {
            if (storeSize <= 0) {
                mUiView.showToast("该用户无仓库权限，请联系管理员！");
                return false;
            } else if (deptSize <= 0) {
                mUiView.showToast("该用户无科室权限，请联系管理员！");
                return false;
            }
        }
        return true;
    }

    public interface FunctionListUi extends Ui<FunctionListCallback> {

        public void jumpToMateList(BusiType busiType);

        public void jumpToMoveList(BusiType busiType);
    }

    /**
     * call back for Function List
     */
    public interface FunctionListCallback extends ClickRecyclerViewAdapter.OnItemClickListener {

        boolean check();
    }


}
