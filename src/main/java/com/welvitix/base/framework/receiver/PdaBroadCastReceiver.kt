/*
 * Turns a barcode scanner's broadcast into an event on the app's event bus. onReceive picks the
 * extra key from the intent's action, and treats a missing or empty result as a failure by showing
 * a toast. Otherwise it posts the value as an OnPdaReceivedEvent, with surrounding whitespace and
 * every carriage return and line feed removed.
 */
package com.welvitix.base.framework.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.welvitix.base.framework.BaseApplication
import com.welvitix.base.framework.event.EventObjects
import com.welvitix.libs.utils.ToastUtil
import com.welvitix.base.framework.utils.Constants

class PdaBroadCastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // each scanner model broadcasts its result with its own action and extra key
        var pdaData = intent?.action?.let {
            when (it) {
                Constants.ACTION_PDA_TC20 -> {
                    intent.getStringExtra("com.symbol.datawedge.data_string")
                }
                Constants.ACTION_PDA_INTENT_COMMON -> {
                    intent.getStringExtra("data")
                }
                Constants.ACTION_PDA_INTENT_BAYNEXUS -> {
                    // For this action a payload equal to the exact, case-sensitive text "ERROR"
                    // becomes null, so that scan takes the failure path.
                    intent.getStringExtra("BAR_VALUE")?.takeIf {
                        !it.equals("ERROR")
                    }
                }
                Constants.ACTION_PDA_INTENT_PICKNOTE -> {
                    intent.getStringExtra("com.motorolasolutions.emdk.datawedge.data_string")
                }
                Constants.ACTION_PDA_INTENT -> {
                    intent.getStringExtra("data")
                }
                Constants.ACTION_PDA_INTENT_LACHESIS -> {
                    intent.getStringExtra("lachesis_barcode_value_notice_broadcast_data_string")
                }
                Constants.ACTION_PDA_INTENT_SEUIC -> {
                    intent.getStringExtra("scannerdata")
                }
                Constants.ACTION_PDA_INTENT_SZDXZYY -> {
                    intent.getStringExtra("value")
                }
                else -> {
                    null
                }
            }
        }.apply {
            // apply runs on whatever value came out, so the toast appears for a null or empty
            // value, an unknown action included, but it does not stop the code below.
            if(this.isNullOrEmpty()){
                ToastUtil.showToast(context, "获取扫码数据失败")
            }
        }
        if (!pdaData.isNullOrEmpty()) {
            // trim runs before the line breaks are removed, so inner breaks are deleted, not
            // replaced; for example " AB\r\nC " is posted as "ABC".
            BaseApplication.getEventBus().post(EventObjects.OnPdaReceivedEvent(pdaData.trim().replace("\r", "").replace("\n", "")))
        }
    }
}
