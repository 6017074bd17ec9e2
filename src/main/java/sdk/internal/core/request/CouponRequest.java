/*
 * Request for coupon/count that takes the ticket string itself rather than an Account and sends it
 * unchanged as its only field, ticket.
 */
package sdk.internal.core.request;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

/**
 * Number of coupons the holder of a ticket can exchange.
 */
public class CouponRequest extends ApiRequest {

    @SerializedName("ticket")
    private String ticket;

    public CouponRequest(Context context, String ticket, ApiCallback callback) {
        super(context, "coupon/count", callback);
        this.ticket = ticket;
    }
}
