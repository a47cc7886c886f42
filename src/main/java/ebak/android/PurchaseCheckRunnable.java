/*
 * Looks up the purchase state for the configured purchase key and does not change any views
 * itself. Instead it wraps the result in a PurchaseResultRunnable and hands it to host.post.
 * AdController starts it only when no ad state is stored.
 */
package ebak.android;

import ebak.android.service.PurchaseState;
import ebak.l.TextUtils;
import ebak.strings.EncodedStrings;

class PurchaseCheckRunnable implements Runnable
{
  final AdController adController;

  PurchaseCheckRunnable(AdController a) {
    adController = a;
  }

  @Override
  public void run() {
    PurchaseState state = adController.host.stateStore.getPurchaseState(TextUtils.xorBytes(EncodedStrings.purchaseKey));
    PurchaseResultRunnable  r = new PurchaseResultRunnable(this, state);
    adController.host.post(r);
  }
}
