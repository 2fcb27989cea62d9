/*
 * Generic response envelope: result carries payload T, alongside status and message.
 */
package com.welvitix.base.framework.bean;

public class Response<T> {
	public String token;
	public String message;
	public String notification;
	public int status;
	public T result;
	public String engineerMobile;
}
