/*
 * Abstract base for scan screens built on BaseActivity. onCreate records the instance and, after
 * the superclass setup, calls the subclass's initConfigViews. A handler forwards every message to
 * the subclass's onHandleMessageFromHandler, and the back key finishes the activity. Private
 * helpers show a progress dialog with a message and can hide it after a delay. By default
 * handleScanResult only toasts the scanned text.
 */
package com.welvitix.virtualstorage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.welvitix.libs.utils.ToastUtil;

/**
 * 扫描页面基类
 */
public abstract class ScannerBaseActivity extends BaseActivity
{
    BaseActivity mActivity;

    /**
     * Created on the thread that constructs the activity, so both messages and the delayed
     * runnables posted by show run there.
     */
    final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            onHandleMessageFromHandler(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        mActivity = this;
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so anything BaseActivity sets up there is ready when
        // subclasses configure their views.
        initConfigViews();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        Log.i("ScannerBaseActivity", "onNewIntent: ");
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed (returns true) and closes the activity; other keys keep the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {//按下返回按钮的时候作为关闭当前Activity
            finish();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 初始化配置参数
     */
    protected abstract void initConfigViews();

    /**
     * 解析参数
     */
    private void parseIntent()
    {
    }

    /**
     * 展示加载初始化扫描组件提示
     */
    private void show4LoadScanComponents()
    {
        // A remind of 0 means this dialog is never hidden automatically by show.
        show("打开相机...", 0);
    }

    /**
     * 展示扫描成功提示
     */
    private void show4Validate()
    {
        show("扫描成功，请稍后...", 0);
    }

    /**
     * 展示校验失败
     */
    private void show4ValidateErrorAndRestart()
    {

    }

    /**
     * 校验错误则重启拍照
     */
    protected abstract void onValidateErrorAndRestart();

    /**
     * 显示提示窗口
     *
     * @param msg    提示内容
     * @param remind 延时时长(<=0则不自动关闭)
     */
    private void show(final String msg, long remind)
    {
        showProgressDialog(msg);
        // A positive delay in milliseconds schedules hideProgressDialog, e.g. 1500 hides the
        // dialog 1.5 s later; 0 or a negative value leaves it open.
        if (remind > 0)
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    hideProgressDialog();
                }
            }, remind);
    }

    /**
     * 用于接收异步逻辑线程消息的并执行消息体，比如：一种业务逻辑运算的状态回调
     * <p>
     * 注意：子类需自行完成override工作
     *
     * @param msg 消息对象
     */
    protected abstract void onHandleMessageFromHandler(Message msg);

    /**
     * 更新视图
     */
    protected void updateViews()
    {
        //子类实现相关业务
    }

    /**
     * 处理扫码结果，默认以提示方式显示结果
     *
     * @param result 扫描结果
     */
    protected void handleScanResult(String result)
    {
        ToastUtil.showToast(this, result);
    }


}
