/*
 * Shows a signature canvas, optionally pre-filled with the image whose path arrives in the
 * "img_path" extra, and lets the user change pen width, undo, clear and save. Saving always passes
 * through a storage-permission check first. checkPermission either saves at once, shows a
 * rationale dialog or asks the system, and onRequestPermissionsResult carries a granted request on
 * into save. save writes the canvas to the path from generateSavePath and, on success, hands that
 * path back to the caller as the "save_path" extra with RESULT_OK. mImagePath links loading and
 * saving, because a provided image is overwritten in place.
 */
package com.welvitix.base.framework;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.welvitix.base.framework.mvp.MvpBaseActivity;
import com.welvitix.base.framework.mvp.MvpBasePresenter;
import com.welvitix.base.framework.utils.PermissionUtils;
import com.welvitix.libs.view.DrawPanelView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.welvitix.base.framework.utils.FilePathUtil;

/**
 * 签名
 */
public class DrawActivity extends MvpBaseActivity implements View.OnClickListener {

    DrawPanelView drawPanelView;
    SeekBar seekBar;
    TextView clear;
    TextView eraser;
    TextView save;

    /**
     * Path from the "img_path" extra. When non-empty it is both the background image that is
     * loaded and the file the signature is saved over.
     */
    String mImagePath = null;

    private static final String PERMISSION_EXTRA_STORE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Request code that routes the system's permission answer back to onRequestPermissionsResult
     * and from there to save.
     */
    private static final int REQ_CODE_EXTRA_STORE = 32;

    @Override
    protected MvpBasePresenter createPresenter() {
        // No presenter is created; this screen drives DrawPanelView directly.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draw;
    }

    @Override
    protected void initViews() {
        seekBar = findViewById(R.id.seekbar_pensize);
        clear = findViewById(R.id.draw_clear);
        eraser = findViewById(R.id.draw_eraser);
        save = findViewById(R.id.draw_save);
        drawPanelView = findViewById(R.id.draw_panel);
        save.setOnClickListener(this);
        eraser.setOnClickListener(this);
        clear.setOnClickListener(this);

        Intent i = getIntent();
        if (null != i) {
            mImagePath = i.getStringExtra("img_path");
            Log.i("DrawActivity", "onCreate: path=" + mImagePath);
            if (!TextUtils.isEmpty(mImagePath)) {
                // decodeFile yields null when the file is missing or cannot be decoded, and in
                // that case the panel simply starts blank.
                Bitmap bitmap = BitmapFactory.decodeFile(mImagePath);
                if (bitmap != null) {
                    // Decoded bitmaps are immutable by default, so the panel gets a mutable
                    // ARGB_8888 copy it can draw onto.
                    drawPanelView.setDefaultBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                }
            }
        }

        // The initial width goes through px2dip, so the value depends on density: 10 at density
        // 2.0 becomes (int)(10 / 2 + 0.5) = 5, while at density 1.0 it stays 10.
        drawPanelView.setPaintWidth(px2dip(this, 10));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Maps progress to a size of 10 and up before the density conversion. For example,
                // progress 40 gives 40 / 2 + 10 = 30, and px2dip at density 3.0 turns that into
                // (int)(10.5) = 10.
                int pensize = (progress / 2) + 10;
                drawPanelView.setPaintWidth(px2dip(DrawActivity.this, pensize));

            }
        });

    }

    @Override
    protected void toolBarConfig(Toolbar toolbar) {
        toolbar.setTitle("签名");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.draw_clear) {
            drawPanelView.clear();
        } else if (id == R.id.draw_eraser) {
            drawPanelView.undo();
        } else if (id == R.id.draw_save) {
            // The save button never writes directly; it enters the permission flow, which calls
            // save only once access is available.
            checkPermission();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaves without calling setResult, so the caller receives RESULT_CANCELED and no
            // path.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CODE_EXTRA_STORE) {
            // With a target SDK below 23 the grant array is not consulted, and if the permission
            // is still missing the save is dropped without a message.
            if (PermissionUtils.getTargetSdkVersion(this) < 23 && !PermissionUtils.hasSelfPermissions(this, PERMISSION_EXTRA_STORE)) {
                return;
            }

            // Saves only when PermissionUtils.verifyPermissions accepts the grant results;
            // otherwise nothing happens and no message is shown.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                save();
            }
        }
    }

    private void save() {
        String savePath = generateSavePath();
        // The return value of saveToFile chooses the outcome: -1 is reported as no signature drawn
        // yet, 1 as success, and any other value as a save error.
        int result = drawPanelView.saveToFile(savePath);
        if (result == -1) {
            Toast.makeText(DrawActivity.this, "你还没有进行签名操作！", Toast.LENGTH_SHORT).show();
        } else if (result == 1) {
            Toast.makeText(DrawActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            Intent i = new Intent();
            i.putExtra("save_path", savePath);
            // Only a successful save sets a result and closes the screen; the other outcomes leave
            // the user on the canvas to retry.
            setResult(RESULT_OK, i);
            finish();
        } else {
            Toast.makeText(DrawActivity.this, "保存签名异常", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkPermission() {

        // Permission is already held, so the save runs immediately without any prompt.
        if (PermissionUtils.hasSelfPermissions(this, PERMISSION_EXTRA_STORE)) {
            save();
            return;
        }

        // When a rationale is due, the dialog is shown first, and its allow button issues the same
        // request so the answer still lands in onRequestPermissionsResult.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, PERMISSION_EXTRA_STORE)) {
            showRationaleDialog("程序需要存储权限，才可以进行操作", new String[]{PERMISSION_EXTRA_STORE}, REQ_CODE_EXTRA_STORE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION_EXTRA_STORE}, REQ_CODE_EXTRA_STORE);
        }
    }

    private void showRationaleDialog(String msg, final String[] permission, final int requestCode) {
        // The dialog cannot be cancelled, so the user must pick a button. The deny button does
        // nothing, leaving the save undone until the next tap.
        new AlertDialog.Builder(this).setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(DrawActivity.this, permission, requestCode);
            }
        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false).setMessage(msg).show();
    }

    private String generateSavePath() {
        String savePath;
        // Without an input image a new timestamped file is chosen; with one, the signature
        // overwrites that same file.
        if (TextUtils.isEmpty(mImagePath)) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // Uses external storage when it is mounted, under a folder named by
                // FilePathUtil.COMPANY with a sign subfolder; otherwise it falls back to the
                // app-private sign directory from getDir.
                savePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + FilePathUtil.COMPANY + File.separator + "sign";

            } else {
                savePath = getDir("sign", MODE_PRIVATE).getAbsolutePath();
            }

            // The yyyyMMddHHmmss pattern produces a 14-digit name with one-second resolution,
            // followed by .png.
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss");
            savePath = savePath + File.separator + simpleDate.format(new Date()) + ".png";
        } else {
            savePath = mImagePath;
        }
        return savePath;
    }


    /**
     * Divides by the display density and rounds half up by adding 0.5 before the int cast. For
     * example, 15 at density 1.5 gives (int)(10 + 0.5) = 10.
     */
    private static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
