// Stand-in for the Google Mobile Ads ad request builder: builds an empty b_2.
package com.google.android.gms.ads;

public final class d_2 {

  public d_2() {
  }

  public b_2 a() {
    return new b_2();
  }

}
