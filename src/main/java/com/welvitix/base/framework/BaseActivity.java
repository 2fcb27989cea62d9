/*
 * Activity base that ties a layout, a display object and an optional controller together. onCreate
 * runs a fixed sequence: the exit-broadcast registration, setContentView with getLayoutId,
 * initViews, createDisplay and getController. Any controller is given the display and initialised
 * before handleIntent receives the display. Back and Up presses go to fragments first through
 * BackHandleHelper, and touch events go to LongPressActivityHelper first. onDestroy undoes the
 * collapsing-toolbar scroll flags and suspends the controller. Helpers add a floating button, a
 * collapsing header, a lazily built progress dialog and toasts.
 */
package com.welvitix.base.framework;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welvitix.base.framework.controller.BaseDisplay;
import com.welvitix.base.framework.controller.Controller;
import com.welvitix.base.framework.utils.LogUtils;
import com.welvitix.libs.LongPressActivityHelper;
import com.welvitix.libs.fragback.BackHandleHelper;
import com.welvitix.libs.utils.ToastUtil;

/**
 * 使用MVC <p>
 * 命名规则，方法名字全部驼峰式 <p>
 * 变量需要加上作用域，并且驼峰式.例如<code>mReBusId</code>、<code>sReBusId</code>、<code>CONSTANT_NAME</code><br>
 * 参数前缀arg 例如<code>argReBusId</code> <p>
 * 常用方法<br>
 * <code>getLayoutId()</code> 设置主显示区域的layout<br>
 * <code>getController()</code> 为本界面提供数据或业务，返回null表示无数据或业务<br>
 *
 * @param <D>
 *            每个Display最好对应一个Activity，不用<code>?</code>来区分不同页面
 * @see BaseDisplay
 * @see Controller
 */
public abstract class BaseActivity<D extends BaseDisplay> extends AppBaseActivity {

    public static final String TAG = "BaseActivity";
    /**
     * Stays null when getController returns null; onDestroy checks for that before calling
     * suspend.
     */
    public Controller mController;
    private D mDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (BuildConfig.DEBUG)
            Log.i(TAG, "onCreate: " + this);
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The layout must contain R.id.toolbar, which initViews uses. It must also contain
        // R.id.toolbar_layout inside an AppBarLayout, because onDestroy casts its layout params.
        setContentView(getLayoutId());
        initViews();
        // Built after the views exist, so a display can look them up; the controller and
        // handleIntent both receive this same instance.
        mDisplay = createDisplay();
        if ((mController = getController()) != null) {
            mController.setDisplay(mDisplay);
            mController.init();
        }
        handleIntent(getIntent(), getBaseDisplay());
    }

    protected int getLayoutId() {
        return R.layout.app_bar_main;
    }

    protected void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Drops the extra start inset the toolbar adds beside a navigation icon, so the title sits
        // right next to it.
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button finishes the activity only when no fragment consumed the press; if one
        // did, the item goes on to default handling.
        if (item.getItemId() == android.R.id.home && !BackHandleHelper.handleBackPress(this)) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 优先处理fragment的onBackPressed事件，若无则由系统处理
     */
    @Override
    public void onBackPressed() {
        if (!BackHandleHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the long-press helper reports the event consumed, normal view dispatch is skipped
        // for that event.
        return LongPressActivityHelper.getInstance().with(this).dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BuildConfig.DEBUG)
            Log.i(TAG, "onDestroy: " + this);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        // Resets any scroll flags that addCollapsingView set; 0 leaves the bar without scroll
        // behaviour.
        if (lp.getScrollFlags() > 0) {
            lp.setScrollFlags(0);
            collapsingToolbarLayout.setLayoutParams(lp);
        }

        if (null != mController)
            mController.suspend();

        LongPressActivityHelper.getInstance().destroy();
    }

    public void addFloatButtonViews(View view) {

        CoordinatorLayout content_layout = findViewById(R.id.content_layout);
        // A layout without R.id.content_layout makes this call do nothing.
        if (null == content_layout)
            return;

        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        // The view keeps its wrap-content size and is anchored to the bottom-right corner of the
        // coordinator layout.
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        content_layout.addView(view, lp);
    }

    public void addCollapsingView(View view, int index, int flags) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null)
            return;

        toolbar.setBackgroundResource(android.R.color.transparent);

        ViewGroup.LayoutParams layoutParamsReq = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);

        // More than one child means an earlier call left a header, so the layout is rebuilt with
        // only the toolbar and each call replaces the header instead of stacking. Example: toolbar
        // plus one header makes 2 children, which are cleared before the toolbar is re-added
        // alone.
        if (collapsingToolbarLayout.getChildCount() > 1) {
            collapsingToolbarLayout.removeAllViews();

            // Detaches the toolbar from any parent it still has, because addView throws when the
            // child already has one.
            if (null != toolbar.getParent()) {
                ((ViewGroup) toolbar.getParent()).removeView(toolbar);
            }

            collapsingToolbarLayout.addView(toolbar);
        }

        if (view != null) {
            // index is the position among the current children. With only the toolbar present, 0
            // places the view before it and 1 after it.
            collapsingToolbarLayout.addView(view, index, layoutParamsReq);
        }

        // Only the sign of flags matters. Any positive value, say 1 or 8, sets the same scroll,
        // exit-until-collapsed and snap combination, while 0 or less leaves the flags untouched.
        if (flags > 0) {
            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
            lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            collapsingToolbarLayout.setLayoutParams(lp);
        }
    }

    /**
     * 同步处理Controller<br>
     * 当本界面不需要Controller处理时返回null
     *
     * @return 不需要Controller时返回null
     * @see #handleIntent(Intent, BaseDisplay)
     */
    public Controller getController() {
        // By default there is no controller, so onCreate skips setDisplay and init and onDestroy
        // skips suspend.
        return null;
    }

    /**
     * 在Intent方式启动 ，由其它界面跳转过来时调用,<br>
     * 调用时机在{@link #createDisplay()}之后，所以可以直接操作{@link #mDisplay mDisplay}里的
     * 各对象
     *
     * @param display
     */
    protected abstract void handleIntent(Intent intent, D display);

    /**
     * Called once in onCreate after initViews; getBaseDisplay returns the result and handleIntent
     * receives it.
     */
    protected abstract D createDisplay();

    public D getBaseDisplay() {
        return mDisplay;
    }

    private ProgressDialog progressDialog;

    boolean isInitProgressDialog = false;

    public void initProgressDialog(){
        initProgressDialog(true);
    }
    public void initProgressDialog(boolean cancelable){
        // Each call builds a fresh dialog and replaces the previous reference.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(cancelable);//设置进度条是否可以按退回键取消
        if(cancelable) {
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        isInitProgressDialog = true;
    }

    public void showProgress(boolean show, String msg) {
        // Builds a cancelable dialog on first use. An earlier initProgressDialog(false) keeps its
        // non-cancelable dialog.
        if (!isInitProgressDialog()) initProgressDialog();
        if (show) {
            showProgressDialog(msg);
        } else {
            hideProgressDialog();
        }
    }

    public void showToast(String msg) {
        LogUtils.d("Toast", msg);
        // A null message becomes an empty toast instead of being passed on.
        ToastUtil.showToast(this, null == msg ? "" : msg);
    }

    private boolean isInitProgressDialog(){
        return isInitProgressDialog;
    }

    /**
     * Needs progressDialog to exist, so showProgress or initProgressDialog must run first or this
     * throws NullPointerException.
     */
    protected void showProgressDialog(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void showProgressDialog(int resId) {
        progressDialog.setMessage(this.getString(resId));
        progressDialog.show();
    }

    /**
     * Same precondition as showProgressDialog. It dismisses only a showing dialog, so repeated
     * hides do nothing further.
     */
    protected void hideProgressDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
