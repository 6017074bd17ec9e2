/*
 * A small stand-in of the Android support library under this package name (the real one is served
 * only as AARs): the support Fragment is the framework's android.app.Fragment here.
 */
package com.selrovan.support.v4.app;

public class Fragment extends android.app.Fragment {
}
