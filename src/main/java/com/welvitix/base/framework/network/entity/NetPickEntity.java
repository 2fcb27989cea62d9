/*
 * Models a pick response as a two-level tree: the outer object holds a list of pick headers, and
 * each header holds its own list of item lines. Both nested classes are static, so they can be
 * created without an outer instance. Every level declares Serializable with the same
 * serialVersionUID, so the whole tree can pass through Java serialization together. Accessors only
 * store and return references, and nothing is copied or checked.
 */
package com.welvitix.base.framework.network.entity;

import java.io.Serializable;
import java.util.List;

public class NetPickEntity extends NetBaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;


    private List<PickResultEntity> result;

    public List<PickResultEntity> getResult() {
        return result;
    }

    public void setResult(List<PickResultEntity> result) {
        this.result = result;
    }

    public static class PickResultEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A primitive id, so a missing value reads as 0 and cannot be told apart from a real 0.
         */
        private int id;
        private String pickNo;
        /**
         * Dates are kept as the raw strings received, so sorting or comparing them depends on
         * their text format.
         */
        private String makeDate;
        private String makeUser;
        private String pickEmp;
        private String note;
        private String outAppName;
        private String outDeptName;
        private String outStoreName;
        /**
         * Can be null or empty independently of the header, so code walking the lines must handle
         * both cases.
         */
        private List<MatePickDetailsEntity> matePickDetails;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPickNo() {
            return pickNo;
        }

        public void setPickNo(String pickNo) {
            this.pickNo = pickNo;
        }

        public String getMakeDate() {
            return makeDate;
        }

        public void setMakeDate(String makeDate) {
            this.makeDate = makeDate;
        }

        public String getMakeUser() {
            return makeUser;
        }

        public void setMakeUser(String makeUser) {
            this.makeUser = makeUser;
        }

        public String getPickEmp() {
            return pickEmp;
        }

        public void setPickEmp(String pickEmp) {
            this.pickEmp = pickEmp;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getOutAppName() {
            return outAppName;
        }

        public void setOutAppName(String outAppName) {
            this.outAppName = outAppName;
        }

        public String getOutDeptName() {
            return outDeptName;
        }

        public void setOutDeptName(String outDeptName) {
            this.outDeptName = outDeptName;
        }

        public String getOutStoreName() {
            return outStoreName;
        }

        public void setOutStoreName(String outStoreName) {
            this.outStoreName = outStoreName;
        }

        public List<MatePickDetailsEntity> getMatePickDetails() {
            return matePickDetails;
        }

        public void setMatePickDetails(List<MatePickDetailsEntity> matePickDetails) {
            this.matePickDetails = matePickDetails;
        }

        /**
         * Nested inside PickResultEntity, so code outside refers to it as
         * PickResultEntity.MatePickDetailsEntity.
         */
        public static class MatePickDetailsEntity implements Serializable {
            /**
             * Fixed at 1L like the other levels, so changing field types without changing it can
             * break the reading of objects serialized before.
             */
            private static final long serialVersionUID = 1L;
            private int id;
            /**
             * Stored as a plain number, and nothing here checks that it matches the id of the
             * header whose list holds this line.
             */
            private int mainId;
            private String invCode;
            /**
             * The three quantities appNum, remainNum and storeNum are ints, unlike the float
             * amounts in GoodsInfo, so fractional values cannot be held here.
             */
            private int appNum;
            private String note;
            private int remainNum;
            private int storeNum;
            private String invOrder;
            private String invName;
            /**
             * Free text, and no conversion between units is done here.
             */
            private String meterageUnit;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getMainId() {
                return mainId;
            }

            public void setMainId(int mainId) {
                this.mainId = mainId;
            }

            public String getInvCode() {
                return invCode;
            }

            public void setInvCode(String invCode) {
                this.invCode = invCode;
            }

            public int getAppNum() {
                return appNum;
            }

            public void setAppNum(int appNum) {
                this.appNum = appNum;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public int getRemainNum() {
                return remainNum;
            }

            public void setRemainNum(int remainNum) {
                this.remainNum = remainNum;
            }

            public int getStoreNum() {
                return storeNum;
            }

            public void setStoreNum(int storeNum) {
                this.storeNum = storeNum;
            }

            public String getInvOrder() {
                return invOrder;
            }

            public void setInvOrder(String invOrder) {
                this.invOrder = invOrder;
            }

            public String getInvName() {
                return invName;
            }

            public void setInvName(String invName) {
                this.invName = invName;
            }

            public String getMeterageUnit() {
                return meterageUnit;
            }

            public void setMeterageUnit(String meterageUnit) {
                this.meterageUnit = meterageUnit;
            }
        }
    }
}
