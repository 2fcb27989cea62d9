/*
 * Holds approval status codes as string constants in the nested StatusCode class, so callers
 * compare against names rather than literal strings.
 */
package com.welvitix.libs;

public class Constants {
	public static final class StatusCode {
		public static final String APPROVE_DAISHENPI = "10";
		
		// 审批中
		public static final String APPROVE_SHENPIZHONG = "20";
		
		/**
		 * Two codes, "90" and "0", share this name prefix, and the TONGGUO names below map three
		 * codes to one prefix.
		 */
		public static final String APPROVE_XINJIAN1 = "90";
		public static final String APPROVE_XINJIAN2 = "0";
		public static final String APPROVE_ZHONGZHI = "80";

		public static final String APPROVE_TONGGUO1 = "40";
		public static final String APPROVE_TONGGUO2 = "50";
		public static final String APPROVE_TONGGUO3 = "70";

		// 未通过
		public static final String APPROVE_WEITONGGUO = "30";

	}


}
