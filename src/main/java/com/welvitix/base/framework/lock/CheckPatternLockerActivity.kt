/*
 * Asks the user to redraw a stored gesture pattern and reports the outcome through the application
 * event bus instead of an activity result. The saved pattern is read once, when the instance is
 * created. Each completed drawing is compared against it as the string form of the hit index list.
 * After five wrong attempts, a non-cancellable dialog forces the other login path. Forgetting,
 * quitting or running out of retries wipes the saved pattern, posts a failure event and finishes.
 * Success, back and the settings link each post their own status instead.
 */
package com.welvitix.base.framework.lock

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.github.ihsg.patternlocker.OnPatternChangeListener
import com.github.ihsg.patternlocker.PatternLockerView
import com.welvitix.base.framework.BaseApplication
import com.welvitix.base.framework.R
import com.welvitix.base.framework.event.EventObjects
import com.welvitix.base.framework.utils.PreferenceHelper
import kotlinx.android.synthetic.main.activity_check_patternlocker.*

/**
 * 描述： 验证手势密码
 */
class CheckPatternLockerActivity : AppCompatActivity() {
    // This is read in the initializer, before onCreate runs, so a pattern saved after this
    // instance exists is not seen.
    private val savedPatternLock: String?
    private var retryCount: Int = 0

    init {
        savedPatternLock = PreferenceHelper.getInstance().patternLock
        retryCount = 5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_patternlocker)
        initViews()
    }

    private fun initViews() {
        // titleStr is a companion field set by launch, so it keeps the last caller's title across
        // launches.
        tv_title.text = if (titleStr.isEmpty()) "验证手势密码" else titleStr
        pv_locker.setOnPatternChangedListener(object : OnPatternChangeListener {
            override fun onChange(view: PatternLockerView, hitIndexList: List<Int>) {

            }

            override fun onClear(view: PatternLockerView) {
                resetViews()
            }

            override fun onComplete(view: PatternLockerView, hitIndexList: List<Int>) {
                if (checkPattern(hitIndexList)) {
                    returnResult(true)
                } else {
                    // Puts the locker into its error state for this wrong attempt.
                    pv_locker.updateStatus(true)
                    // Starting from 5, the fourth miss shows that one try remains. The fifth miss
                    // reaches 0 and opens the forced dialog instead of the message.
                    retryCount--
                    if (retryCount == 0) {
                        showClearPatternLockDialog()
                    } else {
                        tv_msg.text = "密码错误，还可以再输入 $retryCount 次"
                        tv_msg.visibility = View.VISIBLE
                    }
                }

            }

            override fun onStart(view: PatternLockerView) {

            }
        })
        tv_forget.setOnClickListener {
            showForgotDialog()
        }
        tv_quit.setOnClickListener {
            clearSavedPattern()
            returnResult(false)
        }
        tv_set_net.setOnClickListener {
            BaseApplication.getEventBus()
                .post(EventObjects.CheckPatternLockEvent(EventObjects.CheckPatternLockEvent.PatternLockStatus.TOSETTING))
            // The settings link posts TOSETTING and closes without touching the saved pattern.
            finish()
        }
    }

    private fun showForgotDialog() {
        AlertDialog.Builder(this)
            .setTitle("")
            .setMessage("忘记手势，可以使用其他登录方式，登录后需要重新绘制手势图案")
            .setPositiveButton("其他登录方式") { _: DialogInterface, _: Int ->
                clearSavedPattern()
                returnResult(false)
            }.setNegativeButton("取消", null)
            .show()
    }

    private fun showClearPatternLockDialog() {
        AlertDialog.Builder(this)
            .setTitle("手势密码已失效")
            .setMessage("请重新登录")
            .setCancelable(false)
            .setPositiveButton("其他登录方式") { _: DialogInterface, _: Int ->
                clearSavedPattern()
                returnResult(false)
            }
            .show()
    }

    /**
     * 清除存储的图案密码
     */
    private fun clearSavedPattern() {
        PreferenceHelper.getInstance().savePatternLock("")
    }

    /**
     * 对比抬起时，输入的手势密码和之前存储的手势密码
     */
    private fun checkPattern(hitIndexList: List<Int>): Boolean {
        // A missing or empty saved pattern fails every attempt rather than matching.
        if (savedPatternLock.isNullOrEmpty()) return false
        // This matches only if the saved value equals List.toString output. For example, hits 0,
        // 1, 2 must be stored as "[0, 1, 2]", so the drawing order matters.
        return savedPatternLock == hitIndexList.toString()
    }

    private fun resetViews() {
        tv_msg.visibility = View.INVISIBLE
    }

    private fun returnResult(success: Boolean) {
        BaseApplication.getEventBus()
            .post(EventObjects.CheckPatternLockEvent(if (success) EventObjects.CheckPatternLockEvent.PatternLockStatus.CHECK_SUCC else EventObjects.CheckPatternLockEvent.PatternLockStatus.CHECK_FAIL))
        finish()
    }

    // Back posts ONBACK rather than a failure and leaves the saved pattern intact.
    override fun onBackPressed() {
        BaseApplication.getEventBus()
            .post(EventObjects.CheckPatternLockEvent(EventObjects.CheckPatternLockEvent.PatternLockStatus.ONBACK))
        finish()
    }

    companion object {
        var titleStr = ""
        const val CHECK_PATTERN_REQUEST_CODE = 388
        const val CHECK_PATTERN_RESULT_CODE = 488
        const val CHECK_PATTERN_RESULT_KEY = "checkLockResult"
        const val CHECK_PATTERN_QUIT_KEY = "check_pattern_quit_key"


        /**
         * 启动 Activity
         */
        fun launch(activity: Activity, title: String) {
            // The title travels in this companion field rather than as an intent extra, and
            // initViews reads it.
            titleStr = title
            Intent(activity, CheckPatternLockerActivity::class.java).run {
                activity.startActivityForResult(this, CHECK_PATTERN_REQUEST_CODE)
            }
        }

        fun launch(fragment: Fragment, title: String) {
            titleStr = title
            Intent(fragment.requireActivity(), CheckPatternLockerActivity::class.java).run {
                fragment.startActivityForResult(this, CHECK_PATTERN_REQUEST_CODE)
            }
        }
    }
}
