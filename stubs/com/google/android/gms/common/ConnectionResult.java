// Stand-in for the Google Play services connection result: an error code plus an optional
// resolution PendingIntent.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class ConnectionResult {

  public static final int SIGN_IN_REQUIRED = 4;

  private final int errorCode;
  private final PendingIntent resolution;

  public ConnectionResult(int errorCode) {
    this(errorCode, null);
  }

  public ConnectionResult(int errorCode, PendingIntent resolution) {
    this.errorCode = errorCode;
    this.resolution = resolution;
  }

  // Whether there is a resolution to start.
  public boolean a() {
    return resolution != null;
  }

  // Start the resolution; does nothing without one.
  public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    if (resolution != null) {
      activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
  }

  @Override
  public String toString() {
    String code = errorCode == SIGN_IN_REQUIRED ? "SIGN_IN_REQUIRED" : "UNKNOWN";
    return "ConnectionResult{errorCode=" + code + "(" + errorCode + "), resolution="
        + resolution + "}";
  }

}
