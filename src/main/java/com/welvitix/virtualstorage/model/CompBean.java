/*
 * Plain holder pairing a company's name and code with a list of CopyBean entries, each carrying
 * its own code and name; the list is stored and returned as given.
 */
package com.welvitix.virtualstorage.model;

import java.util.List;

/**
 * 企业和拷贝对象
 */
public class CompBean {
    String compName;
    String compCode;
    List<CopyBean> copys;

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getCompCode() {
        return compCode;
    }

    public void setCompCode(String compCode) {
        this.compCode = compCode;
    }

    public List<CopyBean> getCopys() {
        return copys;
    }

    public void setCopys(List<CopyBean> copys) {
        this.copys = copys;
    }

    /**
     * CopyBean is an inner, non-static class, so every instance needs an enclosing CompBean, e.g.
     * compBean.new CopyBean().
     */
    public class CopyBean{
        String copyCode;
        String copyName;

        public String getCopyName() {
            return copyName;
        }

        public void setCopyName(String copyName) {
            this.copyName = copyName;
        }

        public String getCopyCode() {
            return copyCode;
        }

        public void setCopyCode(String copyCode) {
            this.copyCode = copyCode;
        }
    }
}
