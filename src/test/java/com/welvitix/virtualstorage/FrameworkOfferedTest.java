/*
 * Exercises the framework's public helpers from a launched screen: the phone popup, the biometric
 * check, the mini program request, the second settings screen, the input, ensure and picker
 * dialogs, the choice sheets and camera module, signature drawing, the PDF viewer and the video
 * player. setUp launches a new screen before each test, and the static helpers find views inside
 * dialogs and popups or feed touch strokes. Results are read through Robolectric shadows, such as
 * started intents, the latest dialog or toast and the logs. Many checks depend on order: a dialog
 * must be the latest one shown when it is read, and short idles let queued work finish first.
 */
package com.welvitix.virtualstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvitix.base.framework.DrawActivity;
import com.welvitix.base.framework.PdfViewActivity;
import com.welvitix.base.framework.YzbVideoPlayerActivity;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.SettingActivity2;
import com.welvitix.base.framework.utils.AlertUtils;
import com.welvitix.base.framework.utils.CloudScanWeChatUtil;
import com.welvitix.module.camera.CameraActivity;
import com.welvitix.base.framework.utils.PopWindowUtils;
import com.welvitix.base.framework.utils.SafeCheckResultCallback;
import com.welvitix.base.framework.utils.SafetyCheck;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** What the framework offers its callers: screens, dialogs and helpers started by their own calls. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkOfferedTest {

    /**
     * Set anew by setUp before each test.
     */
    Activity screen;

    @Before
    public void setUp() {
        AppHost.reset();
        screen = AppHost.launch();
    }

    /**
     * Depth-first over child order, returning the first EditText found or null; used where a
     * dialog's input has no id to look it up by.
     */
    static android.widget.EditText firstEditText(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        // The instanceof check in the loop condition stops the walk at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Expects the id to name a TextView under root; any other view type throws ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void thePhonePopupDialsTheSpacedMobileOrHandsTheNumberOn() {
        ViewGroup root = screen.findViewById(android.R.id.content);
        // An empty work number hides the work row.
        PopupWindow popup = PopWindowUtils.showPopWindowPhoneCall(root, screen, "", "13812345678");
        View content = popup.getContentView();
        assertEquals(View.GONE, content.findViewById(R.id.tv_work_phone).getVisibility());
        // An eleven-digit mobile is grouped 3-4-4, so "13812345678" shows as "138 1234 5678"; the
        // ten-digit number further down is shown ungrouped.
        assertEquals("呼叫 138 1234 5678", text(content, R.id.tv_mobile_phone));
        // With no handler passed, tapping dials: an ACTION_DIAL intent with a tel: URI is started
        // and the popup closes.
        content.findViewById(R.id.tv_mobile_phone).performClick();
        assertFalse(popup.isShowing());
        Intent dial = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13812345678", dial.getDataString());

        List<String> handed = new ArrayList<>();
        // With a handler, the tapped number is handed to it instead of dialling; a null mobile
        // hides the mobile row.
        popup = PopWindowUtils.showPopWindowPhoneCall(root, screen, "0571-8888", null, handed::add);
        content = popup.getContentView();
        assertEquals(View.GONE, content.findViewById(R.id.tv_mobile_phone).getVisibility());
        content.findViewById(R.id.tv_work_phone).performClick();
        assertEquals("[0571-8888]", handed.toString());
        popup = PopWindowUtils.showPopWindowPhoneCall(root, screen, "0571-8888", "1381234567", handed::add);
        assertEquals("呼叫 1381234567", text(popup.getContentView(), R.id.tv_mobile_phone));
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup.isShowing());
        // Cancel closes the popup without handing anything on, so only the work number from before
        // is recorded.
        assertEquals(1, handed.size());
    }

    /**
     * Records each callback as text in call order; handles is what checkError returns, and with
     * false the framework shows its own error dialog.
     */
    static class Answers extends SafeCheckResultCallback {
        final List<String> got = new ArrayList<>();
        final boolean handles;

        Answers(boolean handles) {
            this.handles = handles;
        }

        @Override
        public void checkComplete(boolean success) {
            got.add("complete " + success);
        }

        @Override
        public boolean checkError(int errCode, String errMsg) {
            got.add("error " + errCode);
            return handles;
        }
    }

    /** The system prompt's own callback, as the device would call it. */
    static android.hardware.biometrics.BiometricPrompt.AuthenticationCallback systemPrompt(FragmentActivity activity) {
        Object model = new ViewModelProvider(activity).get(androidx.biometric.BiometricViewModel.class);
        return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(model, "getAuthenticationCallbackProvider"), "getBiometricCallback");
    }

    @Test
    public void theBiometricCheckReportsToItsCallbackAndShowsUnhandledErrors() {
        FragmentActivity activity = (FragmentActivity) screen;
        Answers answers = new Answers(false);
        SafetyCheck.checkFingerPrint(activity, answers);
        AppHost.idle(100);
        // The prompt title is read back from the same view model the check set it on.
        assertEquals("身份验证", ReflectionHelpers.callInstanceMethod(new ViewModelProvider(activity).get(androidx.biometric.BiometricViewModel.class), "getTitle"));
        // A failed attempt is reported as complete false and the later success as complete true,
        // in that order.
        systemPrompt(activity).onAuthenticationFailed();
        // The result object is built by reflection because its constructor is not public.
        systemPrompt(activity).onAuthenticationSucceeded(ReflectionHelpers.callConstructor(android.hardware.biometrics.BiometricPrompt.AuthenticationResult.class,
                ReflectionHelpers.ClassParameter.from(android.hardware.biometrics.BiometricPrompt.CryptoObject.class, null),
                ReflectionHelpers.ClassParameter.from(int.class, 2)));
        AppHost.idle(100);
        assertEquals("[complete false, complete true]", answers.got.toString());

        // A second check reuses the same callback object, so its error entry lands at index 2.
        SafetyCheck.checkFingerPrint(activity, answers);
        AppHost.idle(100);
        systemPrompt(activity).onAuthenticationError(7, "尝试次数过多");
        AppHost.idle(100);
        assertEquals("error 7", answers.got.get(2));
        // Because checkError returned false, the error is shown in a dialog that carries both the
        // message and the code.
        assertEquals("身份验证错误：尝试次数过多   code = 7", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void theMiniProgramRequestTakesThePagePathAndTheManifestsType() {
        List<String> asked = new ArrayList<>();
        // The page path supplier is asked exactly once during the request.
        CloudScanWeChatUtil.cloudScanWeChat(screen, () -> {
            asked.add("path");
            return "pages/scan/index?code=S01";
        });
        assertEquals("[path]", asked.toString());
        // The mini program type is checked through the log line written under the BaseApplication
        // tag.
        assertTrue(ShadowLog.getLogsForTag("BaseApplication").stream().anyMatch(l -> l.msg.endsWith("wx_mini_program_type:0")));
    }

    @Test
    public void theSecondSettingsScreenAsksForEachAddressInOneDialog() {
        screen.startActivity(new Intent(screen, SettingActivity2.class));
        Activity settings = AppHost.next();
        settings.findViewById(R.id.tv_ip_addr).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.EditText input = firstEditText(dialog.getWindow().getDecorView());
        input.setText("127.0.0.1");
        // The negative button dismisses without saving the address.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        settings.findViewById(R.id.tv_port).performClick();
        // The port row shows the same dialog instance, and its input still holds the text typed
        // before the cancel, so the shared dialog is not cleared between fields.
        assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
        assertEquals("127.0.0.1", input.getText().toString());
        input.setText("8765");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(10);
        assertEquals("8765", ((TextView) settings.findViewById(R.id.tv_port)).getText().toString());
        // The address row keeps its label because that entry was cancelled.
        assertEquals("服务器地址", ((TextView) settings.findViewById(R.id.tv_ip_addr)).getText().toString());
    }

    @Test
    public void theInputDialogRefusesEmojiKeepsTheLengthAndHandsOnTrimmedText() {
        List<String> got = new ArrayList<>();
        AlertUtils.OnInputDialogEnsureClickListener listener = new AlertUtils.OnInputDialogEnsureClickListener() {
            @Override
            public void showEmptyToast(AlertDialog dialog) {
                got.add("empty");
            }

            @Override
            public void onEnsureClicked(String message) {
                got.add(message);
            }
        };
        // The limit passed is 5; the listener and the cancel callback both log into got.
        AlertDialog dialog = AlertUtils.showInputDialogTwoButton(R.layout.input_dialog, screen, "备注", "", "请输入", "保存", 5, listener, v -> got.add("cancel"));
        assertEquals("备注", text(dialog.getWindow().getDecorView(), R.id.tv_inputdialog_title));
        android.widget.EditText input = dialog.findViewById(R.id.et_inputdialog_message);
        // Appending a character together with an emoji is refused as a whole, so the field stays
        // empty.
        input.getText().append("好\uD83D\uDE00");
        assertEquals("", input.getText().toString());
        input.getText().append("  ");
        // Text made only of spaces counts as empty: showEmptyToast runs and the dialog stays open.
        dialog.findViewById(R.id.tv_inputdialog_agree).performClick();
        assertTrue(dialog.isShowing());
        input.setText("");
        // The limit of five counts the leading space, so " 一二三四五六" is cut to " 一二三四", and trimming
        // hands on "一二三四".
        input.getText().append(" 一二三四五六");
        dialog.findViewById(R.id.tv_inputdialog_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[empty, 一二三四]", got.toString());

        // This overload takes no layout and no limit, and fills in the given default text.
        dialog = AlertUtils.showInputDialogTwoButton(screen, "备注", "原文", "", "确定", listener, v -> got.add("cancel"));
        assertEquals("原文", ((android.widget.EditText) dialog.findViewById(R.id.et_inputdialog_message)).getText().toString());
        dialog.findViewById(R.id.tv_inputdialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Index 2 follows the "empty" entry and the saved text.
        assertEquals("cancel", got.get(2));

        // a default text over the limit opens cut down to it
        dialog = AlertUtils.showInputDialogTwoButton(R.layout.input_dialog, screen, "备注", "一二三四五六", "", "保存", 5, listener, null);
        assertEquals("一二三四五", ((android.widget.EditText) dialog.findViewById(R.id.et_inputdialog_message)).getText().toString());
    }

    @Test
    public void thePickersStartFromTodayNowOrTheLastNumber() {
        List<String> got = new ArrayList<>();
        // Captured before the pickers open; a minute rolling over between this line and the time
        // picker would fail the time check.
        java.util.Calendar now = java.util.Calendar.getInstance();
        AlertUtils.showDatePickDialog(screen, (view, year, month, day) -> got.add("date"));
        android.widget.DatePicker date = ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // Both sides use zero-based months, so they are compared as they are.
        assertEquals(now.get(java.util.Calendar.YEAR) + "-" + now.get(java.util.Calendar.MONTH) + "-" + now.get(java.util.Calendar.DAY_OF_MONTH),
                date.getYear() + "-" + date.getMonth() + "-" + date.getDayOfMonth());
        AlertUtils.showTimePickerDialog(screen, (view, hour, minute) -> got.add("time"));
        org.robolectric.shadows.ShadowTimePickerDialog time = shadowOf((android.app.TimePickerDialog) ShadowDialog.getLatestDialog());
        assertEquals(now.get(java.util.Calendar.HOUR_OF_DAY) + ":" + now.get(java.util.Calendar.MINUTE), time.getHourOfDay() + ":" + time.getMinute());
        got.clear();

        // An empty list only shows a toast and never calls the listener.
        AlertUtils.showNumberPickBottom(screen, "数量", new ArrayList<>(), null, (index, item) -> got.add("picked"));
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
        // With no preselection, confirming picks the last item (index 2, value 3); with "2"
        // preselected, the item whose text matches is picked (index 1, value 2).
        AlertUtils.showNumberPickBottom(screen, "数量", java.util.Arrays.asList(1, 2, 3), null, (index, item) -> got.add(index + "=" + item));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(10);
        AlertUtils.showNumberPickBottom(screen, "数量", java.util.Arrays.asList(1, 2, 3), "2", (index, item) -> got.add(index + "=" + item));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(10);
        assertEquals("[2=3, 1=2]", got.toString());

        AlertUtils.showEnsureDialogTwoButton(screen, "确认删除？", (dialog, which) -> got.add("sure"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认删除？", text(ask.getWindow().getDecorView(), android.R.id.message));
        // The negative button of the two-button dialog closes it without calling the listener.
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle(10);
        AlertUtils.showEnsureDialogOneButton(screen, "已保存", (dialog, which) -> got.add("ok"));
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The one-button dialog hides its negative button.
        assertEquals(View.GONE, ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getVisibility());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(10);
        assertEquals("ok", got.get(got.size() - 1));
        assertFalse(got.contains("sure"));
    }

    /**
     * Waits briefly so the sheet is showing, then returns the root view of the latest dialog.
     */
    static View sheet() {
        AppHost.idle(10);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void theChoiceSheetsStartTheCameraTheGalleryOrTheRecorder() throws Exception {
        FragmentActivity activity = (FragmentActivity) screen;
        androidx.fragment.app.Fragment fragment = new androidx.fragment.app.Fragment();
        // The fragment overloads start activities through this host, so their intents are read
        // from the activity's shadow.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "caller").commitNow();

        AlertUtils.showPictureSelectDialog(activity, 3);
        sheet().findViewById(R.id.tv_bottomsheet_takepicture).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The camera is asked for with request code 512 and given the oes/images folder under
        // external storage as extra_path.
        assertEquals(512, camera.requestCode);
        String folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "oes/images").getAbsolutePath();
        assertEquals(folder, camera.intent.getStringExtra("extra_path"));

        AlertUtils.showPictureSelectDialog(fragment, 3);
        sheet().findViewById(R.id.tv_bottomsheet_choosefromgalley).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", gallery.getType());
        // The picture gallery allows choosing several items, while the video gallery below does
        // not.
        assertTrue(gallery.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        AlertUtils.showVideoSelectDialog(fragment, 1);
        assertEquals("录像", text(sheet(), R.id.tv_bottomsheet_takepicture));
        sheet().findViewById(R.id.tv_bottomsheet_takepicture).performClick();
        Intent record = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        // The recorder is limited to 10, read from EXTRA_DURATION_LIMIT, which MediaStore measures
        // in seconds.
        assertEquals(10, record.getIntExtra(android.provider.MediaStore.EXTRA_DURATION_LIMIT, 0));
        AlertUtils.showVideoSelectDialog(fragment, 1);
        sheet().findViewById(R.id.tv_bottomsheet_choosefromgalley).performClick();
        gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("video/*", gallery.getType());
        assertFalse(gallery.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));

        List<Integer> tapped = new ArrayList<>();
        // Both sheets pass the tapped view to the callback, so ids are recorded in tap order.
        AlertUtils.showWbzhGoodsTypeDialog(fragment, v -> tapped.add(v.getId()));
        sheet().findViewById(R.id.tv_equip).performClick();
        AlertUtils.showWbzhBottomDialog(fragment, v -> tapped.add(v.getId()));
        sheet().findViewById(R.id.tv_goods).performClick();
        // Cancel closes the last sheet without calling the callback.
        sheet().findViewById(R.id.tv_bottomsheet_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(java.util.Arrays.asList(R.id.tv_equip, R.id.tv_goods), tapped);

        // the camera module: the device's capture writes the photo, its path comes back
        Activity cameraScreen = org.robolectric.Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(cameraScreen).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        android.net.Uri output = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // Stands in for the device capture by writing three bytes to the file named by the output
        // URI's last segment in that folder.
        java.nio.file.Files.write(new java.io.File(folder, output.getLastPathSegment()).toPath(), new byte[]{1, 2, 3});
        shadowOf(cameraScreen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(cameraScreen).getResultCode());
        String path = shadowOf(cameraScreen).getResultIntent().getStringExtra("path");
        // The returned path lies under the folder and names the three-byte file.
        assertTrue(path.startsWith(folder) && new java.io.File(path).length() == 3);
    }

    /**
     * points holds x,y pairs: DOWN goes to the first pair, a MOVE to each following pair and UP to
     * the last; event times rise with the index so the events stay ordered. At least one pair is
     * needed.
     */
    static void stroke(View panel, float... points) {
        long t = android.os.SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        for (int i = 2; i < points.length; i += 2) {
            panel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i, android.view.MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
        }
        panel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + points.length, android.view.MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1], 0));
    }

    @Test
    public void aSignatureIsSavedAfterThePermissionAndUndoneStrokesCountAsNothing() {
        String storage = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        screen.startActivityForResult(new Intent(screen, DrawActivity.class), 7);
        Activity draw = AppHost.next();
        View panel = draw.findViewById(R.id.draw_panel);
        stroke(panel, 20, 20, 60, 40, 100, 80);
        // Tapping the eraser after the stroke leaves nothing that counts as a signature, so saving
        // is refused even with the permission granted.
        draw.findViewById(R.id.draw_eraser).performClick();
        shadowOf(AppHost.app()).grantPermissions(storage);
        draw.findViewById(R.id.draw_save).performClick();
        assertEquals("你还没有进行签名操作！", ShadowToast.getTextOfLatestToast());

        // taken off the screen and put back at the same size, it still keeps and takes strokes
        ViewGroup parent = (ViewGroup) panel.getParent();
        int index = parent.indexOfChild(panel);
        parent.removeView(panel);
        parent.addView(panel, index);
        AppHost.idle(50);
        stroke(panel, 20, 20, 60, 40, 100, 80);
        // With the permission denied, saving asks for it with request code 32; the granted result
        // then completes the save.
        shadowOf(AppHost.app()).denyPermissions(storage);
        draw.findViewById(R.id.draw_save).performClick();
        assertEquals(32, shadowOf(draw).getLastRequestedPermission().requestCode);
        shadowOf(AppHost.app()).grantPermissions(storage);
        draw.onRequestPermissionsResult(32, new String[]{storage}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
        java.io.File saved = new java.io.File(shadowOf(draw).getResultIntent().getStringExtra("save_path"));
        // Signatures are saved under oes/sign, and the image is as wide as the panel.
        assertEquals(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "oes/sign"), saved.getParentFile());
        android.graphics.Bitmap png = android.graphics.BitmapFactory.decodeFile(saved.getPath());
        assertEquals(panel.getWidth(), png.getWidth());

        // a given image is drawn over and saved in its place
        Intent again = new Intent(screen, DrawActivity.class).putExtra("img_path", saved.getPath());
        screen.startActivityForResult(again, 7);
        draw = AppHost.next();
        draw.findViewById(R.id.draw_clear).performClick();
        draw.findViewById(R.id.draw_save).performClick();
        assertEquals("你还没有进行签名操作！", ShadowToast.getTextOfLatestToast());
        stroke(draw.findViewById(R.id.draw_panel), 10, 10, 40, 40);
        draw.findViewById(R.id.draw_save).performClick();
        assertEquals(saved.getPath(), shadowOf(draw).getResultIntent().getStringExtra("save_path"));
    }

    @Test
    public void aPdfIsDownloadedWithProgressAndPagedOrItsFailureSaid() {
        // The file is served from the local address; the test waits for the toast shown once pages
        // are ready.
        PdfViewActivity.Companion.launch(screen, "http://127.0.0.1:8765/oes/files/contract.pdf");
        Activity pdf = AppHost.next();
        android.widget.ProgressBar progress = pdf.findViewById(R.id.progressView);
        AppHost.waitFor("the pages", () -> "左右滑动查看".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, progress.getProgress());
        // The toolbar title is the last path segment of the address.
        assertEquals("contract.pdf", ((androidx.appcompat.widget.Toolbar) pdf.findViewById(R.id.pdf_toolbar)).getTitle());
        assertTrue(pdf.findViewById(R.id.holder) == null);
        ViewGroup root = pdf.findViewById(R.id.pdf_root);
        // The pager is the last child of the root, and it holds one page for each page of the
        // served file.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) root.getChildAt(root.getChildCount() - 1)).getAdapter().getCount());

        // With a title given, the failure dialog's message starts with that title, and confirming
        // it finishes the screen.
        PdfViewActivity.Companion.launch(screen, "http://127.0.0.1:8765/oes/files/missing.pdf", "合同");
        Activity failed = AppHost.next();
        AppHost.waitFor("the failure", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog said = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("合同正文加载失败", text(said.getWindow().getDecorView(), android.R.id.message));
        said.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(10);
        assertTrue(failed.isFinishing());
    }

    @Test
    public void theVideoPlayerPlaysTheAddressAndFollowsTheScreen() {
        String url = "http://127.0.0.1:8765/oes/files/intro.mp4";
        androidx.fragment.app.Fragment fragment = new androidx.fragment.app.Fragment();
        ((FragmentActivity) screen).getSupportFragmentManager().beginTransaction().add(fragment, "caller").commitNow();
        // The launch goes through the host, so the player is built here from the intent that was
        // started.
        YzbVideoPlayerActivity.launch(fragment, url);
        Intent start = shadowOf(AppHost.app()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<YzbVideoPlayerActivity> player =
                org.robolectric.Robolectric.buildActivity(YzbVideoPlayerActivity.class, start).setup();
        List<String> texts = AppHost.visibleTexts(player.get());
        // The shown texts follow the lifecycle: playing after setup or resume, paused after pause.
        assertTrue(texts.toString(), texts.contains("预览") && texts.contains("playing " + url));
        player.pause();
        assertTrue(AppHost.visibleTexts(player.get()).contains("paused " + url));
        player.resume();
        assertTrue(AppHost.visibleTexts(player.get()).contains("playing " + url));
        // Back finishes the screen; driving it through stop and destroy then shows the released
        // text.
        player.get().findViewById(R.id.back).performClick();
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();
        assertTrue(AppHost.visibleTexts(player.get()).contains("released " + url));
    }
}
