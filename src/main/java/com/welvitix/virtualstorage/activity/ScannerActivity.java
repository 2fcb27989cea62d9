/*
 * Scanning screen that works only once the camera permission is granted. On each resume it asks
 * for the CAMERA permission through RxPermissions and, once granted, builds a fresh ScanView
 * inside rootLayout, sets this activity as its completion and state listener, and starts it. A
 * decoded code arrives in OnScannerCompletion, whose text goes to handleScanResult. Non-empty text
 * is returned to the caller with result code 100 under the "result" extra, and the activity then
 * finishes. onPause pauses the current ScanView, and onDestroy disposes the permission
 * subscription.
 */
package com.welvitix.virtualstorage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.luck.picture.lib.permissions.RxPermissions;
import com.welvitix.libs.utils.ToastUtil;
import com.welvitix.virtualstorage.R;
import com.welvitix.virtualstorage.view.zxing.OnScannerCompletionListener;
import com.welvitix.virtualstorage.view.zxing.ScanView;

import io.reactivex.disposables.Disposable;

/**
 * 扫描Activity
 * <p>
 * 获得相机权限后创建扫描视图ScanView，扫描结果通过setResult返回给调用方
 */
public class ScannerActivity extends AppCompatActivity
        implements OnScannerCompletionListener, ScanView.OnStateChangedListener {


    /**
     * Container that each new ScanView is added to and removed from; ButterKnife binds it in
     * onCreate.
     */
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    /**
     * 申请权限容器
     */
    protected RxPermissions mRxPermissions;
    /**
     * 扫描视图
     */
    protected ScanView mScanView;
    /**
     * 更新视图消息
     */
    public static final int MSG_UPDATE_VIEW = 1;
    /**
     * 准备扫码
     */
    public static final int MSG_SCANNER_READY = 2;

    /**
     * 权限请求结果观察者
     */
    private Disposable disposablePermission;


    /**
     * Created on the main thread when the activity is constructed, so its messages are handled on
     * the UI thread; every message is passed on to onHandleMessageFromHandler.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            onHandleMessageFromHandler(msg);
        }
    };

    /**
     * 闪光灯状态(默认关闭)
     */
    boolean openLight = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_scan);
        // Must run after setContentView so rootLayout can be found in the inflated layout.
        ButterKnife.bind(this);
        mRxPermissions = new RxPermissions(this);
    }


    @Override
    protected void onResume() {
        Log.i("ScannerActivity", "onResume: ");
        super.onResume();
        // Runs on every resume. Each granted result puts a new ScanView in place of the last one in
        // rootLayout; if the permission is denied, nothing is added and mScanView keeps its
        // previous value (null on first resume).
        disposablePermission = mRxPermissions.request("android.permission.CAMERA").subscribe(aBoolean -> {
            if (aBoolean) {
                if (mScanView != null) {
                    rootLayout.removeView(mScanView);
                }
                // 扫描功能
                //注意要在onResume的时候调用
                mScanView = new ScanView(ScannerActivity.this);
                rootLayout.addView(mScanView);
                // Listeners and laser resources are set before mScanView.onResume(), so the view
                // is fully configured when scanning starts.
                initConfigViews();
                mScanView.onResume();
            }
        });
    }


    @Override
    protected void onPause() {
        // mScanView is still null if the permission has never been granted, hence the check.
        if (mScanView != null) {
            mScanView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription stored by the most recent onResume.
        if (disposablePermission != null) {
            disposablePermission.dispose();
        }
    }


    /**
     * 初始化配置参数
     */
    protected void initConfigViews() {
        mScanView.setOnScannerCompletionListener(this);
        mScanView.setOnStateChangedListener(this);
        mScanView.setLaserFrameResId(R.drawable.scan_border);
        mScanView.setLaserLineResId(R.drawable.scan_bar);
        mScanView.setLaserFrameTopOffset(getResources().getDimensionPixelSize(R.dimen.scan_frame_top_offset));
    }

    /**
     * 更新视图
     */
    protected void updateViews() {

    }

    /**
     * 待扫描状态
     */
    @Override
    public void onPrepared() {
        // Posts MSG_SCANNER_READY to the handler; onHandleMessageFromHandler acts only on
        // MSG_UPDATE_VIEW, so this code reaches the switch and does nothing.
        handler.sendEmptyMessage(MSG_SCANNER_READY);
    }

    /**
     * 扫描结束
     *
     * @param rawResult    原始结果
     * @param parsedResult 解析结果
     * @param barcode      二维码
     */
    @Override
    public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        // Only the decoded text is used; parsedResult and the barcode bitmap are not read.
        String result = rawResult.getText();
        handleScanResult(result);
    }


    /**
     * 校验错误则重启拍照
     */
    protected void onValidateErrorAndRestart() {
        // Restarts the preview with no delay; needs mScanView to exist, which means the camera
        // permission must have been granted.
        mScanView.restartPreviewAfterDelay(0);
    }


    /**
     * 用于接收异步逻辑线程消息的并执行消息体，比如：一种业务逻辑运算的状态回调
     *
     * @param msg 消息对象
     */
    protected void onHandleMessageFromHandler(Message msg) {
        // Only MSG_UPDATE_VIEW leads to updateViews; any other code falls through with no action.
        switch (msg.what) {
            case MSG_UPDATE_VIEW:
                updateViews();
                break;
        }
    }


    /**
     * 处理扫码结果
     * <p>
     * 结果为空则提示重新扫描，否则将结果返回并结束当前扫描Activity
     *
     * @param result 扫描结果
     */
    protected void handleScanResult(String result) {
        // Covers both null and empty text; the activity stays open so the user can scan again.
        if (TextUtils.isEmpty(result)) {
            ToastUtil.showToast(this, "未扫描到任何数据，请重新扫描");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result", result);
        // The caller must check for result code 100 in onActivityResult and read the text under
        // key "result".
        setResult(100, intent);
        finish();
    }


}
