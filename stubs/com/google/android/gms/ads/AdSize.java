// Stand-in for the Google Mobile Ads ad size: the one banner size constant the code uses.
package com.google.android.gms.ads;

public final class AdSize {

  /**
   * Carries no width or height, unlike the library's 320x50 banner.
   */
  public static final AdSize BANNER = new AdSize();

  private AdSize() {
  }

}
