/*
 * Keeps remembered account names and secrets in one preference string and returns them most
 * recently used first when loaded. Entries are stored as name-secret-time and joined with ";", so
 * "p1-x-200;p2-y-300" loads as p2 then p1. saveAccount reads the whole list through loadAll,
 * updates or appends one entry, and writes everything back through saveAll. Entries match by
 * accountName alone.
 */
package com.selrovan.usersdk.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.sdk.core.data.PreferenceUtil;

public class SavedAccount {

    public String accountName;

    public String secret;

    private long lastUsedTime;

    public SavedAccount(String accountName, String secret, long lastUsedTime) {
        this.accountName = accountName;
        this.secret = secret;
        this.lastUsedTime = lastUsedTime;
    }

    public static List<SavedAccount> loadAll(Context context) {
        List<SavedAccount> list = null;
        // Returns null, not an empty list, when nothing has been stored.
        String saved = PreferenceUtil.getString(context, "yyh_saved_input_account_info", "");
        if (!TextUtils.isEmpty(saved)) {
            String[] groups = saved.split(";");
            list = new ArrayList<SavedAccount>();
            for (String one : groups) {
                try {
                    // Name and secret must not contain '-' or ';' for the split to recover them. A
                    // group with fewer than three parts, or a non-numeric time, throws and is
                    // skipped.
                    String[] parts = one.split("-");
                    list.add(new SavedAccount(parts[0], parts[1], Long.valueOf(parts[2])));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Collections.sort(list, new RecentFirstComparator());
        }
        return list;
    }

    public static void saveAccount(Context context, SavedAccount account) {
        if (account == null) {
            return;
        }
        List<SavedAccount> list = loadAll(context);
        boolean isNew = true;
        if (list != null && list.size() > 0) {
            for (SavedAccount saved : list) {
                if (account.equals(saved)) {
                    isNew = false;
                    // Updating in place keeps the entry's position in the list; the sort on the
                    // next load moves it by its new time.
                    saved.lastUsedTime = account.lastUsedTime;
                    saved.secret = account.secret;
                    break;
                }
            }
        } else {
            list = new ArrayList<SavedAccount>();
        }
        if (isNew) {
            // A new account goes at the end, since loadAll re-sorts on every read.
            list.add(account);
        }
        saveAll(context, list);
    }

    public static void saveAll(Context context, List<SavedAccount> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null && list.size() > 0) {
            SavedAccount account;
            for (int i = 0; i < list.size(); i++) {
                account = list.get(i);
                builder.append(account.accountName)
                        .append("-")
                        .append(account.secret)
                        .append("-")
                        .append(account.lastUsedTime);
                // No trailing separator is written, so split(";") gets no empty group. A null or
                // empty list writes an empty string.
                if (i != list.size() - 1) {
                    builder.append(";");
                }
            }
        }
        PreferenceUtil.putString(context, "yyh_saved_input_account_info", builder.toString());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SavedAccount) {
            SavedAccount account = (SavedAccount) o;
            return accountName.equals(account.accountName);
        }
        return super.equals(o);
    }

    public static class RecentFirstComparator implements Comparator<SavedAccount> {
        @Override
        public int compare(SavedAccount lhs, SavedAccount rhs) {
            // Sorts by lastUsedTime in descending order. Ties return 0, and Collections.sort is
            // stable, so tied entries keep their stored order.
            if (lhs.lastUsedTime > rhs.lastUsedTime) {
                return -1;
            } else if (lhs.lastUsedTime < rhs.lastUsedTime) {
                return 1;
            }
            return 0;
        }
    }
}
