/*
 * Serializable equipment record: codes, names, unit, stock figures held as strings, a
 * business-type code, two int limits, a shortage flag and a list of InvFactoryCode. MateDao stores
 * the first ten fields in the MATE table and rebuilds objects through the ten-argument
 * constructor; isNotEnough and barList exist only in memory.
 */
package com.welvitix.virtualstorage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 器材
 */
public class Mate implements Serializable{

    /**
     * Changing this value makes previously serialized Mate objects fail to deserialize with
     * InvalidClassException.
     */
    public final static long serialVersionUID = 2L;

    private Long mateId;
    private String invCode; //器材编码
    private String invName; //器材名称
    private String invModel; //器材型号
    private String unitName; //单位名称
    private String curAmount; //当前库存
    private String amount; //实物
    private String busiType; //业务类型
    private boolean isNotEnough; //实物是否超过可用库存
    private int stock_secu; //安全库存
    private int high_limit; //库存上限
    private List<InvFactoryCode> barList; //器材包含的二维码对象

    /**
     * Unlike the no-argument constructor, this leaves amount null, so toString prints null for it
     * and MateDao writes a NULL AMOUNT.
     */
    public Mate(String invCode, String invName) {
        this.invCode = invCode;
        this.invName = invName;
    }

    /**
     * amount starts as the string "0" so a new record has a quantity before any is entered; every
     * other field stays null, false or 0.
     */
    public Mate(){
        amount = "0";
    }

    /**
     * Used by MateDao.readEntity with arguments in column order; isNotEnough stays false and
     * barList stays null.
     */
    public Mate(Long mateId, String invCode, String invName, String invModel, String unitName, String curAmount, String amount, String busiType, int stock_secu, int high_limit) {
        this.mateId = mateId;
        this.invCode = invCode;
        this.invName = invName;
        this.invModel = invModel;
        this.unitName = unitName;
        this.curAmount = curAmount;
        this.amount = amount;
        this.busiType = busiType;
        this.stock_secu = stock_secu;
        this.high_limit = high_limit;
    }

    public int getStock_secu() {
        return stock_secu;
    }

    public void setStock_secu(int stock_secu) {
        this.stock_secu = stock_secu;
    }

    public int getHigh_limit() {
        return high_limit;
    }

    public void setHigh_limit(int high_limit) {
        this.high_limit = high_limit;
    }


    public Long getMateId() {
        return this.mateId;
    }

    public void setMateId(Long mateId) {
        this.mateId = mateId;
    }

    public String getInvCode() {
        return this.invCode;
    }

    public void setInvCode(String invCode) {
        this.invCode = invCode;
    }

    public String getInvName() {
        return this.invName;
    }

    public void setInvName(String invName) {
        this.invName = invName;
    }

    public String getInvModel() {
        return this.invModel;
    }

    public void setInvModel(String invModel) {
        this.invModel = invModel;
    }

    public String getUnitName() {
        return this.unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCurAmount() {
        return this.curAmount;
    }

    public void setCurAmount(String curAmount) {
        this.curAmount = curAmount;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBusiType() {
        return this.busiType;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    public boolean isNotEnough() {
        return isNotEnough;
    }

    public void setNotEnough(boolean notEnough) {
        isNotEnough = notEnough;
    }

    public List<InvFactoryCode> getBarList() {
        return barList;
    }

    public void setBarList(List<InvFactoryCode> barList) {
        this.barList = barList;
    }

    /**
     * Joins name, code and amount with single spaces; null parts print as the text null, e.g. new
     * Mate("A1", "Bolt") gives "Bolt A1 null".
     */
    @Override
    public String toString() {
        return getInvName() + " " + getInvCode() + " " + getAmount();
    }
}
