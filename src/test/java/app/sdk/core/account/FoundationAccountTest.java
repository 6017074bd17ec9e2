package app.sdk.core.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.SavedAccount;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationAccountTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Signing in stores the ticket; closing the login keeps it; clearLogin forgets it. */
    @Test
    public void storedLoginOutlivesSignOutUntilCleared() {
        Account account = new Account();
        account.userName = "alice";
        account.ticket = "t1";
        AccountManager.setAccount(context, account);
        assertTrue(AccountManager.isLoggedIn());
        assertSame(account, AccountManager.getCurrentUser());
        assertEquals("t1", AccountManager.getTicket(context));

        AccountManager.refreshTicket(context, "t2");
        assertEquals("t2", account.ticket);
        AccountManager.setAccount(context, null);
        assertFalse(AccountManager.isLoggedIn());
        assertEquals("t2", AccountManager.getTicket(context));

        AccountManager.saveAccount(context, account);
        assertSame(account, AccountManager.getSavedAccount(context));
        AccountManager.clearLogin(context);
        assertFalse(AccountManager.isLoggedIn());
        assertEquals("", AccountManager.getTicket(context));
    }

    /** The login popup's history: one entry per name, most recent first, in the one settings file. */
    @Test
    public void savedAccountsAreListedMostRecentFirst() {
        assertNull(SavedAccount.loadAll(context));
        SavedAccount.saveAccount(context, new SavedAccount("alice", "a1", 100));
        SavedAccount.saveAccount(context, new SavedAccount("bob", "b1", 200));
        SavedAccount.saveAccount(context, new SavedAccount("alice", "a2", 300));
        AccountManager.setClientLoginFlag(context, true);

        List<SavedAccount> list = SavedAccount.loadAll(context);
        assertEquals(2, list.size());
        assertEquals("alice", list.get(0).accountName);
        assertEquals("a2", list.get(0).secret);
        assertEquals("bob", list.get(1).accountName);
        assertTrue(AccountManager.getClientLoginFlag(context));
        assertEquals(2, context.getSharedPreferences("yyh_sdk_preferences", Context.MODE_PRIVATE).getAll().size());
    }
}
