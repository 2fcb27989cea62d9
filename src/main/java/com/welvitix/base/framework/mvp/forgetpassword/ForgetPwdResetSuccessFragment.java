/*
 * Shows the reset-success screen, clears the saved password and sends the user to Login2Activity,
 * either on a button tap or when a short countdown ends. A Timer ticks once a second on its own
 * thread and posts the remaining seconds to the hint through a Handler. Both exits finish the host
 * activity and, while it is still there, call cancelCountDown first. onDestroy cancels the Timer
 * so no further ticks are scheduled.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvitix.base.framework.R;
import com.welvitix.base.framework.mvp.MvpBaseFragment;
import com.welvitix.base.framework.mvp.MvpBasePresenter;
import com.welvitix.base.framework.mvp.login2.Login2Activity;
import com.welvitix.base.framework.utils.PreferenceHelper;
import com.welvitix.base.framework.utils.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码-重置成功
 */
public class ForgetPwdResetSuccessFragment extends MvpBaseFragment {

    private OnForgetPwdFragmentListener mListener;

    public static Fragment newInstance() {
        return new ForgetPwdResetSuccessFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnForgetPwdFragmentListener) {
            mListener = (OnForgetPwdFragmentListener) context;
        } else {
            throw new IllegalArgumentException("Activity need imp OnForgetPwdFragmentListener!!!");
        }
    }

    private TextView tvGoLogin;
    private TextView tvHint;

    @Override
    public void initViews(View view) {
        tvGoLogin = view.findViewById(R.id.tv_go_login);
        tvHint = view.findViewById(R.id.tv_hint);
        // Overwrites the password kept by PreferenceHelper with an empty string now that it has
        // been reset.
        PreferenceHelper.getInstance().savePassword("");
        tvGoLogin.setOnClickListener(v -> {
            Login2Activity.launch(getActivity());
            if (getActivity() != null) {
                cancelCountDown();
                getActivity().finish();
            }
        });
        // First run is immediate, then every 1000 ms. With mCurrentTime starting at 4, the hint
        // shows 3, 2 and 1 at about 0 s, 1 s and 2 s, and the fourth run, at about 3 s, reaches 0
        // and goes to login.
        mTimer.scheduleAtFixedRate(timerTask, 0, 1000);

    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment; hint
     * updates go through it because TimerTask.run executes on the Timer thread.
     */
    private Handler mHandler = new Handler();
    private int mCurrentTime = 4;    //时间
    private Timer mTimer = new Timer();
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            mCurrentTime--;
            if (mCurrentTime > 0) {
                mHandler.post(() -> tvHint.setText(getString(R.string.base_activity_forget_password_password_hint_go_login, mCurrentTime)));

            } else {
                // Cancelling from inside run stops any tick after this one.
                mTimer.cancel();
                Login2Activity.launch(getContext());

                if (getActivity() != null) {
                    cancelCountDown();
                    getActivity().finish();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_forgetpassword_reset_success;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null after a first destroy; cancel drops the pending task so the countdown does not open
        // login once the fragment is gone.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public MvpBasePresenter createPresenter() {
        // No presenter: this screen makes no requests.
        return null;
    }


    /**
     * Moves the saved start_time back by 180000 through SharedPreferencesUtils, as a read followed
     * by a write under the same key.
     */
    private void cancelCountDown() {
        SharedPreferencesUtils instance = SharedPreferencesUtils.getInstance(getContext());
        instance.putLong("start_time", instance.getLong("start_time") - 180000L);
    }
}
