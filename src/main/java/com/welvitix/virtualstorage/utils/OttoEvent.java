package com.welvitix.virtualstorage.utils;

/**
 * Otto事件
 */
public class OttoEvent {

    //详情提交成功事件
    public static class TransferInDetailSubmitSuccEvent{
    }
}
