// Stand-in for the Google Play services connection result: a failed sign-in, which has no
// resolution to start.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {

  public static final int SIGN_IN_REQUIRED = 4;

  private final int errorCode;

  public ConnectionResult(int errorCode) {
    this.errorCode = errorCode;
  }

  // Whether there is a resolution to start: never here.
  public boolean hasResolution() {
    return false;
  }

  // Start the resolution; there is none.
  public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
  }

  @Override
  public String toString() {
    return "ConnectionResult{errorCode=" + errorCode + "}";
  }

}
