/*
 * Three public lists of address and version pairs, one list per field.
 */
package com.welvitix.base.framework.bean;

import java.util.List;

public class HxUpdateBean {
    public List<HxUpdateItem> choujian;
    public List<HxUpdateItem> erjiku;
    public List<HxUpdateItem> jianhuo;

    public static class HxUpdateItem {
        public String addr;
        public String version;
    }
}
