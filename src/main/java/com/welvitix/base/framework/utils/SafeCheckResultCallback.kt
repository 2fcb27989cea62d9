/*
 * Outcome hooks for SafetyCheck; checkError's default false lets SafetyCheck show its own alert.
 */
package com.welvitix.base.framework.utils

abstract class SafeCheckResultCallback {
    open fun checkComplete(success:Boolean){
    }
    open fun checkError(errCode:Int, errMsg:String) = false
}
