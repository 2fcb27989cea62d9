/*
 * Models a response whose result is a list of order records with equipment, failure, finding,
 * planning, return and status fields. Most fields are public and also have getters and setters,
 * and both paths read and write the same field with no added logic. The one exception is findPsn,
 * which is private and reachable only through its accessors.
 */
package com.welvitix.base.framework.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 维修工单接口实体.实现{@link Serializable}
 */
public class NetWorkOrderEntity extends NetBaseEntity implements Serializable {

    /**
     * Null until set, and because the outer class declares no serialVersionUID, Java derives one
     * from its shape.
     */
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    /**
     * Static and Serializable with a fixed id, so records can be created and serialized without an
     * outer instance.
     */
    public static class ResultEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        public String state_note;
        public String planEndTime;
        /**
         * A long, so ids beyond the int range fit, and a missing value reads as 0.
         */
        public long woHId;
        public String backNote;
        public String findTime;
        public String equipId;
        /**
         * The only private field here, so code outside the class can reach it only through
         * getFindPsn and setFindPsn.
         */
        private String findPsn;
        public String findDepartment;
        public String planBeginTime;
        public String operateTime;
        public String equipName;
        public String equipCode;
        public String isBack;
        /**
         * Stored as a single string, and nothing here splits or validates it.
         */
        public String failurePic;
        public String failureDesc;
        /**
         * A primitive int that defaults to 0 when unset, while the related isBack and state_note
         * are strings that may be null.
         */
        public int status;

        public String getPlanBeginTime() {
            return planBeginTime;
        }

        public void setPlanBeginTime(String planBeginTime) {
            this.planBeginTime = planBeginTime;
        }

        public String getPlanEndTime() {
            return planEndTime;
        }

        public void setPlanEndTime(String planEndTime) {
            this.planEndTime = planEndTime;
        }

        public String getOperateTime() {
            return operateTime;
        }

        public void setOperateTime(String operateTime) {
            this.operateTime = operateTime;
        }

        public long getWoHId() {
            return woHId;
        }

        public void setWoHId(long woHId) {
            this.woHId = woHId;
        }

        public String getEquipId() {
            return equipId;
        }

        public void setEquipId(String equipId) {
            this.equipId = equipId;
        }

        public String getEquipCode() {
            return equipCode;
        }

        public void setEquipCode(String equipCode) {
            this.equipCode = equipCode;
        }

        public String getEquipName() {
            return equipName;
        }

        public void setEquipName(String equipName) {
            this.equipName = equipName;
        }

        public String getFailureDesc() {
            return failureDesc;
        }

        public void setFailureDesc(String failureDesc) {
            this.failureDesc = failureDesc;
        }

        public String getFailurePic() {
            return failurePic;
        }

        public void setFailurePic(String failurePic) {
            this.failurePic = failurePic;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getFindTime() {
            return findTime;
        }

        public void setFindTime(String findTime) {
            this.findTime = findTime;
        }

        public String getFindDepartment() {
            return findDepartment;
        }

        public void setFindDepartment(String findDepartment) {
            this.findDepartment = findDepartment;
        }

        public String getFindPsn() {
            return findPsn;
        }

        public void setFindPsn(String findPsn) {
            this.findPsn = findPsn;
        }

        public String getIsBack() {
            return isBack;
        }

        public void setIsBack(String isBack) {
            this.isBack = isBack;
        }

        /**
         * The accessor names keep the underscore, so the bean property is state_note rather than a
         * camel-case name.
         */
        public String getState_note() {
            return state_note;
        }

        public void setState_note(String state_note) {
            this.state_note = state_note;
        }

        public String getBackNote() {
            return backNote;
        }

        public void setBackNote(String backNote) {
            this.backNote = backNote;
        }
    }
}
