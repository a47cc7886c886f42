// Stand-in for the Google Mobile Ads ad size: the one banner size constant the code uses.
package com.google.android.gms.ads;

public final class e_2 {

  public static final e_2 a = new e_2();

  private e_2() {
  }

}
