/*
 * Holds a user's code, name, department list and store list; each nullable, defaulting empty.
 */
package com.welvitix.virtualstorage.model

import com.welvitix.base.framework.bean.LoginInfo

data class DeptAndStore(
        var deptList: List<LoginInfo.Dept>? = listOf(),
        var storeList: List<LoginInfo.Store>? = listOf(),
        var userCode: String? = "",
        var userName: String? = ""
)
