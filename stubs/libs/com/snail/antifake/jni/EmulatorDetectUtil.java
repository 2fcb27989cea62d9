package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the antifake library's emulator check (not served): it reads the build's
 * fingerprint, model and hardware for the marks that emulators leave.
 */
public class EmulatorDetectUtil {

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
