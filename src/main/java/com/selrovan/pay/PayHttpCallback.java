/*
 * Package-private outcome of a post: either the response text or the exception.
 */
package com.selrovan.pay;

/** Result of a PayHttpSender post, delivered on the main thread. */
interface PayHttpCallback {
    void onCompleted(String response);

    void onError(Exception e);
}
