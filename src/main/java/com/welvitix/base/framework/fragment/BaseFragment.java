package com.welvitix.base.framework.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.welvitix.base.framework.AppBaseFragment;
import com.welvitix.base.framework.BaseActivity;
import com.welvitix.base.framework.controller.Controller;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Content fragment of a BaseActivity: inflates getLayoutId(), binds its views, then onInitView;
 * while its view lives it is the Ui (T) of the activity's controller.
 */
public abstract class BaseFragment<T extends Controller.Ui> extends AppBaseFragment {
    protected Activity mActivity;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        onInitView(view);
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Controller controller = getController();
        if (controller != null) {
            controller.attach((T) this);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDestroyView() {
        Controller controller = getController();
        if (controller != null) {
            controller.detach((T) this);
        }
        mUnbinder.unbind();
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected abstract void onInitView(View content);

    public void showProgress(boolean isShowing, String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(isShowing, msg);
        }
    }

    public void showToast(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(msg);
        }
    }

    /** The host activity's controller, or null when it has none. */
    protected Controller getController() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseActivity ? ((BaseActivity) activity).mController : null;
    }
}
