/*
 * Checks that b.a gives one fixed 40-digit lowercase hex string for "abc" and null for the empty
 * string.
 */
package com.alipay.security.mobile.module.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** b: SHA-1 as 40 lowercase hex digits; nothing for an empty message. */
public class AlipayDigestTest {

    @Test
    public void sha1AsLowerCaseHex() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", b.a("abc"));
        assertNull(b.a(""));
    }
}
