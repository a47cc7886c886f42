// Stand-in for the Google Mobile Ads ad size: a single standard banner size constant.
package com.google.android.gms.ads;

public final class e_2 {

  public static final e_2 a = new e_2(320, 50);

  private final int width;
  private final int height;

  private e_2(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public String toString() {
    return width + "x" + height;
  }

}
