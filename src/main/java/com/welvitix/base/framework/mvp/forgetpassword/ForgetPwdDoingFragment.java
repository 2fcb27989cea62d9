/*
 * Runs the verification-code step of password recovery. It picks SMS or mail from the
 * password-change config that the account step stored in the host activity's ForgetPasswordEntity,
 * shows the masked phone or address, and passes send and verify requests to
 * ForgetPwdDoingPresenter. The presenter answers through the IView callbacks, and a verified code
 * hands control to the listener's changeToReset. A 120-second resend countdown runs on a
 * java.util.Timer thread and posts view changes through a Handler. Its start time is saved in
 * shared preferences so that a recreated fragment resumes the remaining wait.
 */
package com.welvitix.base.framework.mvp.forgetpassword;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.bean.SysPasswordChangeConfig;
import com.welvitix.base.framework.mvp.MvpBaseFragment;
import com.welvitix.base.framework.network.entity.ForgetPasswordEntity;
import com.welvitix.base.framework.utils.AppTextWatcher;
import com.welvitix.base.framework.utils.SharedPreferencesUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdDoingFragment extends MvpBaseFragment<ForgetPwdDoingPresenter> implements ForgetPwdDoingContract.IView {

    /**
     * Resend lock length in seconds; it is multiplied by 1000 when compared against the saved
     * start time in milliseconds.
     */
    public static final int INTERVAL_TIME = 120;
    private OnForgetPwdFragmentListener mListener;
    /**
     * Channel used to send the code, either "sms" or "mail"; it stays "sms" when the config is
     * null.
     */
    private String mDefaultType = "sms";
    private TextView tvContractWay;
    private TextView tvHospital;
    private TextView tvSendCode;
    private TextView tvNext;
    private EditText etCode;
    /**
     * Seconds still shown on the resend button; it drops by one on every timer tick and goes below
     * zero after the last tick.
     */
    private int mCurrentTime = INTERVAL_TIME;
    /**
     * Created on the thread that builds the fragment, so the timer thread posts view updates
     * through it instead of touching views directly.
     */
    private Handler mHandler = new Handler();
    private Timer mTimer = new Timer();
    private ForgetPwdActivity mActivity;


    public ForgetPwdDoingFragment() {
        // Required empty public constructor
    }


    public static Fragment newInstance() {
        ForgetPwdDoingFragment fragment = new ForgetPwdDoingFragment();
        return fragment;
    }

    /**
     * Fails fast unless the host is both an OnForgetPwdFragmentListener and a ForgetPwdActivity,
     * because the fragment later reads the shared ForgetPasswordEntity from that activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnForgetPwdFragmentListener) {
            mListener = (OnForgetPwdFragmentListener) context;
        } else {
            throw new IllegalArgumentException("Activity need imp OnForgetPwdFragmentListener!!!");
        }
        if (context instanceof ForgetPwdActivity) {
            mActivity = (ForgetPwdActivity) context;

        } else {
            throw new IllegalArgumentException("Activity need in ForgetPwdActivity!!!");
        }
    }

    @Override
    public ForgetPwdDoingPresenter createPresenter() {
        return new ForgetPwdDoingPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_forgetpassword_doing;
    }

    @Override
    public void initViews(View v) {
        tvContractWay = v.findViewById(R.id.tv_contract_way);
        tvHospital = v.findViewById(R.id.tv_hospital);
        tvSendCode = v.findViewById(R.id.tv_send_code);
        etCode = v.findViewById(R.id.et_code);
        tvNext = v.findViewById(R.id.tv_next);
        ForgetPasswordEntity entity = mActivity.getForgetPasswordEntity();
        SysPasswordChangeConfig config = entity.getConfig();
        ImageView ivBack = v.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onBackClick();
            }
        });
        // SMS wins when it is listed and the phone is neither empty nor the literal text "null";
        // mail is tried next under the same test. If neither qualifies, or no ways are listed, a
        // toast is shown and the back stack is popped.
        if (config != null) {
            List<String> ways = config.getPswChangeWay();
            if (ways != null && ways.size() > 0) {
                if (ways.contains("sms") && !"null".equals(config.getMobilePhone()) && !TextUtils.isEmpty(config.getMobilePhone())) {
                    mDefaultType = "sms";
                } else if (ways.contains("mail") && !"null".equals(config.getMail()) && !TextUtils.isEmpty(config.getMail())) {
                    mDefaultType = "mail";
                } else {
                    showToast("不支持修改密码");
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                }
            } else {
                showToast("不支持修改密码");
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        }

        // The phone gets its middle digits masked; the mail address gets the end of its local part
        // masked.
        if (config != null) {
            if ("sms".equals(mDefaultType)) {
                tvContractWay.setText(getHideMiddlePhoneString(config.getMobilePhone()));
            } else {
                tvContractWay.setText(getHideMailString(config.getMail()));
            }
        }
        // Outside the LAN environment the selected hospital's name is shown; in LAN mode the label
        // is hidden.
        if (!BaseApplication.isLanEnv()) {
            tvHospital.setText(mActivity.getForgetPasswordEntity().getHospitalInfoEntity().getName());
        } else {
            tvHospital.setVisibility(View.GONE);
        }

        // The presenter takes the channel before the contact, for example ("sms", phone); success
        // comes back in sendCheckCodeSuccess, which starts the countdown.
        tvSendCode.setOnClickListener(view -> {
            if (mListener != null) {
                ForgetPasswordEntity entity1 = mActivity.getForgetPasswordEntity();
                if ("sms".equals(mDefaultType)) {
                    mPresenter.sendCheckCode(entity1.getAccount(), "sms", config.getMobilePhone());

                } else {
                    mPresenter.sendCheckCode(entity1.getAccount(), "mail", config.getMail());
                }

            }
        });

        // There is no length check here, because isNextAble only makes the button clickable while
        // the field is non-empty.
        tvNext.setOnClickListener(view -> {
            String account = mActivity.getForgetPasswordEntity().getAccount();
            String code = etCode.getText().toString();
            mPresenter.checkCodeVerify(account, code);
        });
        etCode.addTextChangedListener(new AppTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isNextAble();
            }
        });
        // Any saved countdown is resumed first, then the Next button is set for the field's
        // current content.
        initCountDown();
        isNextAble();
    }

    /**
     * Cancelling the timer stops ticks that would otherwise keep posting updates to the views of a
     * destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void sendCheckCodeSuccess(String message) {
        showToast(message);


        // A new Timer is needed because the old one may already be cancelled, and a cancelled
        // Timer cannot schedule again. A running one is stopped first.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // Restarts from the full interval because a new code was just sent.
        mCurrentTime = INTERVAL_TIME;
        // The shared timerTask is wrapped in a fresh TimerTask each time, because a TimerTask
        // instance can be scheduled only once. A delay of 0 shows the first value at once, then
        // the task ticks once per second.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                timerTask.run();
            }
        }, 0, 1000);
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getContext());
        // Saved so that initCountDown can compute the remaining wait after the view is recreated.
        sharedPreferencesUtils.putLong("start_time", System.currentTimeMillis());
    }

    @Override
    public void sendCheckCodeFail(String msg) {
        showToast(msg);
    }

    @Override
    public void checkCodeVerifySuccess(String msg, boolean isStrongPwd) {
        // isStrongPwd comes from the server's pswstrong field and is passed unchanged to the reset
        // step.
        showToast(msg);
        if (mListener != null) {
            mListener.changeToReset(isStrongPwd);
        }
    }

    @Override
    public void checkCodeVerifyFail(String msg) {
        showToast(msg);
    }

    /**
     * On each tick, while time remains, the task shows the count and disables the button. At 0 it
     * cancels the timer and restores the button. Starting from 120, the ticks show 120 down to 1,
     * and the 121st tick, 120 seconds after the start, re-enables sending.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (mCurrentTime > 0) {
                // The value of this tick, as the decrement below runs before the post.
                final int currentTime = mCurrentTime;
                mHandler.post(() -> {
                    tvSendCode.setText(getString(R.string.base_activity_forget_password_resend_check_code, currentTime));
                    tvSendCode.setClickable(false);
                    tvSendCode.setAlpha(0.5f);
                });
            } else {
                mTimer.cancel();
                mHandler.post(() -> {
                    tvSendCode.setText(R.string.base_activity_forget_password_send_check_code);
                    tvSendCode.setClickable(true);
                    tvSendCode.setAlpha(1f);
                });
            }
            // This runs on both branches, so after the final tick the value is -1.
            mCurrentTime--;
        }
    };

    /**
     * Resumes only when less than INTERVAL_TIME seconds have passed since the saved start. For
     * example, a code sent 30.7 s ago gives 120 - 30 = 90, so the button shows 90 and counts down
     * from there.
     */
    private void initCountDown() {
        long lastStarTime = SharedPreferencesUtils.getInstance(getContext()).getLong("start_time");
        if (System.currentTimeMillis() - lastStarTime < INTERVAL_TIME * 1000) {
            mCurrentTime = INTERVAL_TIME - (int) ((System.currentTimeMillis() - lastStarTime) / 1000);
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    timerTask.run();
                }
            }, 0, 1000);
        }
    }

    /**
     * Next is clickable at full opacity only while the code field is non-empty; this runs on every
     * edit and once during setup.
     */
    private void isNextAble() {
        String content = etCode.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            tvNext.setClickable(true);
            tvNext.setAlpha(1f);
        } else {
            tvNext.setClickable(false);
            tvNext.setAlpha(0.5f);
        }
    }


    /**
     * Masks only 11-character input, so "13812345678" becomes "138 **** 5678"; null or any other
     * length is returned unchanged.
     */
    private String getHideMiddlePhoneString(String phone) {
        if (phone != null && phone.length() == 11) {
            return phone.substring(0, 3) + " **** " + phone.substring(7, 11);
        }
        return phone;
    }

    private String getHideMailString(String mail) {
        String newMailStr = "";
        if (mail != null) {
            String[] temp = mail.split("@");
            if (temp.length == 2) {
                if (temp[0].length() > 5) {
                    newMailStr = temp[0].substring(0, temp[0].length() - 4) + "****@";
                } else {
                    newMailStr = "****@";
                }
                newMailStr += temp[1];
            }
        }
        return newMailStr;
    }
}
