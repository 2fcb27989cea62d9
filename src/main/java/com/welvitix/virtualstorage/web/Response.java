/*
 * Generic response wrapper: status code, message and success flag as strings, plus a typed result
 * payload.
 */
package com.welvitix.virtualstorage.web;

/**
 * 接口响应实体：泛型
 */
public class Response<T> {

    /**
     * 接口返回状态码
     */
    public String status;
    /**
     * 接口返回消息
     */
    public String message;
    /**
     * 是否成功
     */
    public String isSuccess;

    public T result;

}
