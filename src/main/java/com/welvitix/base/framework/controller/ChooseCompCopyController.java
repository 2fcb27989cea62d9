/*
 * Lets the user pick a unit and account set (a CompCopy) from a server-loaded list and make it the
 * current one. On attach it fetches the list through GeneralWebApi and hands it to the Ui. The Ui
 * callback either reloads the list or, on selection, checks permissions first or switches
 * directly. The permission check first points the server-side user info at the chosen pair through
 * Login2Model and then asks for permissions. If none come back, it points the server back at the
 * pair still stored in PreferenceHelper. Switching saves the choice and an updated LoginInfo,
 * posts a main-menu refresh event and navigates back.
 */
package com.welvitix.base.framework.controller;

import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.adapter.ChooseCompCopyAdapter;
import com.welvitix.base.framework.bean.CompCopy;
import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.event.EventObjects;
import com.welvitix.base.framework.mvp.login2.Login2Model;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.base.framework.utils.UIHelper;
import com.welvitix.base.framework.web.GeneralWebApi;
import com.welvitix.http.callback.HttpRequestCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseCompCopyController
        extends Controller<ChooseCompCopyController.ChooseCompCopyUi, ChooseCompCopyController.ChooseCompCopyCallBack, BaseDisplay> {

    /**
     * Assigned in onAttached and set to null in onSuspended, so every callback that reads it
     * expects the controller to be attached and not yet suspended.
     */
    PreferenceHelper mPreferenceHelper;

    /**
     * Created in onInited and set to null in onSuspended; loading, the permission check and the
     * server-side switch all call through it.
     */
    private GeneralWebApi mWebApi;

    /**
     * Used only by validHasPermission, to tell the server which company and copy code the account
     * works with: once for the candidate, and again to restore the saved pair after a denial.
     */
    Login2Model model = new Login2Model();

    @Override
    protected String getUiTitle(ChooseCompCopyUi ui) {
        return "单位/账套";
    }

    @Override
    protected void onInited() {
        super.onInited();
        mWebApi = new GeneralWebApi();
    }

    @Override
    protected void onSuspended() {
        mWebApi = null;
        mPreferenceHelper = null;
        super.onSuspended();
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        mPreferenceHelper = PreferenceHelper.getInstance();
        // attach calls onAttached only after init, so mWebApi already exists here; passing false
        // makes the first load show the blocking progress message.
        loadDataFromServer(false);
    }

    @Override
    protected ChooseCompCopyCallBack createUiCallback(ChooseCompCopyUi ui) {
        return new ChooseCompCopyCallBack() {
            @Override
            public void refreshData(boolean isRefresh) {
                // With no network, only a toast is shown and no request is made.
                if (UIHelper.isNetworkOk()) {
                    loadDataFromServer(isRefresh);
                } else {
                    mUiView.showToast("无网络连接");
                }
            }

            @Override
            public void onCompCopySelected(CompCopy compCopy) {
                // This progress is hidden by whichever path finishes the selection: a failure or
                // denial branch in validHasPermission, or either branch of doChangeCompCopy.
                mUiView.showProgress(true,"正在设置");
                // 根据登录类型和平台类型决定是否先验证授权
                final CompCopy saveComp = compCopy;
                // The permission check runs when the configured login type is 0 or the stored
                // login's platformType is 1. Example: login type 2 with platformType 0 goes
                // straight to doChangeCompCopy.
                if (ServerConfig.buildInstance().getLoginType() == 0 || mPreferenceHelper.getLoginInfo().platformType == 1) {
                    validHasPermission(saveComp);
                } else {
                    doChangeCompCopy(saveComp);
                }
            }
        };
    }

    /**
     * Private; callers get instances from getInstance, which builds a new controller on every
     * call.
     */
    private ChooseCompCopyController() {
    }

    /**
     * Only the first copy of the chosen CompCopy is used, so getCopys() must not be empty.
     * loadPermissions4Valid is sent only after setUserInfo answers, so permissions are read for
     * the candidate pair. If that first call fails, a toast is shown and nothing is saved.
     */
    private void validHasPermission(final CompCopy saveComp) {
        model.setUserInfo(saveComp.getCompCode(), saveComp.getCopys().get(0).getCopyCode(), mPreferenceHelper.getLoginInfo().account, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                mWebApi.loadPermissions4Valid(saveComp.getCompCode(), saveComp.getCopys().get(0).getCopyCode(), new HttpRequestCallback<com.welvitix.base.framework.bean.Response<List<String>>>() {
                    @Override
                    public void onSuccess(com.welvitix.base.framework.bean.Response<List<String>> result) {
                        // Access counts as granted only for status 0 with a non-null, non-empty
                        // list. For example, status 0 with an empty list is handled as a denial.
                        if (result.status == 0 && result.result != null && !result.result.isEmpty()) {
                            doChangeCompCopy(saveComp);
                        } else {
                            mUiView.showProgress(false, null);
                            // The server was pointed at the candidate before the check, so after a
                            // denial it is pointed back at the company and copy still stored
                            // locally; the outcome of that restore call is ignored.
                            mUiView.showNoPermissionDialog();
                            // 恢复刚才的单位信息
                            model.setUserInfo(mPreferenceHelper.getCompCopy().getCompCode(), mPreferenceHelper.getCopyBean().getCopyCode(), mPreferenceHelper.getLoginInfo().account, new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {

                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {

                                }
                            });
                        }

                    }

                    @Override
                    public void onFailure(int code, String message, Throwable e) {
                        // A failed permission request is handled like a denial, including
                        // restoring the stored company and copy on the server.
                        super.onFailure(code, message, e);
                        mUiView.showProgress(false, null);
                        mUiView.showNoPermissionDialog();
                        // 恢复刚才的单位信息
                        model.setUserInfo(mPreferenceHelper.getCompCopy().getCompCode(), mPreferenceHelper.getCopyBean().getCopyCode(), mPreferenceHelper.getLoginInfo().account, new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {

                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mUiView.showProgress(false,null);
                mUiView.showToast("账套设置失败，请重试");
            }
        });

    }

    /**
     * There are two paths. If platformType is not 1, the choice is saved locally at once. If it is
     * 1, the server is told first and local state is saved only when it answers with status 0.
     */
    private void doChangeCompCopy(final CompCopy saveComp) {
        if (mPreferenceHelper.getLoginInfo().platformType != 1) {
            mUiView.showProgress(false, null);
            // The CompCopy and LoginInfo are written before the event is posted and the screen is
            // closed, so the new codes are already stored when either happens.
            PreferenceHelper.getInstance().saveCompCopySimple(saveComp);
            // 重新保存LoginInfo,
            LoginInfo loginInfo = PreferenceHelper.getInstance().getLoginInfo();
            // LoginInfo carries its own compCode and copyCode, again taken from the first copy
            // only. It is written to both preferences and the application object so the two match.
            loginInfo.copyCode = saveComp.getCopys().get(0).getCopyCode();
            loginInfo.compCode = saveComp.getCompCode();
            PreferenceHelper.getInstance().saveLoginInfo(loginInfo);
            BaseApplication.getAppContext().setLoginInfo(loginInfo);
            BaseApplication.getEventBus().post(new EventObjects.OnRefreshMainMenuItemEvent());
            getDisplay().backspace();
            return;
        }
        // 通知后台更改选择的单位信息
        mWebApi.setUserLoginInfo(saveComp.getCompCode(), saveComp.getCopys().get(0).getCopyCode(),
                new HttpRequestCallback<com.welvitix.base.framework.bean.Response<String>>() {
                    @Override
                    public void onSuccess(com.welvitix.base.framework.bean.Response<String> result) {
                        mUiView.showProgress(false,null);
                        // A non-zero status ends with the server message and the login screen
                        // rather than a return to the previous screen.
                        if (result.status == 0) {
                            PreferenceHelper.getInstance().saveCompCopySimple(saveComp);
                            // 重新保存LoginInfo,
                            LoginInfo loginInfo = PreferenceHelper.getInstance().getLoginInfo();
                            loginInfo.copyCode = saveComp.getCopys().get(0).getCopyCode();
                            loginInfo.compCode = saveComp.getCompCode();
                            PreferenceHelper.getInstance().saveLoginInfo(loginInfo);
                            BaseApplication.getAppContext().setLoginInfo(loginInfo);
                            BaseApplication.getEventBus().post(new EventObjects.OnRefreshMainMenuItemEvent());
                            getDisplay().backspace();
                        } else {
                            mUiView.showToast(result.message);
                            getDisplay().showLoginActivity();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, Throwable e) {
                        super.onFailure(code, message, e);
                        mUiView.showToast(message);
                        mUiView.showProgress(false,null);
                        // A transport failure during the switch also sends the user back to the
                        // login screen.
                        getDisplay().showLoginActivity();
                    }
                });

    }

    /**
     * isRefresh true means the Ui is already showing its own refresh indicator, so the blocking
     * progress is skipped. Both outcomes hide the progress and dismiss the refresh indicator.
     */
    private void loadDataFromServer(final boolean isRefresh) {
        mWebApi.loadCompCopy(new HttpRequestCallback<com.welvitix.base.framework.bean.Response<List<CompCopy>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (!isRefresh) {
                    mUiView.showProgress(true, "正在加载");
                }
            }

            @Override
            public void onSuccess(com.welvitix.base.framework.bean.Response<List<CompCopy>> result) {
                mUiView.showProgress(false, null);
                mUiView.dismissRefresh();
                if (result.status == 0) {
                    // Only status 0 replaces the displayed list; any other status leaves the old
                    // list and shows the server message.
                    mUiView.refresh(result.result);
                } else {
                    mUiView.showToast(result.message);
                }
            }

            @Override
            public void onFailure(int code, String message, Throwable e) {
                super.onFailure(code, message, e);
                mUiView.showProgress(false, null);
                mUiView.dismissRefresh();
            }
        });
    }

    /**
     * Returns a new controller on every call, typed as the raw Controller.
     */
    public static Controller getInstance() {
        return new ChooseCompCopyController();
    }

    /**
     * Screen side of this controller: refresh receives the loaded list, dismissRefresh ends the
     * pull-to-refresh indicator, and showNoPermissionDialog reports a denied selection.
     */
    public interface ChooseCompCopyUi extends Controller.Ui<ChooseCompCopyCallBack> {
        void refresh(List<CompCopy> result);

        void dismissRefresh();

        void showNoPermissionDialog();
    }

    /**
     * Calls from the Ui into the controller; selection arrives through the adapter listener
     * interface this extends.
     */
    public interface ChooseCompCopyCallBack extends ChooseCompCopyAdapter.OnCompCopySelectedListener {
        void refreshData(boolean isRefresh);
    }
}
