/*
 * Models a response whose result is a list of bill records, each with an id, code, type, maker,
 * amount, apply flag, dates and a summary. The outer class adds this list to what it inherits from
 * NetBaseEntity. Both levels are Serializable, so the whole object can be written with Java
 * serialization provided the list and its elements are. Accessors store and return values
 * unchanged.
 */
package com.welvitix.base.framework.network.entity;

import java.io.Serializable;
import java.util.List;

public class NetCostOfApproveEntity extends NetBaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * May be null if never set, and the getter returns this same list, so changes made by callers
     * show up here.
     */
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    /**
     * Declared static and Serializable on its own, since every element reachable from the outer
     * object must be serializable.
     */
    public static class ResultEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * A primitive, so an absent value reads as 0 rather than null.
         */
        private int billId;
        private String billCode;
        private String billType;
        private String makePsn;
        private String makePsnName;
        /**
         * Held as text, so any sum or comparison must parse it first.
         */
        private String money;
        private String isApply;
        private String typeCode;
        private String sendDate;
        private String dealDate;
        private String summary;

        public String getMakePsnName() {
            return makePsnName;
        }

        public void setMakePsnName(String makePsnName) {
            this.makePsnName = makePsnName;
        }

        public String getSendDate() {
            return sendDate;
        }

        public void setSendDate(String sendDate) {
            this.sendDate = sendDate;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getBillType() {
            return billType;
        }

        public void setBillType(String billType) {
            this.billType = billType;
        }

        public String getMakePsn() {
            return makePsn;
        }

        public void setMakePsn(String makePsn) {
            this.makePsn = makePsn;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getIsApply() {
            return isApply;
        }

        public void setIsApply(String isApply) {
            this.isApply = isApply;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public int getBillId() {
            return billId;
        }

        public void setBillId(int billId) {
            this.billId = billId;
        }

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }

        public String getDealDate() {
            return dealDate;
        }

        public void setDealDate(String dealDate) {
            this.dealDate = dealDate;
        }
    }
}
