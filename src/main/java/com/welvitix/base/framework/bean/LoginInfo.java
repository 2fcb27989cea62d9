/*
 * Holds the signed-in user's profile, duties, and department and store lists. hasPermission and
 * clearCenterDuty both work on the userDuty array. clearCenterDuty drops every duty whose key is
 * "check", ignoring case, and adds an "input" duty. Dept and Store supply name and code to
 * SelectDialogFragment through its item interface.
 */
package com.welvitix.base.framework.bean;

import com.welvitix.base.framework.widget.SelectDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginInfo {
    public String account;
    public String accountName;
    public String empName;
    public String idCode;
    public String realName;
    public String workPhone;
    public String mobilePhone;
    public String doctorId;
    public String deptId;
    public String deptName;
    public Duty[] userDuty;
    public String compCode;
    public String copyCode;
    public String userId;
    public String password;
    public String serverAliasName;
    public String empStatusId;
    public String empStatusName;
    public int empId;
    public String empTypeId;
    public String empTypeName;
    public String cloudUserId;
    public String interfaceVersion;
    /**
     * 是否需要密码修改
     */
    public String pswchange;
    public String pswstrong;
    public String pswcheck;
    public String loginUrl;
    public String hospitalName;
    public String newServerPort;



    /**
     * Defaults to 1 unless login data sets another value.
     */
    public int platformType = 1;
    /**
     * Starts empty rather than null, so string calls on it need no null check.
     */
    public String loginType = "";
    /**
     * 用戶科室列表
     */
    public List<Dept> deptList = new ArrayList<>();

    /**
     * Starts empty rather than null, like deptList.
     */
    public List<Store> storeList = new ArrayList<>();

    public static class Duty {
        public String key;
        public String value;

        public Duty() {
        }

        public Duty(String key, String value) {
            this.key = key;
            this.value = value;
        }

    }



    /**
     * 是否有系统权限
     * 用户权限为空或仅有check权限时返回 {@code false}
     * @return
     */
    public boolean hasPermission(){
        // Example: a single duty keyed "CHECK" gives false, while one keyed "input" gives true.
        if(userDuty==null || userDuty.length==0 || (userDuty.length==1 && "check".equalsIgnoreCase(userDuty[0].key))){
            return false;
        }
        return  true;
    }


    /**
     * 清除在中心系统中不具有的权限
     */
    public void clearCenterDuty(){
        // Null userDuty is left as it is, and then no "input" duty is added.
        if(userDuty!=null){
            // Arrays.asList is fixed-size, so its items are copied into an ArrayList that allows
            // add and remove.
            List<Duty> list=Arrays.asList(userDuty);
            ArrayList<Duty> lst=new ArrayList<>();
            lst.addAll(list);
            lst.add(new Duty("input","填报"));
            ArrayList<Duty> delt=new ArrayList<>();
            for (int i = 0; i < lst.size(); i++) {
                // Key match ignores case, so "Check" is removed too.
                if("check".equalsIgnoreCase(lst.get(i).key)){
                    delt.add(lst.get(i));
                }
            }
            // Duty does not override equals, so removeAll matches the same objects collected in
            // delt.
            lst.removeAll(delt);
            userDuty= new Duty[lst.size()];
            // Example: [A, check] becomes [A, check, input], then [A, input] after removal, and
            // [input, A] after reversing, so the added duty comes first.
            Collections.reverse(lst);
            lst.toArray(userDuty);
        }
    }

    /**
     * Serializable, unlike Store, so a Dept can be put into a Bundle or Intent as it is.
     */
    public static class Dept implements Serializable, SelectDialogFragment.SelectItemInter {
        public Dept(String deptCode, String deptName, String spell) {
            this.deptCode = deptCode;
            this.deptName = deptName;
            this.spell = spell;
        }

        public Dept() {
        }
        public String deptCode;
        public String deptName;
        public String spell;

        @Override
        public String getShowName() {
            return deptName;
        }

        @Override
        public String getShowCode() {
            return deptCode;
        }
    }

    /**
     * Lists this store in the selection dialog by name, with storeCode as its code.
     */
    public static class Store implements SelectDialogFragment.SelectItemInter{
        public Store(String storeCode, String storeName,int storeId) {
            this.storeCode = storeCode;
            this.storeName = storeName;
            this.storeId = storeId;
        }

        public Store() {
        }

        public String storeCode;
        public String storeName;
        public int storeId;

        @Override
        public String getShowName() {
            return storeName;
        }

        @Override
        public String getShowCode() {
            return storeCode;
        }
    }
}
