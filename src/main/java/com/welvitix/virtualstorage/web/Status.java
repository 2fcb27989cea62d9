/*
 * Maps server status codes to user-facing messages. Named constants cover only part of the codes,
 * and the switch in getMessage also matches further codes written as literals. Any code not
 * listed, STATUS_OK among them, yields an empty message.
 */
package com.welvitix.virtualstorage.web;

/**
 * 管理接口返回状态码
 */
public class Status {
    //操作成功
    public static final String STATUS_OK = "0";

    //单据已经生成
    public static final String BILL_ALREADY_EXIST = "MATE200006";

    //移入单据不存在
    public static final String TRANSFER_IN_BILL_NOT_EXIST = "MATE200005";

    //存在库存不足的材料（背景已标红）
    public static final String INV_NOT_ENOUGH_MATE_IN = "MATE200016";

    //存在库存不足材料（背景已标红）
    public static final String INV_NOT_ENOUGH = "MATE200014";

    //移入单据已确认
    public static final String TRANSFER_IN_BILL_CONFIRMED = "MATE200011";

    //材料编码为空
    public static final String EMPTY_MATE_CODE = "MATE200003";

    //库存不足
    public static final String STORAGE_NOT_ENOUGH = "MATE200002";

    //材料仓库无对应关系
    public static final String STATUS_MATE_FAIL = "MATE200001";

    //请求参数错误
    public static final String STATUS_PARAM_FAIL = "MATE100002";

    /**
     * 根据服务状态码获取错误信息
     */
    public static String getMessage(String code) {
        String message = "";
        // A switch on a String calls code.hashCode(), so a null code throws NullPointerException
        // instead of reaching default.
        switch (code) {
            // These case labels need the fields to be compile-time constants; changing one of them
            // to a non-final or computed value breaks this switch.
            case Status.BILL_ALREADY_EXIST:
                message = "单据已经生成";
                break;

            case Status.TRANSFER_IN_BILL_NOT_EXIST:
                message = "移入单据不存在";
                break;

            case Status.INV_NOT_ENOUGH_MATE_IN:
                message = "存在库存不足的材料，背景已标红，请检查！";
                break;

            case Status.INV_NOT_ENOUGH:
                message = "存在库存不足材料，背景已标红，请检查！";
                break;

            case Status.TRANSFER_IN_BILL_CONFIRMED:
                message = "移入单据已确认";
                break;

            case Status.EMPTY_MATE_CODE:
                message = "材料编码为空";
                break;

            case Status.STORAGE_NOT_ENOUGH:
                message = "库存不足";
                break;

            case Status.STATUS_MATE_FAIL:
                message = "材料仓库无对应关系，请先设置对应关系！";
                break;

            case Status.STATUS_PARAM_FAIL:
                message = "请求参数错误";
                break;
            // These codes have no named constant, so only this switch knows them; adding a
            // constant for one of them means replacing the literal here, since the same value
            // twice is a duplicate case label and will not compile.
            case "MATE200004":
                message = "用户名或者密码不正确";
                break;
            case "MATE200007":
                message = "出库单号生成失败";
                break;
            case "MATE200008":
                message = "业务类型不能为空";
                break;
            case "MATE200009":
                message = "请重新核查此单据为移入单";
                break;
            case "MATE200010":
                message = "移出科室未做出库确认";
                break;
            case "MATE200012":
                message = "材料编码类型为空";
                break;
            case "MATE200013":
                message = "系统无法识别，原厂码与材料编码没有对应关系，请检查！";
                break;
            case "MATE000001":
                message = "数据有误，数据库中无版本信息！";
                break;
            case "MATE000002":
                message = "版本信息不一致，返回最新版本信息！";
                break;
            case "MATE999999":
                message = "数据有误，请联系管理员！";
                break;
            // Unknown codes fall here, so callers get an empty message rather than null.
            default:
                message = "";
        }

        return message;
    }
}
