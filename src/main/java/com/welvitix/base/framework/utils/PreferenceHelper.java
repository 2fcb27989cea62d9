/*
 * Lazily created singleton over the app's private "pref_local" SharedPreferences. It holds login
 * data, the device id, base URL, log command, company copy, subsidiary code, name and power, and a
 * pattern lock. LoginInfo and CompCopy are stored as fastjson strings and parsed again on every
 * read. The password and pattern are stored Base64-encoded. saveCompCopy also writes the company
 * code into the LoginInfo read from storage, so login info should be saved first. Every write uses
 * apply(), so later reads in this process see the new value at once while the disk write happens
 * in the background.
 */
package com.welvitix.base.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.welvitix.base.framework.BaseApplication;
import com.welvitix.base.framework.bean.CompCopy;
import com.welvitix.base.framework.bean.EquipGs;
import com.welvitix.base.framework.bean.LoginInfo;
import com.welvitix.base.framework.mvp.login2.LoginInfoManager;

import java.util.List;

public class PreferenceHelper {
    /**
     * instance and preferences are both set on the first getInstance(). Until then preferences is
     * null, so instance methods must be reached through getInstance().
     */
    protected static PreferenceHelper instance = null;
    protected static SharedPreferences preferences;

    protected PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        // The preferences file is opened only on the first call, through the application context.
        if (instance == null) {
            instance = new PreferenceHelper();
            preferences = BaseApplication.getAppContext().getSharedPreferences("pref_local", Context.MODE_PRIVATE);
        }

        return instance;
    }

    public void saveLoginInfo(final LoginInfo entry) {
        preferences.edit().putString("login_info", JSON.toJSONString(entry)).apply();
    }

    public void saveDeviceId(final String deviceId) {
        preferences.edit().putString("device_id", deviceId).apply();
    }

    public String getDeviceId() {
        return preferences.getString("device_id", "");
    }

    public LoginInfo getLoginInfo() {
        // Returns null when nothing is stored; otherwise the stored JSON is parsed into a new
        // LoginInfo object.
        String infoJson = preferences.getString("login_info", null);
        if (infoJson != null) {
            LoginInfo info = JSON.parseObject(infoJson, LoginInfo.class);
            return info;
        }
        return null;
    }

    public void saveLoginUser(final String loginUser) {
        preferences.edit().putString("login_user", loginUser).apply();
    }

    public void saveLoginUserJpush(final String loginUser){
        preferences.edit().putString("login_user_jpush",loginUser).apply();
    }
    public String getLoginUserJpush(){
        return preferences.getString("login_user_jpush","");
    }

    public String getLoginUser() {
        return preferences.getString("login_user", null);
    }

    public void savePassword(final String loginPwd) {
        // loginPwd must be non-null. getBytes uses the platform default charset. DEFAULT flags
        // wrap lines and end with a newline, and getPassword decodes with the same flags.
        String s = Base64.encodeToString(loginPwd.getBytes(), Base64.DEFAULT);
        preferences.edit().putString("login_password", s).apply();
    }

    public String getPassword() {
        String password = preferences.getString("login_password", null);

        // An unset or empty value returns "" and never null.
        if (TextUtils.isEmpty(password))
            return "";
        password = new String(Base64.decode(password, Base64.DEFAULT));

        return password;
    }

    public void saveLogoutState(final int state) {
        preferences.edit().putInt("login_state", state).apply();
    }

    public int getLogoutState() {
        return preferences.getInt("login_state", 0);
    }

    public void saveBaseUrl(String url) {
        preferences.edit().putString("base_url", url).apply();
    }

    public String getBaseUrl() {
        return preferences.getString("base_url", "");
    }

    public void saveLogRecordCmd(String command) {
        preferences.edit().putString("command", command).apply();
    }

    public String getLogRecordCmd() {
        return preferences.getString("command", "logcat");
    }

    public void saveCompCopySimple(CompCopy compCopy) {
        // Writes the copy as given. Unlike saveCompCopy, it keeps no cached copy list and leaves
        // login info alone. Passing null to putString removes the key.
        preferences.edit().putString("comp_copy", (compCopy == null) ? null : JSON.toJSONString(compCopy)).apply();
    }

    public void saveCompCopy(CompCopy compCopy) {
        // If the stored copy list's first entry has a non-empty copy code, the stored list
        // replaces the incoming one. Example: stored list [A with code "01"] and incoming list [B]
        // saves the object with [A]. If there is no stored copy, or its first entry has no code,
        // the incoming list is kept.
        CompCopy cache = getCompCopy();
        if (cache != null && compCopy != null) {
            List<CompCopy.CopyBean> lst = cache.getCopys();
            if (lst != null && !lst.isEmpty()) {
                CompCopy.CopyBean cp = lst.get(0);
                if (cp != null && !TextUtils.isEmpty(cp.getCopyCode())) {
                    compCopy.setCopys(lst);
                }
            }
        }
        preferences.edit().putString("comp_copy", (compCopy == null) ? null : JSON.toJSONString(compCopy)).apply();


        // The company code is copied into the LoginInfo read from storage and pushed to
        // LoginInfoManager and the application. The stored LoginInfo itself is not rewritten here.
        // With a null compCopy this step is skipped.
        LoginInfo user = getLoginInfo();
        if (user != null && compCopy != null) {
            user.compCode = compCopy.getCompCode();
            LoginInfoManager.getInstance().setLoginInfo(user);
            BaseApplication.getAppContext().setLoginInfo(user);
        }

    }

    public CompCopy getCompCopy() {
        String json = preferences.getString("comp_copy", null);
        if (json != null) {
            CompCopy result = JSON.parseObject(json, CompCopy.class);
            return result;
        }
        return null;
    }

    public CompCopy.CopyBean getCopyBean() {
        CompCopy compBean = this.getCompCopy();
        if (compBean != null && compBean.getCopys() != null && compBean.getCopys().size() > 0) {
            // Only the first entry of the copy list is ever returned. A missing or empty list
            // returns null.
            CompCopy.CopyBean copyBean = compBean.getCopys().get(0);
            return copyBean;
        }
        return null;
    }

    /**
     * 记录一级、二级子公司
     */
    public void saveEquipGs(EquipGs erpGs) {
        // erpGs must be non-null. Code and name are written in two separate edits.
        preferences.edit().putString("equipgs_attcode", erpGs.getAttCode()).apply();
        preferences.edit().putString("equipgs_attname", erpGs.getAttName()).apply();
    }

    /**
     * 获取一级/二级子公司code
     */
    public String getAttCode() {
        return preferences.getString("equipgs_attcode", "");
    }

    /**
     * 获取一级/二级子公司名称
     */
    public String getAttName() {
        return preferences.getString("equipgs_attname", "");
    }

    public void removeAttNameAndCode(){
        preferences.edit().remove("equipgs_attcode").apply();
        preferences.edit().remove("equipgs_attname").apply();
        // Power is removed as well, so afterwards getErpGsPower reads the default -1, which masks
        // to 15.
        preferences.edit().remove("equipgs_power").apply();
    }

    public void loginOut(){
        // saveCompCopy(null) removes the copy key and skips the login-info update, because
        // compCopy is null.
        saveCompCopy(null);
        saveLoginInfo(null);
    }

    public void saveErpGsPower(int power){
        // 16 is ORed in and the getter keeps only the low four bits. For example, power 3 is
        // stored as 19 and read back as 3. Any bits of power above the low four are lost.
        preferences.edit().putInt("equipgs_power",16|power).apply();
    }

    public int getErpGsPower(){
      int complex = preferences.getInt("equipgs_power",-1);
        // A missing key gives -1, and -1 & 0x0f is 15.
        return complex&0x0f;
    }

    public void savePatternLock(String pattern){
        // pattern must be non-null. NO_PADDING drops the '=' padding, but line wrapping is still
        // on; getPatternLock decodes with DEFAULT flags.
        String s = Base64.encodeToString(pattern.getBytes(), Base64.NO_PADDING);
        preferences.edit().putString("pattern_lock", s).apply();
    }

    public String getPatternLock(){
        String pattern = preferences.getString("pattern_lock", "");

        if (TextUtils.isEmpty(pattern))
            return "";
        pattern = new String(Base64.decode(pattern, Base64.DEFAULT));
        return pattern;
    }

    public boolean isNeedErpGsPower(){
        int power = getErpGsPower();
        // Returns false only when the masked power is 0 or 3. An unset power reads as 15, so it
        // returns true.
        return power!=0 && power!=3 ;
    }
}
