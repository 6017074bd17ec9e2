/*
 * Receives either the PayResult or the PayException of an order query.
 */
package com.selrovan.pay;

/** Receives the answer of an order query on the main thread. */
public interface QueryListener {
    void onQueryCompleted(PayResult payResult);

    void onQueryError(PayException e);
}
