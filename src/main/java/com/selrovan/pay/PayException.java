/*
 * Checked exception; PayOrderClient builds its message text from string resources.
 */
package com.selrovan.pay;

/** Failure of an order query; the message is shown to the user. */
public class PayException extends Exception {

    public PayException(String message) {
        super(message);
    }
}
