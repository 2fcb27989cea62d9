/*
 * Wraps a business-type code string and, when constructed, maps the four known codes to a display
 * name; any other code leaves typeName null. Both fields stay mutable, and setTypeCode does not
 * recompute the name.
 */
package com.welvitix.virtualstorage.model;

import java.io.Serializable;

/**
 * 业务类型
 */
public class BusiType implements Serializable {

    public static final String OUT = "2"; //出库
    public static final String BACK = "22"; //退库
    public static final String MOVE = "13"; //移库确认
    public static final String MOVE_OUT = "14"; //移出

    private String typeCode;

    private String typeName;

    public BusiType(String typeCode){
        this.typeCode = typeCode;
        // Switching on a String calls its hashCode, so a null typeCode throws NullPointerException
        // here.
        switch (typeCode){
            case OUT:
                typeName = "出库";
                break;
            case BACK:
                typeName = "退库";
                break;
            case MOVE:
                typeName = "移库确认";
                break;
            case MOVE_OUT:
                typeName = "移出";
                break;
        }
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
