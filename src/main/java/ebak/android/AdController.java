package ebak.android;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f_2;
import ebak.android.service.PurchaseState;
import ebak.l.TextUtils;
import ebak.strings.EncodedStrings;

public class AdController {

  GameController host;

  private final Runnable refreshTask = new PurchaseCheckRunnable(this);
  private f_2 adView;
  private TextView titleView;

  public AdController(GameController c) {
    host = c;
    applyStoredState();
  }

  private void applyStoredState() {
    String state = host.prefs.getString(TextUtils.xorBytes(EncodedStrings.prefKeyAdState), null);
    if (TextUtils.xorBytes(EncodedStrings.prefValuePaid).equals(state)) {
      showTitleBanner();
    } else if (TextUtils.xorBytes(EncodedStrings.prefValueTrial).equals(state)) {
      showAdBanner();
    } else {
      if (host.hasNetwork()) {
        host.startThread(refreshTask);
      } else {
        showTitleBanner();
      }
    }
  }

  private void showTitleBanner() {
    destroy();
    setBannerView(getTitleView());
    host.mainLayout.setRemoveAdVisible(false);
  }

  private void showAdBanner() {
    setBannerView(getAdView());
    host.mainLayout.setRemoveAdVisible(true);
  }

  public void resume() {
    if (adView != null) {
      adView.c();
    }
  }

  public void pause() {
    if (adView != null) {
      adView.b();
    }
  }

  public void destroy() {
    if (adView != null) {
      adView.a();
      adView = null;
    }
  }

  public void refreshAdState() {
    String state = host.prefs.getString(TextUtils.xorBytes(EncodedStrings.prefKeyAdState), null);
    if (TextUtils.xorBytes(EncodedStrings.prefValuePaid).equals(state)) {
      showTitleBanner();
    } else {
      if (!host.hasNetwork()) {
        host.showMessage(TextUtils.xorBytes(EncodedStrings.promptMessage));
      }
      host.startThread(new QueryPurchaseRunnable(this));
    }
  }

  public void toggleAdVisibility() {
    if (adView == null) {
      markTrial();
    } else {
      markPurchased();
    }
  }

  final void queryPurchase() {
    PurchaseState purchaseState = host.stateStore.getPurchaseState(TextUtils.xorBytes(EncodedStrings.purchaseKey));
    if (purchaseState == null || !purchaseState.purchased) { // not purchased yet
      host.stateStore.queryAsync(new PurchaseCallback(this, host));
    } else {
      postMarkPurchased();
    }
  }

  final void setBannerView(View view) {
    host.activity.adContainer.removeAllViews();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    host.activity.adContainer.addView(view, params);
  }

  final TextView getTitleView() {
    if (titleView == null) {
      titleView = (TextView) host.activity.getLayoutInflater().inflate(R.layout.title, null);
    }
    return titleView;
  }

  private f_2 getAdView() {
    if (adView == null) {
      adView = new f_2(host.activity);
      adView.setAdSize(e_2.a);
      adView.setAdUnitId(TextUtils.xorBytes(EncodedStrings.adUnitId));
      com.google.android.gms.ads.b_2 adRequest = new d_2().a();
      adView.a(adRequest);
    }
    return adView;
  }

  private void postMarkPurchased() {
    host.post(new MarkPurchasedRunnable(this));
  }

  final void markPurchased() {
    SharedPreferences.Editor prefsEditor = host.prefs.edit();
    prefsEditor.putString(TextUtils.xorBytes(EncodedStrings.prefKeyAdState), TextUtils.xorBytes(EncodedStrings.prefValuePaid));
    prefsEditor.commit();
    showTitleBanner();
  }

  final void markTrial() {
    SharedPreferences.Editor prefsEditor = host.prefs.edit();
    prefsEditor.putString(TextUtils.xorBytes(EncodedStrings.prefKeyAdState), TextUtils.xorBytes(EncodedStrings.prefValueTrial));
    prefsEditor.commit();
    showAdBanner();
  }

}
