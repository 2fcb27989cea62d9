package com.welvitix.base.framework.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.welvitix.base.framework.BaseApplication
import com.welvitix.base.framework.event.EventObjects
import com.welvitix.libs.utils.ToastUtil

/**
 * Translates scanner broadcasts into OnPdaReceivedEvent; each handled action has its own extra
 * key, and any other action counts as a failed read.
 */
class PdaBroadCastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // each scanner model broadcasts its result with its own action and extra key
        var pdaData = intent?.action?.let {
            when (it) {
                "com.welvitix.tc20" -> {
                    intent.getStringExtra("com.symbol.datawedge.data_string")
                }
                "com.welvitix.app.SCAN" -> {
                    intent.getStringExtra("data")
                }
                "SYSTEM_BAR_READ" -> {
                    // This action reports a failed read as the literal "ERROR"; takeIf turns that
                    // into null so it gets the failure toast instead of being posted.
                    intent.getStringExtra("BAR_VALUE")?.takeIf {
                        !it.equals("ERROR")
                    }
                }
                "com.welvitix.oes.RECVR" -> {
                    var b1 = intent.getStringExtra("com.motorolasolutions.emdk.datawedge.data_string")
                    b1
                }
                "com.welvitix.hightrack.ACTION_PDA" -> {
                    intent.getStringExtra("data")
                }
                "lachesis_barcode_value_notice_broadcast" -> {
                    intent.getStringExtra("lachesis_barcode_value_notice_broadcast_data_string")
                }
                "com.android.server.scannerservice.broadcast" -> {
                    intent.getStringExtra("scannerdata")
                }
                "android.intent.action.SCANRESULT" -> {
                    intent.getStringExtra("value")
                }
                else -> {
                    null
                }
            }
        }.apply {
            // Null covers unknown actions, missing extras and rejected reads alike, so all of them
            // show the same toast.
            if(this.isNullOrEmpty()){
                ToastUtil.showToast(context, "获取扫码数据失败")
            }
        }
        if (!pdaData.isNullOrEmpty()) {
            // Line breaks go everywhere, not just at the ends: " A\r\nB " posts "AB".
            BaseApplication.getEventBus().post(EventObjects.OnPdaReceivedEvent(pdaData.trim().replace("\r", "").replace("\n", "")))
        }
    }
}
