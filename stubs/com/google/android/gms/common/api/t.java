// Stand-in for the Google Play services client connection-failed listener.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface t {

  // Connection failed.
  void a(ConnectionResult result);

}
