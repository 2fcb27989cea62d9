package com.welvitix.libs;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Watches the touches of the current activity for a long press on a spot that no view took: a
 * press held still for the long-press time. Such a press is consumed at its release, so that it
 * is not also taken as a tap; every other event goes on to the views.
 */
public class LongPressActivityHelper {

    private static LongPressActivityHelper instance;

    private Activity activity;
    private float downX;
    private float downY;
    private long downTime;
    private boolean moved;

    public static synchronized LongPressActivityHelper getInstance() {
        if (instance == null) {
            instance = new LongPressActivityHelper();
        }
        return instance;
    }

    public LongPressActivityHelper with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (activity == null) {
            return false;
        }
        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTime = ev.getEventTime();
                moved = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.abs(ev.getX() - downX) > slop || Math.abs(ev.getY() - downY) > slop;
                return false;
            case MotionEvent.ACTION_UP:
                return !moved && ev.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()
                        && activity.getCurrentFocus() == null;
            default:
                return false;
        }
    }

    public void destroy() {
        activity = null;
    }
}
