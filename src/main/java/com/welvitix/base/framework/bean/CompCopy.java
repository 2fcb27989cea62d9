/*
 * Company name and code plus a list of copy entries, each with its own name and code. Only
 * compName and compCode go through a Parcel. A bean rebuilt from one has copys null, so callers
 * must check copys before using it.
 */
package com.welvitix.base.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CompCopy implements Parcelable {
    /**
     * compName : 测试医院
     * compCode : WHY002
     */


    String compName;
    /**
     * Parceled right after compName; the Parcel constructor reads them in that order.
     */
    String compCode;
    /**
     * copyName : 测试医院
     * copyCode : 01
     */

    List<CopyBean> copys;

    public CompCopy() {
    }

    /**
     * Reads the two strings in write order and leaves copys null.
     */
    public CompCopy(Parcel in) {
        compName = in.readString();
        compCode = in.readString();
    }

    /**
     * Android uses this to rebuild beans and arrays of beans from a Parcel.
     */
    public static final Creator<CompCopy> CREATOR = new Creator<CompCopy>() {
        @Override
        public CompCopy createFromParcel(Parcel in) {
            return new CompCopy(in);
        }

        @Override
        public CompCopy[] newArray(int size) {
            return new CompCopy[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(compName);
        dest.writeString(compCode);
    }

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
     * Plain holder, not Parcelable, which is why the list of these is left out of the Parcel.
     */
    public static class CopyBean {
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

        String copyName;
        String copyCode;
    }
}
