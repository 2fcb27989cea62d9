package com.welvitix.analytics;

/**
 * Stand-in for the in-house analytics SDK, which the app only switches off. It records the
 * switch and sends nothing.
 */
public class VhDataAPI {

    private static final VhDataAPI INSTANCE = new VhDataAPI();

    private boolean disabled;

    public static VhDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void disableSDK(boolean disable) {
        disabled = disable;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
