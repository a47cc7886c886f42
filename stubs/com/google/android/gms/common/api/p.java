// Stand-in for the Google Play services API client: "signs in" by reading the display name
// stored on the device account (AccountManager user data), no network.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.d;

import java.util.ArrayList;
import java.util.List;

public final class p {

  private final Context context;
  private final String accountName;
  private final List<r> connectionCallbacks;
  private final List<t> failedListeners;
  private String displayName;
  private boolean connected;

  p(Context context, String accountName, List<r> connectionCallbacks, List<t> failedListeners) {
    this.context = context;
    this.accountName = accountName;
    this.connectionCallbacks = new ArrayList<r>(connectionCallbacks);
    this.failedListeners = new ArrayList<t>(failedListeners);
  }

  // Connect: look up the display name and report to the listeners synchronously.
  public void a() {
    String name = lookUpDisplayName();
    if (name == null) {
      connected = false;
      displayName = null;
      ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
      for (t listener : failedListeners) {
        listener.a(result);
      }
    } else {
      connected = true;
      displayName = name;
      for (r callbacks : connectionCallbacks) {
        callbacks.a((android.os.Bundle) null);
      }
    }
  }

  // Disconnect.
  public void b() {
    connected = false;
  }

  public boolean isConnected() {
    return connected;
  }

  // The display name found by the last successful connect, or null.
  public String getDisplayName() {
    return displayName;
  }

  private String lookUpDisplayName() {
    if (accountName == null || context == null) {
      return null;
    }
    AccountManager manager = AccountManager.get(context);
    Account[] accounts;
    try {
      accounts = manager.getAccounts();
    } catch (SecurityException ex) {
      return null;
    }
    if (accounts == null) {
      return null;
    }
    for (Account account : accounts) {
      if (account != null && accountName.equalsIgnoreCase(account.name)) {
        String name;
        try {
          name = manager.getUserData(account, d.DISPLAY_NAME_KEY);
        } catch (SecurityException ex) {
          name = null;
        }
        if (name != null && !name.isEmpty()) {
          return name;
        }
      }
    }
    return null;
  }

}
