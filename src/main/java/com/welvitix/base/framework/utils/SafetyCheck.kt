/*
 * Runs a biometric prompt with one shared set of prompt texts and reports the outcome through a
 * SafeCheckResultCallback. Both checkFingerPrint overloads build a BiometricPrompt bound to a
 * fragment or an activity. They deliver its callbacks on the main thread through the shared
 * handler and start authentication at once. A success or a rejected attempt goes to checkComplete;
 * an error goes to checkError, and an alert follows unless checkError returns true.
 */
package com.welvitix.base.framework.utils

import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import java.util.concurrent.Executor

object SafetyCheck {
    /**
     * Posting to the main looper runs the prompt's callbacks on the UI thread, where the alert
     * dialog can be built and shown.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Built once and reused by every prompt; BiometricPrompt requires a negative button text when
     * device credentials are not allowed.
     */
    private val bioInfo = BiometricPrompt.PromptInfo.Builder()
        .setTitle("身份验证")
        .setSubtitle("本程序需要验证您的身份")
        .setNegativeButtonText("取消")
        .build()
    @JvmStatic
    fun checkFingerPrint(context: Fragment, callback: SafeCheckResultCallback) {
        var bioPrompt = BiometricPrompt(context, Executor { command -> handler.post(command) }, object :BiometricPrompt.AuthenticationCallback(){
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                callback.checkComplete(true)
            }

            // This fires for a biometric that is not recognised while the prompt stays open, so
            // checkComplete(false) may arrive several times before a success or an error.
            override fun onAuthenticationFailed() {
                callback.checkComplete(false)
            }

            override fun onAuthenticationError(errorCode: Int, errorString: CharSequence) {
                // A true result from checkError marks the error as handled and suppresses the
                // alert.
                if(!callback.checkError(errorCode, errorString.toString())) {
                    // When the fragment is not attached, activity is null and no alert is shown.
                    context.activity?.let {
                        AlertDialog.Builder(it).setTitle("提示").setMessage("身份验证错误：$errorString   code = $errorCode")
                            .setPositiveButton("确定", null)
                            .create().show()
                    }
                }
            }
        })
        bioPrompt.authenticate(bioInfo)
    }

    @JvmStatic
    fun checkFingerPrint(context: FragmentActivity, callback: SafeCheckResultCallback) {
        var bioPrompt = BiometricPrompt(context, Executor { command -> handler.post(command) }, object :BiometricPrompt.AuthenticationCallback(){
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                callback.checkComplete(true)
            }

            override fun onAuthenticationFailed() {
                callback.checkComplete(false)
            }

            override fun onAuthenticationError(errorCode: Int, errorString: CharSequence) {
                if(!callback.checkError(errorCode, errorString.toString())) {
                    AlertDialog.Builder(context).setTitle("提示").setMessage("身份验证错误：$errorString   code = $errorCode")
                        .setPositiveButton("确定", null)
                        .create().show()
                }
            }
        })
        bioPrompt.authenticate(bioInfo)
    }
}
