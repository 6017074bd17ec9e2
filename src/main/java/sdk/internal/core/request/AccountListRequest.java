/*
 * Sends an account/list request through ApiRequest with one field, the ticket copied from the
 * account at construction, so account must not be null and a later ticket change is not seen.
 */
package sdk.internal.core.request;

import android.content.Context;

import app.net.request.ApiCallback;
import app.net.request.ApiRequest;
import app.net.request.SerializedName;

import com.selrovan.usersdk.model.Account;

/**
 * Lists the accounts (main account and sub-accounts) of the holder of a ticket.
 */
public class AccountListRequest extends ApiRequest {

    @SerializedName("ticket")
    private String ticket;

    public AccountListRequest(Context context, Account account, ApiCallback callback) {
        super(context, "account/list", callback);
        this.ticket = account.ticket;
    }
}
