/*
 * Base for lazily populated fragments that add extra views to a hosting BaseActivity and tie the
 * activity's controller to the fragment's visible lifetime. On attach it asks subclasses for
 * optional collapsing-header and floating-button holders, inflates their layouts and hands them to
 * the activity. The final initView binds ButterKnife before delegating to onInitView. Lazy
 * populate attaches the fragment to the controller as its Ui, and lazy terminate detaches it.
 */
package com.welvitix.base.framework.fragment;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.welvitix.base.framework.BaseActivity;
import com.welvitix.base.framework.controller.Controller;
import com.welvitix.libs.AbsLazyFragment;

public abstract class BaseLazyFragment<T extends Controller.Ui> extends AbsLazyFragment {
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cast without a check, so attaching to a Context that is not an Activity throws here.
        mActivity = (Activity) context;
        CollapseViewHolder collapseViewHolder = addCollapseView();
        if (collapseViewHolder != null) {
            View collapseView = null;
            if (mActivity instanceof BaseActivity) {
                // Inflated with no parent, so the activity decides the layout; the view is
                // inserted at index 0 with the holder's scroll flags. Hosts that are not a
                // BaseActivity skip the holder entirely, and its views are never inflated.
                collapseView = LayoutInflater.from(mActivity)
                        .inflate(collapseViewHolder.setLayout(), null);
                collapseViewHolder.initViews(collapseView);
                ((BaseActivity) mActivity).addCollapsingView(collapseView, 0, collapseViewHolder.getCollapseScrollFlags());
            }
        }
        FloatButtonViewHolder holder = addFloatButtonView();
        if (holder != null) {
            if (mActivity instanceof BaseActivity) {
                View floatButtonViews = LayoutInflater.from(mActivity)
                        .inflate(holder.setLayout(), null);
                // setHolderTarget returns this holder by default, so its own fields are bound; a
                // subclass may return a different holder whose fields should receive the views.
                ButterKnife.bind(holder.setHolderTarget(), floatButtonViews);
                holder.initFloatButtons(floatButtonViews);
                ((BaseActivity) mActivity).addFloatButtonViews(floatButtonViews);
            }
        }
    }

    protected CollapseViewHolder addCollapseView() {
        return null;
    }

    protected FloatButtonViewHolder addFloatButtonView() {
        return null;
    }

    @Override
    protected final void initView(View content) {
        ButterKnife.bind(this, content);
        onInitView(content);
    }

    protected abstract void onInitView(View content);

    @Override
    protected void onLazyPopulate(boolean isInit) {
        Log.d("baseLazy", "attach");
        // Runs on every lazy populate regardless of isInit, and onLazyTerminate detaches the same
        // target, so attach and detach stay paired.
        Controller controller = getController();
        if (controller != null) {
            controller.attach(getAttachTarget());
        }
    }

    @Override
    protected void onLazyTerminate() {
        Log.d("baseLazy", "detach");
        Controller controller = getController();
        if (controller != null) {
            controller.detach(getAttachTarget());
        }
    }

    public void showProgress(boolean isShowing, String msg) {
        Activity a = getActivity();
        if (a instanceof BaseActivity) {
            ((BaseActivity) a).showProgress(isShowing, msg);
        }

    }

    public void showToast(String error) {
        Activity a = getActivity();
        if (a instanceof BaseActivity) {
            ((BaseActivity) a).showToast(error);
        }
    }

    protected Controller getController() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).mController;
        }
        return null;
    }

    /**
     * Unchecked cast, so a subclass must itself implement T, or the controller ends up holding a
     * Ui of the wrong type.
     */
    protected final T getAttachTarget() {
        return (T) this;
    }

    protected abstract class CollapseViewHolder {
        public static final int SCROLL_FLAGS_SCROLL = 19;


        public int getCollapseScrollFlags() {
            return 0;
        }

        public void initViews(View rootView) {
            ButterKnife.bind(this, rootView);
        }


        @LayoutRes
        public abstract int setLayout();

    }

    protected abstract class FloatButtonViewHolder {

        public FloatButtonViewHolder setHolderTarget() {
            return this;
        }

        public abstract void initFloatButtons(View layoutInflater);

        @LayoutRes
        public abstract int setLayout();
    }
}
