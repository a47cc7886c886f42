// Stand-in for the Google Mobile Ads banner view: shows a plain placeholder, loads no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class f_2 extends TextView {

  private static final int BACKGROUND = 0xFFFFF59D; // light yellow
  private static final int FOREGROUND = 0xFF333333; // dark grey

  public f_2(Context context) {
    super(context);
    setText("Ad");
    setGravity(Gravity.CENTER);
    setBackgroundColor(BACKGROUND);
    setTextColor(FOREGROUND);
  }

  public void setAdSize(e_2 size) {
  }

  public void setAdUnitId(String id) {
  }

  // Load an ad: nothing to fetch, the placeholder is already shown.
  public void a(b_2 request) {
  }

  // Destroy.
  public void a() {
  }

  // Pause.
  public void b() {
  }

  // Resume.
  public void c() {
  }

}
