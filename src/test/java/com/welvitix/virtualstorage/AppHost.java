package com.welvitix.virtualstorage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitix.base.framework.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's host under Robolectric: starts the launcher activity and brings up each screen that
 * the app starts, as the system would.
 */
public final class AppHost {

    static {
        // The host is a device: Retrofit hands its answers to the main thread only on Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private AppHost() {
    }

    private static final String[] SINGLETONS = {
            "com.welvitix.base.framework.utils.PreferenceHelper#instance",
            "com.welvitix.base.framework.utils.ServerConfig#sInstance",
            "com.welvitix.base.framework.BaseApplication#sEventBus",
            "com.welvitix.base.framework.BaseApplication#sEnc",
            "com.welvitix.base.framework.mvp.login2.LoginInfoManager#sLoginInfoManager",
            "com.welvitix.base.framework.network.RetrofitManager#sCloudServerRetrofit",
            "com.welvitix.base.framework.network.RetrofitManager#sRxCloudServerRetrofit",
            "com.welvitix.base.framework.network.RetrofitManager#sOesOrHrpRetrofit",
            "com.welvitix.base.framework.network.RetrofitManager#sRxOesOrHrpRetrofit",
            "com.welvitix.http.OkHttpClientHelper#helper",
            "com.welvitix.virtualstorage.controller.FunctionListController#instance",
            "com.welvitix.virtualstorage.controller.DefaultSettingController#instance",
            "com.welvitix.virtualstorage.controller.HistoryController#instance",
            "com.welvitix.virtualstorage.controller.MateListController#instance",
            "com.welvitix.virtualstorage.controller.ReceiverController#instance",
            "com.welvitix.virtualstorage.controller.TransferInConfirmController#instance",
            "com.welvitix.virtualstorage.controller.TransferInDetailController#instance",
            "com.welvitix.base.framework.widget.SelectDialogFragment#dialog",
            "com.alibaba.android.arouter.launcher.ARouter#hasInit",
            "com.alibaba.android.arouter.launcher._ARouter#hasInit",
    };

    /**
     * Forgets what the last run left in the app's and its libraries' static state (FileProvider's
     * roots too), as a new process would (each test starts with a new Application), and seeds
     * the server stand-in afresh.
     */
    public static void reset() {
        for (String singleton : SINGLETONS) {
            String[] parts = singleton.split("#");
            try {
                java.lang.reflect.Field f = Class.forName(parts[0]).getDeclaredField(parts[1]);
                f.setAccessible(true);
                f.set(null, f.getType() == boolean.class ? (Object) false : null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        SCREENS.clear();
        STARTS.clear();
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A device keeps the public folders in its external storage; Robolectric's differ.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment
                .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        stubserver.StubServer.start();
    }

    /** The build's target folder, where the resource APK lies. */
    public static File targetDir() throws IOException {
        java.util.Properties config = new java.util.Properties();
        config.load(AppHost.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
        return new File(config.getProperty("android_resource_apk")).getParentFile();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity with the storage permissions the splash asks for. */
    public static Activity launch() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(550);
        registerRoutes();
        return splash;
    }

    /**
     * ARouter finds the app's route tables by listing the APK's dex files, which Robolectric
     * has none of: the host hands it the generated table, as the build plugin would.
     */
    public static void registerRoutes() {
        try {
            java.lang.reflect.Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
                    .getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[]{"Root$$arouterapi", "Providers$$arouterapi", "Root$$app", "Providers$$app"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
            // what ARouter.init does once its tables are found: fetch its interceptor service
            java.lang.reflect.Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the main thread and the network run until the condition holds; fails after 10 s.
     */
    public static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the list has drawn its latest data, then returns it. */
    public static androidx.recyclerview.widget.RecyclerView laidOut(androidx.recyclerview.widget.RecyclerView list) {
        waitFor("the list's layout", () -> !list.isLayoutRequested() && !list.hasPendingAdapterUpdates());
        return list;
    }

    /** Waits for the app to start an activity and brings it up. */
    public static Activity awaitNext() {
        waitFor("a new screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return next();
    }

    /** Lets the main thread run what is due within the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> SCREENS = new java.util.HashMap<>();

    private static final java.util.Map<Activity, Intent> STARTS = new java.util.HashMap<>();

    /** Hands the result the screen finished with to the screen that started it. */
    public static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(STARTS.get(from), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle(10);
    }

    /**
     * The system's download service: fetches each download the app asked for from its address
     * to its destination and reports it done (or failed).
     */
    public static void runDownloads() throws IOException {
        android.app.DownloadManager manager = (android.app.DownloadManager) app().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        org.robolectric.shadows.ShadowDownloadManager shadow = shadowOf(manager);
        for (long id = 0; id <= shadow.getRequestCount() + 1; id++) {
            if (shadow.getRequest(id) == null) {
                continue;
            }
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadow.getRequest(id));
            if (request.getStatus() == android.app.DownloadManager.STATUS_SUCCESSFUL
                    || request.getStatus() == android.app.DownloadManager.STATUS_FAILED) {
                continue;
            }
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(request.getUri().toString()).openConnection();
            if (connection.getResponseCode() != 200) {
                request.setStatus(android.app.DownloadManager.STATUS_FAILED);
                continue;
            }
            byte[] body;
            try (java.io.InputStream in = connection.getInputStream()) {
                body = in.readAllBytes();
            }
            File target = new File(request.getDestination().getPath());
            target.getParentFile().mkdirs();
            java.nio.file.Files.write(target.toPath(), body);
            request.setTotalSize(body.length);
            request.setBytesSoFar(body.length);
            request.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        }
    }

    /** Leaves the screen as the system would when it is closed: pause, stop, destroy. */
    public static void close(Activity activity) {
        SCREENS.remove(activity).pause().stop().destroy();
    }

    /** The lifecycle of a screen the host brought up, to pause it under another and resume it. */
    public static org.robolectric.android.controller.ActivityController<?> lifecycle(Activity activity) {
        return SCREENS.get(activity);
    }

    /** The activity the app started last, brought up; null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            SCREENS.put(controller.get(), controller);
            STARTS.put(controller.get(), intent);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a person sees on the screen: labels, typed text, and hints of empty fields. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() == 0 && tv instanceof EditText ? tv.getHint() : tv.getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
