/*
 * Serializable named menu group; serialVersionUID is fixed at 1.
 */
package com.welvitix.base.framework.bean;

import java.io.Serializable;
import java.util.List;

public class MenuGroup implements Serializable{

	private static final long serialVersionUID = 1L;
	public String key;
	public String groupName;
	public List<MenuItem> list;
}
