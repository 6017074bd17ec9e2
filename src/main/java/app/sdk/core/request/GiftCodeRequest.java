/*
 * A request to gift/code with the ticket, the game's package name and the gift pack's activity id,
 * which is a long; nothing is signed.
 */
package app.sdk.core.request;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

/**
 * Claims a code of one gift pack for the holder of a ticket.
 */
public class GiftCodeRequest extends ApiRequest {

    @SerializedName("ticket")
    private String ticket;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("activity_id")
    private long activityId;

    public GiftCodeRequest(Context context, String ticket, String packageName, long activityId, ApiCallback callback) {
        super(context, "gift/code", callback);
        this.ticket = ticket;
        this.packageName = packageName;
        this.activityId = activityId;
    }
}
