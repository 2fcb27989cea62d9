/*
 * Screen that shows ChooseCompCopyFragment inside a plain BaseDisplay and is driven by the
 * ChooseCompCopyController singleton. launch starts it from another activity. BaseActivity's
 * onCreate then builds the display, attaches it to the controller and calls handleIntent, which
 * places the fragment.
 */
package com.welvitix.base.framework;

import android.app.Activity;
import android.content.Intent;

import com.welvitix.base.framework.controller.BaseDisplay;
import com.welvitix.base.framework.controller.ChooseCompCopyController;
import com.welvitix.base.framework.controller.Controller;
import com.welvitix.base.framework.fragment.ChooseCompCopyFragment;

/**
 * 配件复制功能， 选择配件页
 * */
public class ChooseCompCopyActivity extends BaseActivity {

    public static void launch(Activity activity){
        Intent intent = new Intent(activity, ChooseCompCopyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent, BaseDisplay display) {
        display.showFragmentContent(new ChooseCompCopyFragment());
    }

    @Override
    public Controller getController() {
        // Every launch reuses the same controller instance: it gets the new display and is
        // initialised, then suspended in onDestroy.
        return ChooseCompCopyController.getInstance();
    }

    @Override
    protected BaseDisplay createDisplay() {
        return new BaseDisplay(ChooseCompCopyActivity.this);
    }
}
