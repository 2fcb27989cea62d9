/*
 * Attaches a focus listener that reformats an EditText's trimmed money text: losing focus applies
 * StringUtils.parseMoney, gaining focus applies StringUtils.getMoney.
 */
package com.welvitix.libs.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * 处理edittext的工具类
 */
public class EditTextUtils {

	public static void setOnFocusChangeListener(final EditText edt) {
		edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String moneyStr = edt.getText().toString().trim();
				if (!hasFocus) {// 失去焦点
					// Empty text is left alone in both directions, so a blank field stays blank.
					if (!TextUtils.isEmpty(moneyStr)) {
						edt.setText(StringUtils.parseMoney(moneyStr));
					}
				} else {// 获得焦点
					if (!TextUtils.isEmpty(moneyStr)) {
						edt.setText(StringUtils.getMoney(moneyStr));
					}
				}

			}
		});
	}

}
