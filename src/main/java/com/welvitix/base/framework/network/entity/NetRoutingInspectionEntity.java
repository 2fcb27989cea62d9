/*
 * Models a response listing inspection tasks, each a flat record of counts, codes, names, plan
 * times and status values. Six fields are typed Object, so whatever value fills them is stored as
 * it is, and callers must test its runtime type before use. The outer class declares no
 * serialVersionUID, while the nested record fixes its own at 1L.
 */
package com.welvitix.base.framework.network.entity;

import java.io.Serializable;
import java.util.List;

public class NetRoutingInspectionEntity extends NetBaseEntity implements Serializable {

    /**
     * Null until set, and the getter hands back this same list.
     */
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    /**
     * A static nested class, so records can be built without an outer instance. Each record in the
     * list must be serializable for the outer object to be serializable.
     */
    public static class ResultEntity implements Serializable {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;
        /**
         * The int counters default to 0 when no value is set, so an absent count and a real zero
         * look the same.
         */
        private int equipTotal;
        /**
         * Typed Object, so Java serialization of this record fails at runtime if the value held
         * here is not itself serializable.
         */
        private Object postId;
        private String taskDate;
        private Object classTeam;
        private Object modifyPsn;
        private int checkTaskHId;
        private String checkPsn;
        private String taskName;
        private String classShift;
        private String taskCode;
        private int sitesTotal;
        private int checkitemTotal;
        private String lineCode;
        /**
         * Also typed Object, so no numeric or duration type is enforced here; cast it only after
         * checking its type.
         */
        private Object provisionTimeCost;
        /**
         * A String flag, not a boolean, and this class does not fix which values it may take.
         */
        private String isFinish;
        /**
         * Plan times are raw strings, and nothing here parses them or checks that the begin time
         * comes before the end time.
         */
        private String planBeginTime;
        private String planEndTime;
        private String lineName;
        private int roundsNum;
        private int counts;
        private Object billState;
        /**
         * Unlike the fields around it, this name has an underscore, so its accessors are
         * getPost_name and setPost_name. Renaming the field changes the property name that
         * bean-based tools see.
         */
        private Object post_name;
        /**
         * A primitive id kept alongside the string lineCode and lineName, and the three are stored
         * independently with no consistency check.
         */
        private int lineId;

        public int getEquipTotal() {
            return equipTotal;
        }

        public void setEquipTotal(int equipTotal) {
            this.equipTotal = equipTotal;
        }

        public Object getPostId() {
            return postId;
        }

        public void setPostId(Object postId) {
            this.postId = postId;
        }

        public String getTaskDate() {
            return taskDate;
        }

        public void setTaskDate(String taskDate) {
            this.taskDate = taskDate;
        }

        public Object getClassTeam() {
            return classTeam;
        }

        public void setClassTeam(Object classTeam) {
            this.classTeam = classTeam;
        }

        public Object getModifyPsn() {
            return modifyPsn;
        }

        public void setModifyPsn(Object modifyPsn) {
            this.modifyPsn = modifyPsn;
        }

        public int getCheckTaskHId() {
            return checkTaskHId;
        }

        public void setCheckTaskHId(int checkTaskHId) {
            this.checkTaskHId = checkTaskHId;
        }

        public String getCheckPsn() {
            return checkPsn;
        }

        public void setCheckPsn(String checkPsn) {
            this.checkPsn = checkPsn;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getClassShift() {
            return classShift;
        }

        public void setClassShift(String classShift) {
            this.classShift = classShift;
        }

        public String getTaskCode() {
            return taskCode;
        }

        public void setTaskCode(String taskCode) {
            this.taskCode = taskCode;
        }

        public int getSitesTotal() {
            return sitesTotal;
        }

        public void setSitesTotal(int sitesTotal) {
            this.sitesTotal = sitesTotal;
        }

        public int getCheckitemTotal() {
            return checkitemTotal;
        }

        public void setCheckitemTotal(int checkitemTotal) {
            this.checkitemTotal = checkitemTotal;
        }

        public String getLineCode() {
            return lineCode;
        }

        public void setLineCode(String lineCode) {
            this.lineCode = lineCode;
        }

        public Object getProvisionTimeCost() {
            return provisionTimeCost;
        }

        public void setProvisionTimeCost(Object provisionTimeCost) {
            this.provisionTimeCost = provisionTimeCost;
        }

        public String getIsFinish() {
            return isFinish;
        }

        public void setIsFinish(String isFinish) {
            this.isFinish = isFinish;
        }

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

        public String getLineName() {
            return lineName;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public int getRoundsNum() {
            return roundsNum;
        }

        public void setRoundsNum(int roundsNum) {
            this.roundsNum = roundsNum;
        }

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public Object getBillState() {
            return billState;
        }

        public void setBillState(Object billState) {
            this.billState = billState;
        }

        public Object getPost_name() {
            return post_name;
        }

        public void setPost_name(Object post_name) {
            this.post_name = post_name;
        }

        public int getLineId() {
            return lineId;
        }

        public void setLineId(int lineId) {
            this.lineId = lineId;
        }
    }
}
