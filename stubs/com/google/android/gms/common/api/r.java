// Stand-in for the Google Play services client connection callbacks.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface r {

  // Connected.
  void a(Bundle connectionHint);

  // Connection suspended.
  void a(int cause);

}
