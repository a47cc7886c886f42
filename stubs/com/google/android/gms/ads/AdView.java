// Stand-in for the Google Mobile Ads banner view: shows a plain placeholder, loads no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

  private static final int BACKGROUND = 0xFFFFF59D; // light yellow
  private static final int FOREGROUND = 0xFF333333; // dark grey

  public AdView(Context context) {
    super(context);
    setText("Ad");
    setGravity(Gravity.CENTER);
    setBackgroundColor(BACKGROUND);
    setTextColor(FOREGROUND);
  }

  /**
   * Ignored here, though the library requires it before loadAd.
   */
  public void setAdSize(AdSize size) {
  }

  public void setAdUnitId(String id) {
  }

  // Nothing to fetch: the placeholder is already shown.
  public void loadAd(AdRequest request) {
  }

  public void destroy() {
  }

  public void pause() {
  }

  public void resume() {
  }

}
