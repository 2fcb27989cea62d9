/*
 * A serializable bean of twelve String fields, each with a getter and setter that read and write
 * it unchanged. Nothing is checked, parsed or derived, and any field that is never set stays null.
 */
package com.welvitix.base.framework.network.entity;

import java.io.Serializable;

/** A hospital that a cloud account may sign in at, with its address and the account there. */
public class CloudHospitalEntity implements Serializable {
    private String id;
    private String name;
    /**
     * Kept as text with no parsing, so whatever form the server sends is what callers get.
     */
    private String ipAddress;
    /**
     * A String, not a boolean, so callers have to compare its text.
     */
    private String isEnc;
    private String type;
    private String userName;
    /**
     * A String here, while AuthEntity's userType is an int, so moving a value between the two
     * needs a conversion.
     */
    private String userType;
    private String account;
    private String userId;
    private String idCard;
    private String realName;
    /**
     * Also text; any comparison against it is a string comparison.
     */
    private String serverType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIsEnc() {
        return isEnc;
    }

    public void setIsEnc(String isEnc) {
        this.isEnc = isEnc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }
}
