/*
 * Base of the answer envelopes; NetBase2Entity, NetBindAliasEntity and NetDownloadInfoEntity add a
 * result field to it.
 */
package com.welvitix.base.framework.network.entity;

import java.io.Serializable;

/** The answer envelope {status, message}; status 0 is success. */
public class NetBaseEntity implements Serializable {
    /**
     * 0 on a fresh instance, which is also the success value, so an envelope whose status was
     * never filled reads as success.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
