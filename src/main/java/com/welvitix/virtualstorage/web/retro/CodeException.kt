/*
 * Exception carrying a code and message; data class equality compares both fields.
 */
package com.welvitix.virtualstorage.web.retro

data class CodeException(val code: String, val msg: String) : java.lang.Exception()
