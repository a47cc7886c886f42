// Stand-in for the Google Play services API client builder: collects the account name and
// listeners and builds a p.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.plus.d;

import java.util.ArrayList;
import java.util.List;

public final class q {

  private final Context context;
  private String accountName;
  private final List<r> connectionCallbacks = new ArrayList<r>();
  private final List<t> failedListeners = new ArrayList<t>();

  public q(Context context) {
    this.context = context;
  }

  // Add an API or scope; the stand-in needs none of them.
  public q a(d.Handle handle) {
    return this;
  }

  public q a(String accountName) {
    this.accountName = accountName;
    return this;
  }

  public q a(r callbacks) {
    connectionCallbacks.add(callbacks);
    return this;
  }

  public q a(t listener) {
    failedListeners.add(listener);
    return this;
  }

  public p b() {
    return new p(context, accountName, connectionCallbacks, failedListeners);
  }

}
