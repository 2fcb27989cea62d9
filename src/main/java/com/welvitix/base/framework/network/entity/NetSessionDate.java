/*
 * Holds the logged-in user's session fields, and each field of the nested LoginDate starts as an
 * empty string, so an unset field reads as empty text, though loginUser itself may still be null.
 */
package com.welvitix.base.framework.network.entity;

public class NetSessionDate extends NetBaseEntity {

    public LoginDate loginUser;

    public static class LoginDate {
        public String account="";
        public String acctMonth="";
        public String acctYear="";
        public String compCode="";
        public String compName="";
        public String copyCode="";
        public String deptCode="";
        public String deptId="";
        public String empCode="";
        public String ip="";
        public String isDba="";
        public String lastMod="";
        public String lastModName="";
        public String name="";
        public String sjAccount="";
        public String userId="";
        public String loginDate_str="";
    }
}
