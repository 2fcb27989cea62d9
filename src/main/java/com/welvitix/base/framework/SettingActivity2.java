/*
 * Shows a settings form with a login-type group, a request-scheme group and three text fields for
 * address, port and root. Tapping any of the three fields opens one shared input dialog; the
 * tapped view is remembered in mInputTarget, and the positive button copies the typed text into
 * it. The values change only on screen; nothing in this class stores them.
 */
package com.welvitix.base.framework;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class SettingActivity2 extends AppBaseActivity {

    RadioGroup rgLoginType;
    // http or https
    RadioGroup rgReqType;

    TextView tvIpAddr;
    TextView tvPort;
    TextView tvRoot;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting_2);

        rgLoginType = this.findViewById(R.id.rg_login_type);
        rgReqType = this.findViewById(R.id.rg_req_type);
        tvIpAddr = this.findViewById(R.id.tv_ip_addr);
        tvPort = this.findViewById(R.id.tv_port);
        tvRoot = this.findViewById(R.id.tv_root);

        rgLoginType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });

        tvIpAddr.setOnClickListener(onClickListener);
        tvPort.setOnClickListener(onClickListener);
        tvRoot.setOnClickListener(onClickListener);
    }



    private AlertDialog mAlertDialog = null;
    /** The field whose tap opened the dialog: 确定 puts the typed text there. */
    private TextView mInputTarget;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The dialog and its EditText are built on the first tap and reused afterwards, so the
            // input still holds the text typed last time rather than the tapped field's current
            // value.
            if (mAlertDialog == null) {
                final EditText editText = new EditText(SettingActivity2.this);

                ViewGroup.LayoutParams
                        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                editText.setLayoutParams(lp);

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity2.this)
                        .setTitle("请输入")
                        .setView(editText)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mInputTarget.setText(editText.getText().toString());
                            }
                        })
                        .setNegativeButton("取消", null)
                ;

                mAlertDialog = builder.create();
            }

            // Set on every tap before show, so the positive button writes into the field tapped
            // most recently, even though the dialog was built during an earlier tap.
            mInputTarget = (TextView) v;
            mAlertDialog.show();
        }
    };

}
