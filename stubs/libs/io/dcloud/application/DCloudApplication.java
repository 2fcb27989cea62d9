package io.dcloud.application;

import android.app.Application;

/**
 * Stand-in for the Application class of DCloud's host SDK, which BaseApplication extends. The
 * SDK is not served; this app uses none of it, so the stand-in is a plain Application.
 */
public class DCloudApplication extends Application {
}
