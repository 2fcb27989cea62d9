/*
 * Name and code pair for one selectable option; it is also the element type parceled inside
 * ChangeableChildItemBean. Its Parcel layout is name then code. Android rebuilds each element
 * through CREATOR in that same order, so both sides must change together.
 */
package com.welvitix.base.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectItemData implements Parcelable {
    public String name;
    public String code;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * name is written before code; the Parcel constructor reads them back in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
    }

    public SelectItemData() {
    }

    /**
     * Used only by CREATOR; reads must match the write order.
     */
    protected SelectItemData(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
    }

    public static final Parcelable.Creator<SelectItemData> CREATOR = new Parcelable.Creator<SelectItemData>() {
        @Override
        public SelectItemData createFromParcel(Parcel source) {
            return new SelectItemData(source);
        }

        @Override
        public SelectItemData[] newArray(int size) {
            return new SelectItemData[size];
        }
    };
}
