/*
 * Decides what fills the activity's ad container: an ad banner or a title view, based on a state
 * string kept in the host's preferences. The constructor applies any stored state at once. With no
 * stored state and a network, PurchaseCheckRunnable is started to look it up. markPurchased and
 * markTrial store a state and switch the view; the helper runnables and PurchaseCallback call back
 * into them. resume, pause and destroy forward the lifecycle to the ad view when one exists.
 */
package ebak.android;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import ebak.android.service.PurchaseState;
import ebak.l.TextUtils;
import ebak.strings.EncodedStrings;

public class AdController {

  /**
   * Package-private so the helper runnables can reach host.stateStore and host.post through this
   * controller.
   */
  GameController host;

  /**
   * One instance, started only from applyStoredState when no state is stored yet.
   */
  private final Runnable refreshTask = new PurchaseCheckRunnable(this);
  private AdView adView;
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
    // Destroying the ad view also nulls it, so getAdView builds and loads a new one the next time
    // ads are shown.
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
      adView.resume();
    }
  }

  public void pause() {
    if (adView != null) {
      adView.pause();
    }
  }

  public void destroy() {
    if (adView != null) {
      adView.destroy();
      adView = null;
    }
  }

  public void refreshAdState() {
    String state = host.prefs.getString(TextUtils.xorBytes(EncodedStrings.prefKeyAdState), null);
    if (TextUtils.xorBytes(EncodedStrings.prefValuePaid).equals(state)) {
      showTitleBanner();
    } else {
      // Being offline only adds a message; the purchase query is still started.
      if (!host.hasNetwork()) {
        host.showMessage(TextUtils.xorBytes(EncodedStrings.promptMessage));
      }
      host.startThread(new QueryPurchaseRunnable(this));
    }
  }

  public void toggleAdVisibility() {
    // adView is null after showTitleBanner or before any ad was built; in that case the trial
    // state is stored and ads appear, otherwise the paid state is stored.
    if (adView == null) {
      markTrial();
    } else {
      markPurchased();
    }
  }

  final void queryPurchase() {
    PurchaseState purchaseState = host.stateStore.getPurchaseState(TextUtils.xorBytes(EncodedStrings.purchaseKey));
    // A missing state counts as not purchased, so the asynchronous query decides; a purchased
    // state is applied later through host.post.
    if (purchaseState == null || !purchaseState.purchased) { // not purchased yet
      host.stateStore.queryAsync(new PurchaseCallback(this, host));
    } else {
      postMarkPurchased();
    }
  }

  final void setBannerView(View view) {
    // The container holds only one banner, so the old content is cleared before the new view is
    // added.
    host.activity.adContainer.removeAllViews();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    host.activity.adContainer.addView(view, params);
  }

  final TextView getTitleView() {
    // Inflated once and then reused, so switching back to the title does not inflate it again.
    if (titleView == null) {
      titleView = (TextView) host.activity.getLayoutInflater().inflate(R.layout.title, null);
    }
    return titleView;
  }

  private AdView getAdView() {
    // An ad is requested only when a new view is built here, not on every switch to ads.
    if (adView == null) {
      adView = new AdView(host.activity);
      adView.setAdSize(AdSize.BANNER);
      adView.setAdUnitId(TextUtils.xorBytes(EncodedStrings.adUnitId));
      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);
    }
    return adView;
  }

  private void postMarkPurchased() {
    host.post(new MarkPurchasedRunnable(this));
  }

  final void markPurchased() {
    SharedPreferences.Editor prefsEditor = host.prefs.edit();
    prefsEditor.putString(TextUtils.xorBytes(EncodedStrings.prefKeyAdState), TextUtils.xorBytes(EncodedStrings.prefValuePaid));
    // commit writes synchronously, so the new state is stored before the view changes and before
    // applyStoredState next reads it.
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
