/*
 * Base for screen controllers: it holds the Ui and the display, records whether init has run, and
 * offers lifecycle hooks. The expected order is init, attach, detach, suspend. attach always
 * installs the Ui callback, but sets the title and calls onAttached only after init. suspend runs
 * onSuspended before clearing the flag.
 */
package com.welvitix.base.framework.controller;

/**
 * MVC模式中的C,Controller()
 */

public abstract class Controller<U extends Controller.Ui, UC, D extends BaseDisplay> {
    // 和UiView有交互
    protected U mUiView;

    private D mDisplay;

    public Controller() {
    }

    private boolean mInited;

    public final void init() {
        mInited = true;
        onInited();
    }

    protected void onInited() {

    }

    public final void suspend() {
        onSuspended();
        mInited = false;
    }

    protected void onSuspended() {
    }

    /**
     * Synchronized together with detach. A Ui attached before init gets its callback but no title
     * and no onAttached call.
     */
    public final synchronized void attach(U ui) {
        mUiView = ui;
        ui.setCallback(createUiCallback(ui));
        if (isInited()) {
            updateTitle(getUiTitle(ui));
            onAttached();
        }
    }

    protected void onAttached() {
    }

    protected void updateTitle(String title) {
        // No display set means the title is silently skipped.
        if (mDisplay != null) {
            mDisplay.setActionBarTitle(title);
        }
    }

    protected String getUiTitle(U ui) {
        return null;
    }

    /**
     * Only the Ui's callback is cleared here; mUiView still refers to the detached Ui.
     */
    public final synchronized void detach(U ui) {
        onDetached();
        ui.setCallback(null);
    }

    protected void onDetached() {
    }

    public final boolean isInited() {
        return mInited;
    }

    public void setDisplay(D display) {
        mDisplay = display;
    }

    public D getDisplay() {
        return mDisplay;
    }

    protected abstract UC createUiCallback(U ui);

    /**
     * Controller中的View,
     */
    public interface Ui<CALL> {
        void setCallback(CALL callback);

        void showProgress(boolean isShow, String msg);

        void showToast(String msg);
    }
}
