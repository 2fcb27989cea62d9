/*
 * Checks for a newer app build, then downloads and installs it. startCheckUpdate asks the cloud
 * service for the newest version, and checkVersion compares it with the installed versionName and,
 * depending on the scene and the force flag, shows one of two dialogs; checkUpdateHuaxi takes a
 * second route through GeneralWebApi and picks this package's entry from a per-package list. Both
 * routes end in startDownload, which hands the file to DownloadUtil, shows a progress dialog and
 * polls DownloadManager every second until the download succeeds, fails or disappears. The
 * download id lives in DownloadUtil.downId and the file name in apkName, so polling only works
 * after startDownload has run.
 */
package com.welvitix.base.framework.utils.download;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.bean.HxUpdateBean;
import com.welvitix.base.framework.network.IDownloadService;
import com.welvitix.base.framework.network.RetrofitManager;
import com.welvitix.base.framework.network.entity.NetDownloadInfoEntity;
import com.welvitix.base.framework.utils.ServerConfig;
import com.welvitix.base.framework.utils.SharedPreferencesUtils;
import com.welvitix.base.framework.utils.Utils;
import com.welvitix.base.framework.web.GeneralWebApi;
import com.welvitix.http.callback.HttpRequestCallback;
import com.welvitix.libs.utils.ToastUtil;
import com.welvitix.libs.utils.VersionUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.welvitix.base.framework.utils.Constants;

public class AppUpdateManager {
    /**
     * The scene given to startCheckUpdate. In the settings scene a successful check ends in a
     * dialog or an up-to-date toast; in any other scene the user sees something only when an
     * update exists.
     */
    public static final String FLAG_SCENE_SETTINGS = "flag_scene_setting";
    public static final String FLAG_SCENE_LOGIN = "flag_scene_login";
    /**
     * Compared as text with ResultEntity.isUpdate; only "1" forces the update, and any other
     * value, null included, leaves it optional.
     */
    public static final String FLAG_UPDATE_FORCE = "1";
    public static final String FLAG_UPDATE_NOT_FORCE = "0";
    private AppCompatActivity mContext;
    private String mCurrentScene = "";
    /**
     * Set while a cloud check is running, so a second startCheckUpdate on the same instance
     * returns at once; both callbacks clear it.
     */
    private boolean requesting = false ;
    /**
     * startDownload sets it, and the success branch of queryDownloadStatus rebuilds the same path
     * from it to install the file.
     */
    private String apkName = "";
    /**
     * Replaced in startDownload; cancelTimeTask cancels it but leaves the field set.
     */
    private Timer timer;
    /**
     * Shared by the download progress dialog and the spinner of checkUpdateHuaxi; whichever was
     * made last is the one checked and dismissed.
     */
    private ProgressDialog mProgressDialog;
    private GeneralWebApi mWebApi;

    private AppUpdateManager(AppCompatActivity context) {
        mContext = context;
    }

    /**
     * Each call makes a new manager, so the requesting guard, the timer and the dialogs belong to
     * that one instance.
     */
    public static AppUpdateManager getInstance(AppCompatActivity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity can not be null");
        }
        return new AppUpdateManager(activity);
    }

    public void startCheckUpdate(String scene) {
        if(requesting){
            return;
        }
        // Set before the request is queued, so a call made while this one is still running is
        // turned away.
        requesting=true;
        mCurrentScene = scene;
        IDownloadService downloadService = RetrofitManager.getCloudServerRetrofit().create(IDownloadService.class);
        downloadService.getDownloadInfo().enqueue(new Callback<NetDownloadInfoEntity>() {
            @Override
            public void onResponse(Call<NetDownloadInfoEntity> call, Response<NetDownloadInfoEntity> response) {
                NetDownloadInfoEntity netDownloadInfoEntity = response.body();
                // Only a body with status 0 goes on. A null body, as Retrofit gives for an HTTP
                // error, or any other status ends the check with nothing shown, even in the
                // settings scene.
                if (netDownloadInfoEntity != null) {
                    if (netDownloadInfoEntity.getStatus() == 0) {
                        checkVersion(netDownloadInfoEntity.getResult());
                    }
                }
                Logger.d("成功啊");
                // Cleared after checkVersion has run; a failure clears it too, so the user can try
                // again.
                requesting=false;
            }

            @Override
            public void onFailure(Call<NetDownloadInfoEntity> call, Throwable t) {
                Logger.d("获取更新信息失败");
                requesting=false;
            }
        });
    }

    private void checkVersion(NetDownloadInfoEntity.ResultEntity result) {
        // No result counts as already up to date.
        if (null == result) {
            if (FLAG_SCENE_SETTINGS.equals(mCurrentScene)) {
                Toast.makeText(mContext, "您的应用是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(mContext);
        if (isNeedUpdateByVersion(result.getVersion())) {
            // Stored on every check that reaches a version, true here and false below, whether or
            // not a dialog shows.
            sharedPreferencesUtils.putBoolean(Constants.SP_KEYS.HAS_NEW_APP_VERSION, true);
            if (FLAG_SCENE_SETTINGS.equals(mCurrentScene)) {
                // The settings scene always gets the second dialog, whatever the force flag says.
                buildAndShowDialog2(result);
            } else {
                // A forced update shows the first dialog on every check.
                if (FLAG_UPDATE_FORCE.equals(result.getIsUpdate())) {//强制更新
                    buildAndShowDialog1(result);
                } else {
                    //是否已经提示更新过
                    if (!sharedPreferencesUtils.getBoolean(Constants.SP_KEYS.NEW_APP_VERSION_SHOW + result.getVersion())) {
                        buildAndShowDialog1(result);
                        sharedPreferencesUtils.putBoolean(Constants.SP_KEYS.NEW_APP_VERSION_SHOW + result.getVersion(), true);
                    }
                }
            }
        } else {
            sharedPreferencesUtils.putBoolean(Constants.SP_KEYS.HAS_NEW_APP_VERSION, false);
            if (FLAG_SCENE_SETTINGS.equals(mCurrentScene)) {
                Toast.makeText(mContext, "您的应用是最新版本", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void buildAndShowDialog1(NetDownloadInfoEntity.ResultEntity result) {
        // The answer may arrive after the activity has begun finishing; no dialog is built then.
        if(mContext==null||mContext.isFinishing()){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.Dialog);
        View v = mContext.getLayoutInflater().inflate(R.layout.fragment_download_dialog_1, null, false);
        // Back does not close it, so an optional update closes only through iv_close, and a forced
        // one, with that icon hidden, has no way to close.
        builder.setCancelable(false);
        TextView tvUpdateDes = v.findViewById(R.id.tv_update_des);
        TextView tvVersionCode = v.findViewById(R.id.tv_version_code);
        tvUpdateDes.setText(result.getDescription());
        tvVersionCode.setText("版本号V" + result.getVersion());
        builder.setView(v);
        Dialog dialog = builder.create();
        ImageView ivClose = v.findViewById(R.id.iv_close);
        if (FLAG_UPDATE_FORCE.equals(result.getIsUpdate())) {
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // Starting the download leaves this dialog open beneath the progress dialog.
        v.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload(result);
            }
        });
        dialog.show();
    }

    private void buildAndShowDialog2(NetDownloadInfoEntity.ResultEntity result) {
        if(mContext==null||mContext.isFinishing()){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.Dialog);
        View v = mContext.getLayoutInflater().inflate(R.layout.fragment_download_dialog_2, null, false);
        TextView tv_update_des = v.findViewById(R.id.tv_update_des);
        tv_update_des.setText(result.getDescription());
        builder.setView(v);
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        v.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is dismissed before the progress dialog opens.
                dialog.dismiss();
                startDownload(result);
            }
        });
        dialog.show();
    }

    private void startDownload(NetDownloadInfoEntity.ResultEntity result) {
        DownloadUtil downloadUtil = new DownloadUtil(mContext);
        try {
            // Version "2.3" gives "oes_android2.3.apk"; downloads from startDownloadByLocalUrl all
            // get "oes_androidlocal.apk".
            apkName = "oes_android" + result.getVersion() + ".apk";
            String apkPath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + apkName);
            Logger.v(apkPath );
            File file = new File(apkPath);
            // A file left at this path from an earlier run is removed, so what the success branch
            // installs from this path is not that older file.
            if(file.exists()){
                new File(apkPath).delete();
            }
            downloadUtil.downApk(result.getAddress(), apkName, "下载中...");
            // Only downloads whose version is "local", those from startDownloadByLocalUrl, get a
            // cancel button.
            showDownloadProgress("local".equals(result.getVersion()));
            // Any earlier poller is stopped first, so this instance has one timer polling
            // DownloadUtil.downId.
            if(timer != null){
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            // First poll after 1 ms, then one every 1000 ms, on the Timer's own thread rather than
            // the main thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    queryDownloadStatus();
                }
            }, 1, 1000);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when VersionUtils.compareVersion(server, local) returns exactly 1; any other
     * result means no update. A null local versionName is passed on as it is.
     */
    public boolean isNeedUpdateByVersion(String serverVersion) {
        String localVersion = Utils.getVersionName(mContext);
        return VersionUtils.compareVersion(serverVersion, localVersion) == 1;
    }

    protected void showDownloadProgress(boolean canCancel) {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("提示");
        mProgressDialog.setMessage("版本正在更新，请耐心等待");
        // Progress runs over ProgressDialog's default 0 to 100 and is set by the poll as a
        // percentage.
        mProgressDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL); // 设置ProgressDialog 的进度条是横的
        // A null format hides the count beside the bar, leaving only the percentage.
        mProgressDialog.setProgressNumberFormat(null);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        if(canCancel){
            // Stops the poller, then removes the download by its id; the button press also closes
            // the dialog.
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消更新", (dialogInterface, which) -> {
                DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                cancelTimeTask();
                downloadManager.remove(DownloadUtil.downId);
            });
        }
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Neither Back nor a touch outside closes it; only the cancel button, when there is one,
        // or the poll's result does.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

    }

    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(DownloadUtil.downId);
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(query);
        // Reads the one row for downId; with no cursor or no row the download no longer exists,
        // and the else branch handles that.
        if (cursor!=null && cursor.moveToFirst()) {
            try {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int downloadSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                Log.i("xiala", "queryDownloadStatus: download=" + downloadSize + ", total=" + totalSize);
                // PAUSED and PENDING have no break, so each falls through into the RUNNING case
                // and updates the bar the same way.
                switch (status) {
                    case DownloadManager.STATUS_PAUSED: //被暂停
                        Log.v("xiala", "STATUS_PAUSED");
                    case DownloadManager.STATUS_PENDING: //等待下载
                        Log.v("xiala", "STATUS_PENDING");
                    case DownloadManager.STATUS_RUNNING: //正在下载
                        Log.v("xiala", "STATUS_RUNNING");
                        long totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        long currentBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        // Multiplying before dividing keeps integer precision: 512000 of 2048000
                        // bytes gives 51200000 / 2048000 = 25, where dividing first would give 0.
                        long tp = currentBytes*100/totalBytes;
                        Logger.d("queryDownloadStatus: tp = " + tp+ "  totalSize :"+totalBytes+"  currentSize :"+currentBytes);
                        if(mProgressDialog!=null){
                            mProgressDialog.setProgress((int) tp);
                        }
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL://完成
                        Logger.v("下载完成");
                        // The same path startDownload built from apkName.
                        final String apkPath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + apkName);
                        Logger.v("zzzzzz---ff---==" + String.valueOf(apkPath));
                        // The install starts before polling stops and the dialog closes.
                        DownloadUtil.setupApk(mContext, new File(apkPath));
                        cancelTimeTask();
                        if(mProgressDialog.isShowing()){
                            mProgressDialog.dismiss();
                        }
                        break;
                    case DownloadManager.STATUS_FAILED: //失败
                        Logger.v("xiala", "STATUS_FAILED");
                        cancelTimeTask();
                        // The failed entry is dropped from DownloadManager.
                        downloadManager.remove(DownloadUtil.downId);
                        if(mProgressDialog.isShowing()){
                            mProgressDialog.dismiss();
                        }
                        // The poll runs on the Timer's thread, so the toast is posted to the
                        // activity's main thread.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(mContext,"下载失败，请确认安装包已上传至服务器");
                            }
                        });
                        break;
                }
            } finally {
                cursor.close();
            }
        } else {
            // The download was removed, from its notification for one: polling stops with it.
            cancelTimeTask();
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Stops the poller; the Timer object stays in the field until startDownload replaces it.
     */
    public void cancelTimeTask(){
        if(timer!=null){
            timer.cancel();
        }
    }

    /**
     * Downloads from an address with no version check; the version "local" both names the file and
     * turns on the cancel button.
     */
    public void startDownloadByLocalUrl(String url) {
        NetDownloadInfoEntity.ResultEntity entity = new NetDownloadInfoEntity.ResultEntity();
        entity.setAddress(url);
        entity.setVersion("local");
        startDownload(entity);
    }

    /**
     * Second update check, through GeneralWebApi: a spinner shows while the request runs, and on
     * status 0 this package's newest listed version is compared with the installed one.
     */
    public void checkUpdateHuaxi() {
        if (mWebApi == null) {
            mWebApi = new GeneralWebApi();
        }
        mWebApi.checkUpdateHX(new HttpRequestCallback<com.welvitix.base.framework.bean.Response<HxUpdateBean>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoadingDialog("正在获取更新");
            }

            @Override
            public void onSuccess(com.welvitix.base.framework.bean.Response<HxUpdateBean> result) {
                hideLoadingDialog();
                // Status 0 is success; a null bean then ends quietly, with the spinner already
                // hidden.
                if(result.status==0){
                    HxUpdateBean updateBean = result.result;
                    if(updateBean==null){
                        return;
                    }
                    try {
                        PackageManager manager=mContext.getPackageManager();
                        String packageName = mContext.getPackageName();
                        PackageInfo packageInfo=manager.getPackageInfo(packageName,0);
                        String packageVersionName=packageInfo.versionName;
                        String updatePath = getNewVersionAddr(updateBean,packageName,packageVersionName);
                        // An empty or null path means nothing newer is listed for this package.
                        if(TextUtils.isEmpty(updatePath)){
                            ToastUtil.showToast(mContext,"已经是最新版本");
                            return;
                        }else{
                            // The path is appended to the server's root as it is, with no '/'
                            // added between the two.
                            startDownloadByLocalUrl(ServerConfig.buildInstance().getFullRootUrl()+updatePath);
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        ToastUtil.showToast(mContext,"获取本地版本信息报错");
                        e.printStackTrace();
                    }

                }else{
                    // Any other status shows the server's own message.
                    ToastUtil.showToast(mContext,result.message);
                }
            }

            @Override
            public void onFailure(int status, String message, Throwable e) {
                super.onFailure(status, message, e);
                // A failed request closes the spinner and shows the message from the callback.
                hideLoadingDialog();
                ToastUtil.showToast(mContext,message);
            }
        });

    }

    private String getNewVersionAddr(HxUpdateBean updateBean, String packageName, String currentVersionName) {
        List<HxUpdateBean.HxUpdateItem> updateItemList = new ArrayList<>();
        // Each of the three package names chooses its own list; any other package leaves the list
        // empty and gets null.
        switch (packageName){
            case "com.welvitix.oes.spotcheck":
                updateItemList.addAll(updateBean.choujian);
                break;
            case "com.welvitix.oes.picknote":
                updateItemList.addAll(updateBean.jianhuo);
                break;
            case "com.welvitix.oes.virtualstorage":
                updateItemList.addAll(updateBean.erjiku);
                break;
        }
        if(updateItemList.size()>0){
            // The last entry is taken as the newest; its addr is returned only when
            // compareVersion(entry version, installed version) returns 1.
            HxUpdateBean.HxUpdateItem updateItem=updateItemList.get(updateItemList.size()-1);
            int result=VersionUtils.compareVersion(updateItem.version, currentVersionName);
            if(result==1){
                return updateItem.addr;
            }else{
                return null;
            }
        }
        return null;
    }
    private void showLoadingDialog(String msg) {
        // A dialog already showing, the spinner or the download progress, is kept, and no second
        // one is stacked on it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    private void hideLoadingDialog() {
        // Dismisses whatever mProgressDialog holds, so it can close the download progress dialog
        // as well.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
