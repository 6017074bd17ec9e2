/*
 * A small stand-in of the Android support library under this package name: the support
 * FragmentManager, handing on to the framework's android.app.FragmentManager.
 */
package com.selrovan.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
