/*
 * Walks the user through drawing an unlock pattern twice and stores it once both drawings match.
 * The pattern view's onComplete callback passes each finished drawing to checkPattern, which
 * checks its length, compares it with the first accepted drawing held in tmpIndexList, and on a
 * match saves it through PreferenceHelper and closes the screen. tmpIndexList is the shared state:
 * while it is empty the menu offers skipping, and once it is filled the menu offers resetting.
 * invalidateOptionsMenu follows each change to it so the menu is prepared again.
 */
package com.welvitix.base.framework.lock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.github.ihsg.patternlocker.OnPatternChangeListener
import com.github.ihsg.patternlocker.PatternLockerView
import com.welvitix.base.framework.R
import com.welvitix.base.framework.utils.PreferenceHelper
import com.welvitix.libs.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_input_patternlocker.*

class InputPatternLockerActivity : AppCompatActivity() {
    // Holds the first accepted drawing; while it is empty the user is still on the first of the
    // two drawings.
    var tmpIndexList = arrayListOf<Int>()
    // Fewest points a pattern may connect: a drawing that hits three points is rejected, one that
    // hits four passes.
    private val minIndexCount = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_patternlocker)
        initViews()
    }

    private fun initViews() {
        setSupportActionBar(tb)
        supportActionBar?.title = "设置手势密码"
        pv_locker.setOnPatternChangedListener(object :
            OnPatternChangeListener {
            override fun onStart(view: PatternLockerView) {
            }

            override fun onChange(view: PatternLockerView, hitIndexList: List<Int>) {
            }

            override fun onComplete(view: PatternLockerView, hitIndexList: List<Int>) {
                val fitRule = checkPattern(hitIndexList)
                // Both views switch to their error state only when the drawing failed the check.
                pv_indicator.updateState(hitIndexList, fitRule.not())
                pv_locker.updateStatus(fitRule.not())
                // first valid drawing is kept so the second one can be compared against it
                if (fitRule && tmpIndexList.isEmpty()) {
                    tmpIndexList.addAll(hitIndexList)
                    invalidateOptionsMenu()
                }
            }

            // Runs when the view clears a drawing and restores the prompts for whichever step is
            // current.
            override fun onClear(view: PatternLockerView) {
                resetViews()
            }
        })
    }

    // Item 2 (skip) is added only before a first drawing is kept, and item 1 (reset) only after
    // one is kept.
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (tmpIndexList.isEmpty()) {
            var item = menu?.add(Menu.NONE, 2, Menu.NONE, "跳过")
            item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        } else {
            var item = menu?.add(Menu.NONE, 1, Menu.NONE, "重设")
            item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == 1) {
            // Dropping the kept drawing makes the next drawing count as the first one again.
            tmpIndexList.clear()
            resetViews()
            invalidateOptionsMenu()
            return true
        } else if (item?.itemId == 2) {
            // Skipping closes the screen without saving anything.
            returnResult(false)
        }
        return super.onOptionsItemSelected(item)
    }

    private fun resetViews() {
        setTip(if (tmpIndexList.isEmpty()) "绘制解锁图案" else "再次绘制解锁图案")
        setMsg("请至少连接 $minIndexCount 个点")
        pv_indicator.updateState(null, false)
    }

    // Returns true when the drawing is acceptable for the current step. On the second step a
    // matching drawing is saved and the screen finished here, before the caller updates the views.
    private fun checkPattern(hitIndexList: List<Int>): Boolean {
        if (hitIndexList.size < minIndexCount) {
            setMsg("请至少连接 $minIndexCount 个点", true)
            return false
        }
        // List equality compares values in order, so [0, 1, 2] and [2, 1, 0] count as different
        // drawings.
        if (tmpIndexList.isEmpty().not() && hitIndexList != tmpIndexList) {
            setTip("与上次绘制不一致，请重新绘制", true)
            return false
        }
        if (tmpIndexList.isEmpty().not() && hitIndexList == tmpIndexList) {
            savePatternToSp(hitIndexList)
            returnResult(true)
            ToastUtil.showToast(this, "设置成功")
        }
        return true
    }

    private fun returnResult(success: Boolean) {
        finish()
    }

    private fun savePatternToSp(hitIndexList: List<Int>) {
        // The list is stored as its toString text, so [0, 4, 8, 5] is saved as the string "[0, 4,
        // 8, 5]".
        PreferenceHelper.getInstance().savePatternLock(hitIndexList.toString())
    }

    // The empty body keeps the back key from closing the screen; the user can leave only by
    // skipping or by finishing.
    override fun onBackPressed() {
    }

    private fun setTip(tip: String, isError: Boolean = false) {
        tv_tip.setTextColor(resources.getColor(if (isError) R.color.colorTextRed else R.color.colorTextBlack))
        tv_tip.text = tip
    }

    private fun setMsg(msg: String, isError: Boolean = false) {
        tv_msg.setTextColor(resources.getColor(if (isError) R.color.colorTextRed else R.color.colorGray))
        tv_msg.text = msg
    }

    companion object {
        const val INPUT_PATTERN_REQUEST_CODE = 188
        const val INPUT_PATTERN_RESULT_CODE = 288
        const val INPUT_PATTERN_RESULT_KEY = "patternLockResult"

        /**
         * Both launchers start this screen for a result under INPUT_PATTERN_REQUEST_CODE. The
         * fragment version routes the result to that fragment.
         */
        fun launch(activity: Activity) {
            val intent = Intent(activity, InputPatternLockerActivity::class.java)
            activity.startActivityForResult(intent, INPUT_PATTERN_REQUEST_CODE)
        }

        fun launch(fragment: Fragment) {
            val intent = Intent(fragment.requireActivity(), InputPatternLockerActivity::class.java)
            fragment.startActivityForResult(intent, INPUT_PATTERN_REQUEST_CODE)
        }
    }
}
