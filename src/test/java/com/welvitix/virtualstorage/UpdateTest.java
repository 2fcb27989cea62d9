/*
 * Robolectric tests of update checks. At the main sign-in, the cloud's appVersion entry decides
 * between no dialog, an optional update that can be closed, and a forced update with no close
 * button. From the network settings, the hospital's store versions lead to downloading a newer
 * installer. cloudVersion() and installer() write the version entry and installer bytes into the
 * server data LanSignInTest holds. updateDialog() waits for the version request, then polls up to
 * a second for a dialog and returns null if none came.
 */
package com.welvitix.virtualstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvitix.base.framework.R;
import com.welvitix.base.framework.SettingsActivity;
import com.welvitix.base.framework.mvp.login2.Login2Activity;
import com.welvitix.base.framework.utils.SharedPreferencesUtils;
import com.welvitix.base.framework.utils.download.DownloadUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The update check at sign-in (cloud) and from the network settings (hospital). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void setUp() {
        AppHost.reset();
        SharedPreferencesUtils.getInstance(AppHost.app()).putBoolean("guide_show", true);
    }

    static void cloudVersion(String version, String isUpdate) {
        JSONObject info = LanSignInTest.server().data().getJSONObject("appVersion");
        info.put("version", version);
        info.put("isUpdate", isUpdate);
        // The address is built from the version, and installer() stores a file under the same name
        // so the download finds it.
        info.put("address", "http://127.0.0.1:8765/cloud/files/oes_android" + version + ".apk");
        installer("oes_android" + version + ".apk");
    }

    static void installer(String name) {
        // The content is "installer " plus the file name, which the forced-update test reads back
        // from the saved file.
        LanSignInTest.server().data().getJSONObject("files").put(name, ("installer " + name).getBytes(StandardCharsets.UTF_8));
    }

    static Dialog updateDialog() {
        // Waits until the version request reaches the server before looking for any dialog.
        AppHost.waitFor("the version check", () -> LanSignInTest.server().requests.contains("GET /cloud/appVersion"));
        // the answer still travels back: a dialog, when one comes, comes within this second
        for (long end = System.currentTimeMillis() + 1000; ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end; ) {
            AppHost.idle(20);
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aForcedUpdateIsDownloadedAndOpenedInTheInstaller() throws Exception {
        // isUpdate "1" makes the update forced.
        cloudVersion("1.0.1", "1");
        LanSignInTest.signInScreen();
        Dialog dialog = updateDialog();
        assertEquals("版本号V1.0.1", ((TextView) dialog.findViewById(R.id.tv_version_code)).getText().toString());
        // A forced update hides its close button so the dialog can't be dismissed.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());

        dialog.findViewById(R.id.tv_update).performClick();
        // Once the queued download runs, the app starts the package installer on the saved file.
        AppHost.runDownloads();
        AppHost.waitFor("the installer", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved in the public Downloads directory under the name from the address.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "oes_android1.0.1.apk");
        assertEquals("installer oes_android1.0.1.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aDownloadRemovedFromItsNotificationClosesTheProgress() {
        cloudVersion("1.0.1", "1");
        LanSignInTest.signInScreen();
        updateDialog().findViewById(R.id.tv_update).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        ((DownloadManager) AppHost.app().getSystemService(Context.DOWNLOAD_SERVICE)).remove(DownloadUtil.downId);
        AppHost.waitFor("the progress closed", () -> !progress.isShowing());
    }

    @Test
    public void anOptionalUpdateIsOfferedOnceAndTheSameVersionNotAtAll() {
        Login2Activity screen = LanSignInTest.signInScreen();
        // With the server's default version data, no dialog appears.
        assertNull(updateDialog());

        cloudVersion("1.0.1", "0");
        // Clearing the request log makes the next updateDialog wait for a fresh version check.
        LanSignInTest.server().requests.clear();
        Login2Activity.launch(screen);
        AppHost.next();
        Dialog dialog = updateDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_close).getVisibility());
        // After the optional update is closed, the same version must not be offered on the next
        // sign-in screen.
        dialog.findViewById(R.id.iv_close).performClick();
        // Resets the latest dialog so a null from updateDialog can't be hidden by the closed one.
        ShadowDialog.reset();
        LanSignInTest.server().requests.clear();
        Login2Activity.launch(screen);
        AppHost.next();
        assertNull(updateDialog());
    }

    @Test
    public void theSettingsDownloadTheStoresNewerVersionFromTheHospital() throws Exception {
        Login2Activity screen = LanSignInTest.signInScreen();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.tv_set_network).performClick();
        SettingsActivity settings = (SettingsActivity) AppHost.next();

        settings.findViewById(R.id.tv_check_update).performClick();
        // With the default store versions nothing is newer, so only a toast answers.
        AppHost.waitFor("the answer", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject newer = new JSONObject();
        newer.put("addr", "/files/erjiku1.0.2.apk");
        newer.put("version", "1.0.2");
        // Adding 1.0.2 under erjiku gives the hospital one newer version.
        LanSignInTest.server().data().getJSONObject("storeVersions").getJSONArray("erjiku").add(newer);
        installer("erjiku1.0.2.apk");
        settings.findViewById(R.id.tv_check_update).performClick();
        android.app.DownloadManager manager = (android.app.DownloadManager) AppHost.app().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        AppHost.waitFor("the download", () -> shadowOf(manager).getRequestCount() == 1);
        // The request URL is the server's /oes base joined with the entry's addr.
        assertEquals("http://127.0.0.1:8765/oes/files/erjiku1.0.2.apk", shadowOf(shadowOf(manager).getRequest(DownloadUtil.downId)).getUri().toString());
        AppHost.runDownloads();
        AppHost.waitFor("the installer", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(AppHost.app()).peekNextStartedActivity().getAction()));
        // The hospital download is saved as oes_androidlocal.apk, not under the entry's own file
        // name.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "oes_androidlocal.apk").exists());
    }
}
