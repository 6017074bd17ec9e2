/*
 * Stand-in for the Alipay security module's string helper that b calls (the module itself is
 * not available): a(s) tells whether s is null or empty.
 */
package com.alipay.security.mobile.module.a;

public final class a_2 {

    private a_2() {
    }

    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
