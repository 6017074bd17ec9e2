/*
 * Receives the result of one request: either the response body or the error it failed with.
 */
package app.net.request;

public interface ApiCallback {
    void onCompleted(String content);

    void onError(Exception error);
}
