/*
 * Holds the signed-in account in a static field and its login ticket in the SDK preferences. The
 * preferences outlive the process; the static fields do not. setAccount and saveAccount both set
 * the account and write its ticket, refreshTicket updates both copies, and clearLogin empties
 * both. The login callback and account listener are kept in memory only; the client-login flag is
 * kept in the preferences.
 */
package app.sdk.core.account;

import android.content.Context;

import app.sdk.core.data.PreferenceUtil;

import com.selrovan.usersdk.model.Account;
import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.LoginCallback;

/**
 * The signed-in account (kept in memory) and the stored login (its ticket, kept in the
 * preferences, so the next login can sign in with it), plus the game's login callback and
 * account listener.
 */
public class AccountManager {

    private static final String KEY_TICKET = "yyh_login_ticket";

    private static final String KEY_CLIENT_LOGIN_FLAG = "yyh_client_login_flag";

    private static Account currentAccount;

    private static LoginCallback loginCallback;

    private static AccountCallback listener;

    public static Account getCurrentAccount() {
        return currentAccount;
    }

    public static Account getAccount() {
        return getCurrentAccount();
    }

    public static Account getCurrentUser() {
        return getCurrentAccount();
    }

    public static boolean isLoggedIn() {
        return currentAccount != null;
    }

    /**
     * Makes the account the signed-in one and stores its ticket. Null only signs out in memory:
     * the stored login stays (clearLogin removes it).
     */
    public static void setAccount(Context context, Account account) {
        currentAccount = account;
        if (account != null) {
            // getTicket later returns this stored ticket to sign in again after a restart. A null
            // ticket makes putString remove the key, so getTicket then gives "".
            PreferenceUtil.putString(context, KEY_TICKET, account.ticket);
        }
    }

    /**
     * Keeps an account the server sent back (after real-name auth or a sub-account switch) as
     * the signed-in account, with its ticket stored.
     */
    public static void saveAccount(Context context, Account account) {
        setAccount(context, account);
    }

    /**
     * The account kept by setAccount/saveAccount, null when none is signed in.
     */
    public static Account getSavedAccount(Context context) {
        return currentAccount;
    }

    /**
     * The stored login's ticket, "" when there is none.
     */
    public static String getTicket(Context context) {
        return PreferenceUtil.getString(context, KEY_TICKET, "");
    }

    /**
     * A new ticket from the server (after a password change) for the signed-in account and the
     * stored login.
     */
    public static void refreshTicket(Context context, String ticket) {
        if (currentAccount != null) {
            // This changes the ticket on the shared Account object, so every holder of that object
            // sees the new ticket.
            currentAccount.ticket = ticket;
        }
        // The ticket is stored even when nobody is signed in, so the next ticket login uses the
        // new value.
        PreferenceUtil.putString(context, KEY_TICKET, ticket);
    }

    /**
     * Forgets the stored login and signs out.
     */
    public static void clearLogin(Context context) {
        currentAccount = null;
        // Writes "" instead of removing the key. getTicket returns "" in both cases, so callers
        // test for an empty ticket.
        PreferenceUtil.putString(context, KEY_TICKET, "");
    }

    public static boolean getClientLoginFlag(Context context) {
        return PreferenceUtil.getBoolean(context, KEY_CLIENT_LOGIN_FLAG, false);
    }

    public static void setClientLoginFlag(Context context, boolean flag) {
        PreferenceUtil.putBoolean(context, KEY_CLIENT_LOGIN_FLAG, flag);
    }

    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public static void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    public static AccountCallback getListener() {
        return listener;
    }

    public static void setListener(AccountCallback accountListener) {
        listener = accountListener;
    }
}
