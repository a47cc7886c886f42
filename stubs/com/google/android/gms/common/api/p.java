// Stand-in for the Google Play services API client: "signs in" by reading the display name
// stored on the device account (AccountManager user data), no network.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.d;

import java.util.List;

public final class p {

  private final Context context;
  private final String accountName;
  private final List<r> connectionCallbacks;
  private final List<t> failedListeners;
  private String displayName;

  p(Context context, String accountName, List<r> connectionCallbacks, List<t> failedListeners) {
    this.context = context;
    this.accountName = accountName;
    this.connectionCallbacks = connectionCallbacks;
    this.failedListeners = failedListeners;
  }

  // Connect: look up the display name and report to the listeners.
  public void a() {
    displayName = null;
    AccountManager manager = AccountManager.get(context);
    for (Account account : manager.getAccounts()) {
      if (accountName.equalsIgnoreCase(account.name)) {
        displayName = manager.getUserData(account, d.DISPLAY_NAME_KEY);
      }
    }
    if (displayName == null || displayName.isEmpty()) {
      for (t listener : failedListeners) {
        listener.a(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
      }
    } else {
      for (r callbacks : connectionCallbacks) {
        callbacks.a((android.os.Bundle) null);
      }
    }
  }

  // Disconnect.
  public void b() {
  }

  // The display name found by the last connect.
  public String getDisplayName() {
    return displayName;
  }

}
