package com.welvitix.base.framework.network.entity;

/** Answer of binding a hospital account to a cloud alias: the cloud user's id. */
public class NetBindAliasEntity extends NetBaseEntity {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
