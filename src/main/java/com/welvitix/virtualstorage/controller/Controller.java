package com.welvitix.virtualstorage.controller;

/**
 * The store's controller: the framework's, on an AndroidDisplay, filling its Ui when attached.
 */
public abstract class Controller<U extends Controller.Ui, UC> extends com.welvitix.base.framework.controller.Controller<U, UC, AndroidDisplay> {

    @Override
    protected void onAttached() {
        populateUi(mUiView);
    }

    /** Fills the attached Ui from what is saved. */
    protected void populateUi(U ui) {
    }
}
