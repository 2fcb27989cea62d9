/*
 * Robolectric tests of receiving stock by transfer-in. Bill numbers arrive as a scanner broadcast
 * and fill the list, and an unknown number offers to load the pending bills. Confirming a bill
 * raises the server's stock once, and a second confirm of the same bill is refused. The camera
 * path feeds NV21 frames built here to ScanView until a QR code decodes, and screens that no menu
 * opens are started directly. receive(), scan() and stock() are the shared steps: open the screen
 * from the menu grid, send the scanner broadcast, read store S01's stock.
 */
package com.welvitix.virtualstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.welvitix.virtualstorage.activity.BaseActivity;
import com.welvitix.virtualstorage.activity.MateDetailActivity;
import com.welvitix.virtualstorage.activity.ScannerActivity;
import com.welvitix.virtualstorage.activity.StockMoveListActivity;
import com.welvitix.virtualstorage.activity.StockOutActivity;
import com.welvitix.virtualstorage.activity.TransferInConfirmActivity;
import com.welvitix.virtualstorage.activity.TransferInDetailActivity;
import com.welvitix.virtualstorage.controller.AndroidDisplay;
import com.welvitix.virtualstorage.fragment.TransferInConfirmFragment;
import com.welvitix.virtualstorage.view.zxing.ScanView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Scan-to-receive, the transfer-in bill and its confirm, the camera scan and the other screens. */
@RunWith(RobolectricTestRunner.class)
public class TransferInTest {

    @Before
    public void setUp() {
        AppHost.reset();
        com.welvitix.base.framework.utils.SharedPreferencesUtils.getInstance(AppHost.app()).putBoolean("guide_show", true);
    }

    static TransferInConfirmActivity receive(Activity menu) {
        ((RecyclerView) menu.findViewById(R.id.recyclerView)).getChildAt(2).performClick();
        TransferInConfirmActivity receive = (TransferInConfirmActivity) AppHost.next();
        AppHost.idle(50);
        return receive;
    }

    static void scan(Activity screen, String code) {
        // Mimics a hardware scanner with the broadcast action and extra key that
        // TransferInConfirmFragment declares.
        screen.sendBroadcast(new Intent(TransferInConfirmFragment.INTENT_ACTION_SCANNER).putExtra(TransferInConfirmFragment.DATA_STRING_TAG, code));
        AppHost.idle(50);
    }

    static String stock(String invCode) {
        // Stock is held as strings keyed by store and then material code, so the assertions
        // compare text such as "150".
        return LanSignInTest.server().data().getJSONObject("stock").getJSONObject("S01").getString(invCode);
    }

    @Test
    public void scannedBillsAreListedAndConfirmingOneMovesItsStockInOnce() {
        Activity menu = StoreTest.menu();
        TransferInConfirmActivity receive = receive(menu);
        RecyclerView bills = receive.findViewById(R.id.recyclerView);
        scan(receive, "1301-20261201002");
        AppHost.waitFor("the bill", () -> bills.getAdapter().getItemCount() == 1);
        // Scanning a listed number again adds no row and only toasts that it is already there.
        scan(receive, "1301-20261201002");
        assertEquals("此单据已在列表中", ShadowToast.getTextOfLatestToast());

        // A number the server doesn't know asks whether to load the transfer list; accepting lists
        // the pending bills, two of them, with 1301-20261201001 on top.
        scan(receive, "1301-20990101999");
        AlertDialog ask = (AlertDialog) MateBillTest.dialog(receive).getDialog();
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().endsWith("是否加载移库单列表？"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the pending bills", () -> bills.getAdapter().getItemCount() == 2);
        AppHost.idle(50);
        assertEquals("1301-20261201001", ((TextView) bills.getChildAt(0).findViewById(R.id.tv_iowNo)).getText().toString());

        bills.getChildAt(0).performClick();
        TransferInDetailActivity detail = (TransferInDetailActivity) AppHost.next();
        RecyclerView lines = detail.findViewById(R.id.recyclerView);
        AppHost.waitFor("the lines", () -> lines.getAdapter().getItemCount() == 2);
        // The request count is taken before confirming so the later wait expects exactly two more
        // requests.
        int asked = LanSignInTest.server().requests.size();
        shadowOf(detail).clickMenuItem(R.id.confirm);
        AppHost.waitFor("the confirm", detail::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After the confirm, store S01 holds 150 of M001 and 13 of M003.
        assertEquals("150", stock("M001"));
        assertEquals("13", stock("M003"));
        AppHost.waitFor("the list reloaded", () -> LanSignInTest.server().requests.size() == asked + 2);

        bills.getChildAt(0).performClick();
        TransferInDetailActivity again = (TransferInDetailActivity) AppHost.next();
        // Confirming the same bill again finishes with the server's MATE200011 message, and M001
        // stays at 150.
        shadowOf(again).clickMenuItem(R.id.confirm);
        AppHost.waitFor("the refusal", again::isFinishing);
        assertEquals(com.welvitix.virtualstorage.web.Status.getMessage("MATE200011"), ShadowToast.getTextOfLatestToast());
        assertEquals("150", stock("M001"));
    }

    /** A barcode image as the camera's NV21 preview frame: luminance, then neutral colour. */
    static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 holds width*height luminance bytes followed by half as many chroma bytes; for
        // 240x240 that is 57600 + 28800 = 86400.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the frame has no colour; the luminance plane is overwritten
        // below.
        java.util.Arrays.fill(nv21, (byte) 128);
        // A null text gives an empty matrix, so the frame is plain white with nothing to decode.
        BitMatrix code = text == null ? new BitMatrix(width, height) : new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set modules become black (0) and the rest white (255), one byte per pixel.
                nv21[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void theCameraDecodesPreviewFramesUntilABillNumberIsFound() throws Exception {
        // The camera permission is granted first so the scanner can open its camera.
        shadowOf(AppHost.app()).grantPermissions("android.permission.CAMERA");
        TransferInConfirmActivity receive = receive(StoreTest.menu());
        receive.findViewById(R.id.btn_camera).performClick();
        ScannerActivity scanner = (ScannerActivity) AppHost.next();
        AppHost.idle(50);
        RelativeLayout root = scanner.findViewById(R.id.root_layout);
        // leaving the screen and coming back keeps one camera view
        int views = root.getChildCount();
        AppHost.lifecycle(scanner).pause().resume();
        AppHost.idle(50);
        assertEquals(views, root.getChildCount());
        // The camera view is taken as the root layout's last child.
        ScanView view = (ScanView) root.getChildAt(root.getChildCount() - 1);
        // mCamera and mDecoding are ScanView's private fields, read by reflection.
        Camera camera = ReflectionHelpers.getField(view, "mCamera");
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is set to match the 240x240 frames built by frame().
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        view.surfaceCreated(null);

        shadowOf(camera).invokePreviewCallback(frame(null, 240, 240));
        // A blank frame decodes nothing, so the view must turn back to decoding and the scanner
        // stays open.
        AppHost.waitFor("the next frame", () -> ReflectionHelpers.<Boolean>getField(view, "mDecoding"));
        assertTrue(!scanner.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame("1301-20261201001", 240, 240));
        AppHost.waitFor("the code", scanner::isFinishing);
        // A decoded code finishes the scanner with result code 100; returnResult hands that result
        // to the receive screen, which then lists the bill.
        assertEquals(100, shadowOf(scanner).getResultCode());
        AppHost.returnResult(scanner, receive);
        RecyclerView bills = receive.findViewById(R.id.recyclerView);
        AppHost.waitFor("the bill", () -> bills.getAdapter().getItemCount() == 1);
    }

    /** Nothing in the app shows ScanFragment: a screen that does, as AndroidDisplay offers. */
    public static class ScanHost extends BaseActivity {
        @Override
        protected void handleIntent(Intent intent, AndroidDisplay ad) {
            ad.showScanContent(intent);
        }

        @Override
        public com.welvitix.virtualstorage.controller.Controller getController() {
            return com.welvitix.virtualstorage.controller.ScanController.getInstance();
        }
    }

    @Test
    public void theScreensNoMenuReachesStillOpen() {
        Activity menu = StoreTest.menu();
        // Stock-out and the stock move list are started through their own launch methods.
        StockOutActivity.launch(menu);
        BaseActivity stockOut = (BaseActivity) AppHost.next();
        StockMoveListActivity.launch(menu);
        assertTrue(AppHost.next().findViewById(R.id.recyclerView) != null);
        ScanHost host = org.robolectric.Robolectric.buildActivity(ScanHost.class).setup().get();
        AppHost.idle(50);
        // The scan content's button opens the material detail screen.
        host.findViewById(R.id.button).performClick();
        assertEquals(MateDetailActivity.class, AppHost.next().getClass());

        AndroidDisplay display = (AndroidDisplay) stockOut.getBaseDisplay();
        // checkActivities(true) makes starting an unresolvable activity throw, so showFreeOtp
        // takes its not-installed path and toasts.
        shadowOf(AppHost.app()).checkActivities(true);
        display.showFreeOtp();
        assertEquals("设备未安装FreeOTP程序，请先安装", ShadowToast.getTextOfLatestToast());
    }
}
