/*
 * A small stand-in of the Android support library under this package name: an Activity whose
 * support fragment manager hands on to the framework's FragmentManager.
 */
package com.selrovan.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
