/*
 * Serializable menu entry holding an icon id, a count, a label and keys.
 */
package com.welvitix.base.framework.bean;

import java.io.Serializable;

public class MenuItem implements Serializable {

	private static final long serialVersionUID = 1L;
	public int menuIcon;
	public int count;
	public String value;
	public String keys;

	public MenuItem() {}
	/**
	 * Copies all four fields into a new item.
	 */
	public MenuItem(MenuItem copy){
		this.menuIcon = copy.menuIcon;
		this.value = copy.value;
		this.count = copy.count;
		this.keys = copy.keys;
	}
}
