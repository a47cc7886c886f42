// Stand-in for the Google Mobile Ads ad request: an empty value object built by d_2.
package com.google.android.gms.ads;

public final class b_2 {

  b_2() {
  }

}
