/*
 * Wraps the app's HTTP calls for session setup, company/copy selection, permission loading and
 * update checks. All of them go through the shared OkHttpClientHelper singleton, with URLs taken
 * from ServerConfig. asyncCookie runs a background chain: it fetches a key and a session cookie,
 * then logs in with the DES-encrypted password. If a company/copy is already stored, it then
 * registers the first copy with setUserLoginInfo before reporting to an OnAsyncCookieListener. The
 * other methods read the stored LoginInfo and pick endpoints by its platformType, where 1 selects
 * the OES-style paths.
 */
package com.welvitix.base.framework.web;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.bean.CompCopy;
import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.http.OkHttpClientHelper;
import com.welvitix.http.RequestParam;
import com.welvitix.http.callback.HttpRequestCallback;
import com.welvitix.libs.utils.DESUtil;
import com.welvitix.libs.utils.ToastUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GeneralWebApi {

    /**
     * Set once in the constructor; every method reads the stored account, password, login info and
     * company/copy through it.
     */
    private final PreferenceHelper mPreferenceHelper;
    /**
     * loadPermissions4Valid appends this path to the full root URL when platformType is 1, and
     * ERP_LOAD_SYS_PERMISSION for any other value.
     */
    public static final String OES_LOAD_SYS_PERMISSION = "/common/commondc/commonService!post.action?boid=orgAuthor_AppAfterLoginBo_bo&method=getMenus";
    public static final String ERP_LOAD_SYS_PERMISSION = "/getSysPerm";
	public static final String COMMON_BOID = "ctrlReimb_CtrlAppBO_bo";
	public static final String OES_COMMON_SESSION_POST = "/common/commondc/commonService!post.action";
    public GeneralWebApi() {
        this.mPreferenceHelper = PreferenceHelper.getInstance();
    }


    /**
     * Reports on the listener: onPreExecute before the background work, onFailure from inside the
     * chain when company/copy registration fails, then onComplete with the doInBackground result;
     * a null listener is allowed.
     */
    public void asyncCookie(final OnAsyncCookieListener listener) {
        new AsyncTask<Void, Void, Boolean>() {


            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (listener != null) {
                    listener.onComplete(aBoolean);
                }
            }

            @Override
            protected Boolean doInBackground(Void... paramsAsync) {
                try {
                    // Takes the key request's response body only when that request succeeds, and
                    // is then passed as the DES key for the password.
                    String key="";
                    // Uses a new client from the helper with a blocking execute(), which is
                    // allowed here because doInBackground runs off the main thread.
                    OkHttpClient okHttpClient = OkHttpClientHelper.getInstance().getNewClient();

                    Request request = new Request.Builder().url(ServerConfig.buildInstance().getFullRequestDesKeyUrl()).build();
                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()){
                        key = response.body().string();
                    }
                    // Read even when the key request failed; if present, it is stored on the
                    // shared helper as a Cookie header before the login call is made through that
                    // helper.
                    String cookie = response.header("Set-Cookie");
                    if (!TextUtils.isEmpty(cookie)) {
                        OkHttpClientHelper.getInstance().addHeader("Cookie", cookie);
                    }

                    // getLoginInfo() must return a non-null object here; any exception in this
                    // setup is caught below and turns into a false result.
                    String user = mPreferenceHelper.getLoginInfo().account;
                    String password = mPreferenceHelper.getPassword();
                    RequestParam p = new RequestParam();
                    DESUtil desObj = new DESUtil();

                    p.addParam("j_username", user);
                    String pw = desObj.strEnc(password, key, null, null);
                    p.addParam("j_password", pw);
                    // Blocks until the login and the company/copy selection requests have finished
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    OkHttpClientHelper.getInstance().get(ServerConfig.buildInstance().getPlatformLoginUrl(), p, new HttpRequestCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // A body containing the server's global-exception text only raises a
                            // toast; the chain still continues in onFinish.
                            if (result.contains("全局异常")) {
                                ToastUtil.showToast(BaseApplication.getAppContext(), "信息获取失败");
                            }
                        }
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Uses the company/copy already stored and sends only the first copy;
                            // for example, compCode C1 with copies [A, B] sends C1 and A.
                            CompCopy bean = mPreferenceHelper.getCompCopy();
                            if (bean != null && bean.getCopys() != null && bean.getCopys().size() > 0) {
                                setUserLoginInfo(bean.getCompCode(),
                                        bean.getCopys().get(0).getCopyCode(),
                                        new HttpRequestCallback<com.welvitix.base.framework.bean.Response<String>>() {
                                            @Override
                                            public void onSuccess(com.welvitix.base.framework.bean.Response<String> result) {
                                                countDownLatch.countDown();
                                            }

                                            @Override
                                            public void onFailure(int code, String message, Throwable e) {
                                                super.onFailure(code, message, e);
                                                // The listener gets onFailure here, yet
                                                // doInBackground still returns true once the latch
                                                // opens, so onComplete(true) follows.
                                                if (listener != null) {
                                                    listener.onFailure();
                                                }
                                                countDownLatch.countDown();
                                            }
                                        });
                            } else {
                                countDownLatch.countDown();
                            }
                        }
                    });
                    // Waits on the background thread until one of the three countDown calls runs;
                    // an interruption ends the task with false.
                    countDownLatch.await();

                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return false;

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (listener != null) {
                    listener.onPreExecute();
                }
            }
        }.execute();
    }

    /**
     * Posts the chosen company code and copy code together with the stored account; the callback
     * receives the server's wrapped Response.
     */
    public void setUserLoginInfo(String compCode, String copyCode, HttpRequestCallback<com.welvitix.base.framework.bean.Response<String>> callback) {
        String url = ServerConfig.buildInstance().setUserLoginInfoUrl();
        RequestParam params = new RequestParam();
        params.addParam("compCode", compCode)
                .addParam("copyCode", copyCode)
                .addParam("account", mPreferenceHelper.getLoginInfo().account);

        OkHttpClientHelper.getInstance().post(url, params, callback);
    }

    public void loadCompCopy(HttpRequestCallback<com.welvitix.base.framework.bean.Response<List<CompCopy>>> callback) {
        String url;
        RequestParam params = new RequestParam();
        // With platformType 1 this fetches the company/copy list for the stored account; any other
        // value uses the system copy URL with no parameters.
        if (mPreferenceHelper.getLoginInfo().platformType == 1) {
            url = ServerConfig.buildInstance().getUserLoginInfoUrl();
            params.addParam("account", mPreferenceHelper.getLoginInfo().account);
        } else {
            url = ServerConfig.buildInstance().getSysCopyUrl();
        }
        OkHttpClientHelper.getInstance().post(url, params, callback);
    }

    public <T> void loadEquipGsList(String account,String copyCode,String compCode,HttpRequestCallback<T> callback) {
        String url ;
        RequestParam params = new RequestParam();
        // With platformType 1 nothing is sent and the callback is never invoked, so callers must
        // not wait on it in that case.
        if (mPreferenceHelper.getLoginInfo().platformType == 1) {
            return;
        } else {
            url = ServerConfig.buildInstance().getEquipGsUrl();
        }
        params.addParam("account",account).addParam("compCode",compCode).addParam("copyCode",copyCode);
        OkHttpClientHelper.getInstance().get(url, params, callback);
    }

    public <T> void loadPermissions4Valid(String compCode,String copyCode, HttpRequestCallback<T> callback) {
        String url;
        RequestParam params = new RequestParam();
        LoginInfo user = mPreferenceHelper.getLoginInfo();

        // Example: with platformType 1 the URL is the full root plus the OES getMenus path,
        // otherwise the root plus /getSysPerm; the same three parameters are sent either way.
        if (user.platformType == 1) {
            url = ServerConfig.buildInstance().getFullRootUrl() + OES_LOAD_SYS_PERMISSION;
        } else {
            url = ServerConfig.buildInstance().getFullRootUrl() + ERP_LOAD_SYS_PERMISSION;
        }
        params.addParam("account", user.account).addParam("compCode", compCode).addParam("copyCode", copyCode);

        OkHttpClientHelper.getInstance().post(url, params, callback);
    }

    public <T> void checkUpdateHX(HttpRequestCallback<T> callback) {
        String url = ServerConfig.buildInstance().getHXUpdateUrl();
        RequestParam p = new RequestParam();
        // The update check names its server-side handler through this fixed method parameter.
        p.addParam("method", "mateCustom_app_versionQueryBO_bo");
        OkHttpClientHelper.getInstance().post(url, p, callback);
    }

    /**
     * Callback contract for asyncCookie; businessSuccess is false only when the background chain
     * threw or was interrupted.
     */
    public interface OnAsyncCookieListener {
        void onComplete(boolean businessSuccess);

        void onPreExecute();

        void onFailure();
    }
}
