/*
 * A request to gift/list carrying the ticket and package name, plus start and size, which pick the
 * page. All values pass through as given, with no range check.
 */
package app.sdk.core.request;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

/**
 * One page of the gift packs of a game (its package name) for the holder of a ticket.
 */
public class GiftListRequest extends ApiRequest {

    @SerializedName("ticket")
    private String ticket;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("start")
    private int start;

    @SerializedName("size")
    private int size;

    public GiftListRequest(Context context, String ticket, String packageName, int start, int size, ApiCallback callback) {
        super(context, "gift/list", callback);
        this.ticket = ticket;
        this.packageName = packageName;
        this.start = start;
        this.size = size;
    }
}
