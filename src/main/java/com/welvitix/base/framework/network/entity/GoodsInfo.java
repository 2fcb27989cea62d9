/*
 * Holds one delivery line for goods receipt, which travels as JSON through fastjson and between
 * Android components as a Parcelable. Fields marked @JSONField(serialize = false) are still filled
 * when parsing but are left out when writing. An upload therefore carries only checkId, detailId,
 * deliveryId, deliveryNo, confirmAmount and endAmount. writeToParcel and the Parcel constructor
 * must keep the same field order, and the two quantity getters derive receipt figures from amount,
 * endAmount and confirmAmount.
 */
package com.welvitix.base.framework.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @className: GoodsInfo
 */
public class GoodsInfo implements Parcelable {
    /**
     * 物流确认单Id
     */
    public String checkId;
    /**
     * 物流确认明细Id
     */
    public String detailId;
    /**
     * 物流单ID
     */
    public String deliveryId;
    /**
     * 物流订单号
     */
    public String deliveryNo;
    /**
     * 型号&产品描述
     */
    @JSONField(serialize = false)
    public String invModel;
    /**
     * 批次号
     */
    @JSONField(serialize = false)
    public String batchNo;
    /**
     * 物资唯一码
     */
    @JSONField(serialize = false)
    public String sn;
    /**
     * 院内码
     */
    @JSONField(serialize = false)
    public String barCode;
    /**
     * 是否条码
     */
    @JSONField(serialize = false)
    public String isPerBar;
    /**
     * 订单行ID
     */
    @JSONField(serialize = false)
    public String orderBid;
    /**
     * 灭菌日期
     */
    @JSONField(serialize = false)
    public String disinfectDate;
    /**
     * 发票代码&发票号
     */
    @JSONField(serialize = false)
    public String incoiceNo;
    /**
     * 配送数量
     */
    @JSONField(serialize = false)
    public float amount;
    /**
     * 已确认数量
     */
    public float confirmAmount;
    /**
     * 未确认完/不需要确认的数量
     */
    public float endAmount;
    /**
     * 合格数量
     */
    @JSONField(serialize = false)
    public float qualifiedNum;
    /**
     * 单价
     */
    @JSONField(serialize = false)
    public double price;
    /**
     * 金额
     */
    @JSONField(serialize = false)
    public double money;
    /**
     * 物资名称
     */
    @JSONField(serialize = false)
    public String invName;
    /**
     * 物资ID
     */
    @JSONField(serialize = false)
    public String invId;
    /**
     * 原厂编码(PN码)
     */
    @JSONField(serialize = false)
    public String factoryCodePn;
    /**
     * SN码
     */
    @JSONField(serialize = false)
    public String factoryCodeSn;
    /**
     * 物资规格
     */
    @JSONField(serialize = false)
    public String invSpec;
    /**
     * 失效日期
     */
    @JSONField(serialize = false)
    public String invaDate;
    /**
     * 状态
     */
    @JSONField(serialize = false)
    public int state;
    /**
     * 行号
     */
    @JSONField(serialize = false)
    public int sort;

    /**
     * Declared explicitly because defining the Parcel constructor removes Java's implicit
     * no-argument constructor.
     */
    public GoodsInfo() {
    }

    /**
     * 商品条码：院内码#PN码#SN码
     */
    @JSONField(serialize = false)
    public String getBarPnSnCode(){
        // Joins the three codes with '#' in the fixed order barCode, factoryCodePn, factoryCodeSn,
        // so B1, P2 and S3 give B1#P2#S3. StringBuffer appends a null field as the text null, and
        // an empty field leaves two '#' side by side.
        StringBuffer code = new StringBuffer();
        code.append(barCode)
                .append("#")
                .append(factoryCodePn)
                .append("#")
                .append(factoryCodeSn);
        return code.toString();
    }


    /**
     * Reads 26 values in exactly the order writeToParcel writes them: twelve strings, four floats,
     * two doubles, six strings, then two ints. Adding, removing or reordering a field on one side
     * only shifts every later read.
     */
    protected GoodsInfo(Parcel in) {
        checkId = in.readString();
        detailId = in.readString();
        deliveryId = in.readString();
        deliveryNo = in.readString();
        invModel = in.readString();
        batchNo = in.readString();
        sn = in.readString();
        barCode = in.readString();
        isPerBar = in.readString();
        orderBid = in.readString();
        disinfectDate = in.readString();
        incoiceNo = in.readString();
        amount = in.readFloat();
        confirmAmount = in.readFloat();
        endAmount = in.readFloat();
        qualifiedNum = in.readFloat();
        price = in.readDouble();
        money = in.readDouble();
        invName = in.readString();
        invId = in.readString();
        factoryCodePn = in.readString();
        factoryCodeSn = in.readString();
        invSpec = in.readString();
        invaDate = in.readString();
        state = in.readInt();
        sort = in.readInt();
    }

    /**
     * 供收货使用。应收数量
     */
    @JSONField(serialize = false) //不需要上传，计算字段
    public float getShouldCheckNum() {
        // Subtracts the quantity already closed off from the delivered amount, so amount 10 and
        // endAmount 3 give 7. Nothing clamps the result, so an endAmount above amount yields a
        // negative value.
        return amount - endAmount;
    }

    /**
     * 供收货使用。已确认的全部数量
     */
    @JSONField(serialize = false) //不需要上传，计算字段
    public float getAllConfirmNum() {
        // Adds the closed-off and confirmed quantities in float arithmetic, so endAmount 3 and
        // confirmAmount 4 give 7.
        return endAmount + confirmAmount;
    }


    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(checkId);
        dest.writeString(detailId);
        dest.writeString(deliveryId);
        dest.writeString(deliveryNo);
        dest.writeString(invModel);
        dest.writeString(batchNo);
        dest.writeString(sn);
        dest.writeString(barCode);
        dest.writeString(isPerBar);
        dest.writeString(orderBid);
        dest.writeString(disinfectDate);
        dest.writeString(incoiceNo);
        dest.writeFloat(amount);
        dest.writeFloat(confirmAmount);
        dest.writeFloat(endAmount);
        dest.writeFloat(qualifiedNum);
        dest.writeDouble(price);
        dest.writeDouble(money);
        dest.writeString(invName);
        dest.writeString(invId);
        dest.writeString(factoryCodePn);
        dest.writeString(factoryCodeSn);
        dest.writeString(invSpec);
        dest.writeString(invaDate);
        dest.writeInt(state);
        dest.writeInt(sort);
    }


    /**
     * Android uses this to rebuild instances from a Parcel, and newArray only allocates an array
     * of null slots.
     */
    public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
        @Override
        public GoodsInfo createFromParcel(Parcel in) {
            return new GoodsInfo(in);
        }

        @Override
        public GoodsInfo[] newArray(int size) {
            return new GoodsInfo[size];
        }
    };
}
