/*
 * Models a paged response whose result holds page and item totals, plus a taskInfo list of bill
 * records carrying equipment, department, unit, time and cost fields.
 */
package com.welvitix.base.framework.network.entity;

import java.io.Serializable;
import java.util.List;

public class NetWbzkBillEntity extends NetBaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private RespEntity result;

    public RespEntity getResult() {
        return result;
    }

    public void setResult(RespEntity result) {
        this.result = result;
    }

    /**
     * Serializable without a serialVersionUID, so Java computes one from the shape of the class,
     * and any field change alters it.
     */
    public static class RespEntity implements Serializable {
        public int pageTotal;
        /**
         * 返回的taskInfo数据的个数
         */
        public int totalNum;
        public List<ResultEntity> taskInfo;
    }

    /**
     * Declared at the outer level rather than inside RespEntity, so it is named
     * NetWbzkBillEntity.ResultEntity.
     */
    public static class ResultEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        public String countdownDays;
        public String internalDepartName;
        public String equiSize;
        public String externalUnitName;
        public String beginTime;
        public String totalStandardRate;
        public String equiModel;
        public String equipCode;
        public String id;
        public String externalUnit;
        public String endTime;
        /**
         * Cost and rate values are strings, so any total must parse them first, and billType is
         * the only numeric field.
         */
        public String totalCost;
        public String compName;
        public String equipName;
        public String deptId;
        public String labourCost;
        public String deptName;
        public String internalDepart;
        public String billName;
        public int billType;
        public String equipId;
        public String serviceEng;
        public String compCode;
        public String sparepartCost;
        public String billCode;
    }
}
