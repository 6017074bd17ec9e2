/*
 * Uses the cp/verify path and adds no fields of its own; the callback is handed to ApiRequest.
 */
package app.net.request;

import android.content.Context;

/**
 * Asks the server whether the app id and key sent with every request are valid.
 */
public class VerifyTask extends ApiRequest {

    public VerifyTask(Context context, ApiCallback callback) {
        super(context, "cp/verify", callback);
    }
}
