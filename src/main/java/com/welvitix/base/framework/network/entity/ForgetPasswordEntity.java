/*
 * Carries the state of a password-reset flow as one Serializable object: a list of hospital
 * entries, a password-change config, one chosen hospital entry and an account string. The
 * accessors only store and return references, with no checks.
 */
package com.welvitix.base.framework.network.entity;

import com.welvitix.base.framework.bean.SysPasswordChangeConfig;

import java.io.Serializable;
import java.util.List;

public class ForgetPasswordEntity implements Serializable{

    private static final long serialVersionUID = 1L;

    private List<CloudHospitalEntity> list;

    private SysPasswordChangeConfig config;
    
    /**
     * Kept apart from list, and nothing here makes sure it is one of the list's elements.
     */
    private CloudHospitalEntity hospitalInfoEntity;
    
    private String account;

    public List<CloudHospitalEntity> getList() {
        return list;
    }

    public void setList(List<CloudHospitalEntity> list) {
        this.list = list;
    }

    public SysPasswordChangeConfig getConfig() {
        return config;
    }

    public void setConfig(SysPasswordChangeConfig config) {
        this.config = config;
    }

    public CloudHospitalEntity getHospitalInfoEntity() {
        return hospitalInfoEntity;
    }

    public void setHospitalInfoEntity(CloudHospitalEntity hospitalInfoEntity) {
        this.hospitalInfoEntity = hospitalInfoEntity;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
