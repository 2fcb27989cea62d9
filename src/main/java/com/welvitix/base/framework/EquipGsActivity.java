/*
 * Hosts FragmentEquipGs inside a BaseDisplay and supplies EquipGsController as this screen's
 * controller; launch starts the screen without extras.
 */
package com.welvitix.base.framework;

import android.app.Activity;
import android.content.Intent;

import com.welvitix.base.framework.controller.BaseDisplay;
import com.welvitix.base.framework.controller.Controller;
import com.welvitix.base.framework.controller.EquipGsController;
import com.welvitix.base.framework.fragment.FragmentEquipGs;

public class EquipGsActivity extends BaseActivity<BaseDisplay> {

    public static void launch(Activity activity){
        Intent intent = new Intent(activity,EquipGsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected BaseDisplay createDisplay() {
        return new BaseDisplay(this);
    }

    @Override
    protected void handleIntent(Intent intent, BaseDisplay display) {
        // The incoming intent is not read, and every call shows a freshly created FragmentEquipGs.
        FragmentEquipGs fragment = new FragmentEquipGs();
        display.showFragmentContent(fragment);
    }

    @Override
    public Controller getController() {
        // The controller is obtained through EquipGsController.getInstance rather than constructed
        // here.
        return EquipGsController.getInstance(this);
    }
}
