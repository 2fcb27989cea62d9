/*
 * Holds one form table's settings plus the list of field beans shown for it. Most settings are
 * package-private and reached through getters and setters; rid, empId, empIdEx, turnoverId and
 * item are public fields. fastjson leaves item out of output, so serializing this bean sends only
 * the table settings.
 */
package com.welvitix.base.framework.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ChangeableMainItemBean {
    /**
     * 模板id 用作判断
     */
    long formDirId;


    /**
     * 主表id属性,用于存储主表id
     */
    String idField;
    /**
     * id
     */
    public String rid;

    /**
     * Numeric table id, kept apart from the string tableId below.
     */
    long formTableId;
    int cardType;
    String tableId;
    String tableName;
    /**
     * 用于记录人员选择器中外部id
     */
    public String empId;
    /**
     * 用于记录人员选择器中外部id
     */
    public String empIdEx;

    /**
     * 表明周转字段
     */
    public String turnoverId;

    String pidField;


    int formTableIndex;

    String tableTitle;

    /**
     * Stored as an int rather than a boolean, as are isSys and isShow, so callers compare it with
     * numbers.
     */
    int isMain;

    int isSys;

    int isShow;
    /**
     * 具体内容
     */
    @JSONField(serialize = false)
    public ArrayList<ChangeableChildItemBean> item;

    public long getFormDirId() {
        return formDirId;
    }

    public void setFormDirId(long formDirId) {
        this.formDirId = formDirId;
    }

    public String getIdField() {
        return idField;
    }

    public void setIdField(String idField) {
        this.idField = idField;
    }

    public long getFormTableId() {
        return formTableId;
    }

    public void setFormTableId(long formTableId) {
        this.formTableId = formTableId;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getPidField() {
        return pidField;
    }

    public void setPidField(String pidField) {
        this.pidField = pidField;
    }

    public int getFormTableIndex() {
        return formTableIndex;
    }

    public void setFormTableIndex(int formTableIndex) {
        this.formTableIndex = formTableIndex;
    }

    public String getTableTitle() {
        return tableTitle;
    }

    public void setTableTitle(String tableTitle) {
        this.tableTitle = tableTitle;
    }

    public int getIsMain() {
        return isMain;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public int getIsSys() {
        return isSys;
    }

    public void setIsSys(int isSys) {
        this.isSys = isSys;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    /**
     * Returns the list itself, not a copy; it is null until set, since the field has no
     * initializer.
     */
    public ArrayList<ChangeableChildItemBean> getItem() {
        return item;
    }

    /**
     * Stores the caller's list by reference, so later changes to it show here.
     */
    public void setItem(ArrayList<ChangeableChildItemBean> item) {
        this.item = item;
    }
}
