package com.welvitix.virtualstorage.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The app's main screen, the route "/app/main" that sign-in opens: the main menu.
 */
@Route(path = "/app/main")
public class MainActivity extends FunctionListActivity {
}
