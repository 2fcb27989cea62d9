/*
 * Builds app folder paths under external storage. Every directory hangs off the project root
 * <external storage>/oes/app-integrate; for example, getPathLogRecordDir() gives <external
 * storage>/oes/app-integrate/log. The methods only compute strings and create no folders.
 */
package com.welvitix.base.framework.utils;

import android.os.Environment;

import java.io.File;

public class FilePathUtil {
    public static final String APP_NAME = "app-integrate";
    public static final String COMPANY = "oes";

    public static final String DIR_VOICE = "voice";
    public static final String DIR_LOG = "log";
    public static final String DIR_IMAGE = "image";

    public static String getPathLogRecordDir() {
        return getPathProjectRootDir() + "/" + DIR_LOG;
    }

    //根目录
    public static String getPathProjectRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + COMPANY + File.separator + APP_NAME;
    }

    //语音目录
    public static String getPathChatVoiceDir() {
        return getPathProjectRootDir() + "/" + DIR_VOICE;
    }


    public static String getPathImageDir() {
        return getPathProjectRootDir() + "/" + DIR_IMAGE;
    }

}
