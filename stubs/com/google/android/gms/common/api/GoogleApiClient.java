// Stand-in for the Google Play services API client: "signs in" by reading the display name
// stored on the device account (AccountManager user data), no network.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.Plus;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {

  private final Context context;
  private final String accountName;
  private final List<ConnectionCallbacks> connectionCallbacks;
  private final List<OnConnectionFailedListener> failedListeners;
  private String displayName;

  GoogleApiClient(Context context, String accountName, List<ConnectionCallbacks> connectionCallbacks,
      List<OnConnectionFailedListener> failedListeners) {
    this.context = context;
    this.accountName = accountName;
    this.connectionCallbacks = connectionCallbacks;
    this.failedListeners = failedListeners;
  }

  // Look up the display name and report to the listeners.
  public void connect() {
    displayName = null;
    AccountManager manager = AccountManager.get(context);
    for (Account account : manager.getAccounts()) {
      if (accountName.equalsIgnoreCase(account.name)) {
        displayName = manager.getUserData(account, Plus.DISPLAY_NAME_KEY);
      }
    }
    // Listeners run on the caller's thread before connect returns, unlike the real client, which
    // connects in the background and reports later.
    if (displayName == null || displayName.isEmpty()) {
      for (OnConnectionFailedListener listener : failedListeners) {
        listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
      }
    } else {
      for (ConnectionCallbacks callbacks : connectionCallbacks) {
        callbacks.onConnected(null);
      }
    }
  }

  /**
   * Empty in this stub, so getDisplayName keeps answering the last name found; the real client
   * ends its connection.
   */
  public void disconnect() {
  }

  // The display name found by the last connect.
  public String getDisplayName() {
    return displayName;
  }

  public interface ConnectionCallbacks {

    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);

  }

  public interface OnConnectionFailedListener {

    void onConnectionFailed(ConnectionResult result);

  }

  // Collects the account name and listeners and builds a client.
  public static final class Builder {

    private final Context context;
    private String accountName;
    private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

    public Builder(Context context) {
      this.context = context;
    }

    // The stand-in needs no API or scope.
    public Builder addApi(Plus.Handle api) {
      return this;
    }

    public Builder addScope(Plus.Handle scope) {
      return this;
    }

    public Builder setAccountName(String accountName) {
      this.accountName = accountName;
      return this;
    }

    public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
      connectionCallbacks.add(callbacks);
      return this;
    }

    public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
      failedListeners.add(listener);
      return this;
    }

    public GoogleApiClient build() {
      return new GoogleApiClient(context, accountName, connectionCallbacks, failedListeners);
    }

  }

}
