package com.welvitix.base.framework.network.entity;

/** The answer envelope {status, message, result}. */
public class NetBase2Entity<T> extends NetBaseEntity {
    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
