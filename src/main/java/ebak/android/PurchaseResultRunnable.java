/*
 * Applies a purchase state that was looked up earlier to AdController's banner and to its stored
 * state.
 */
package ebak.android;

import ebak.android.service.PurchaseState;

class PurchaseResultRunnable implements Runnable
{
  final PurchaseCheckRunnable owner;
  private final PurchaseState purchaseState;

  PurchaseResultRunnable(PurchaseCheckRunnable r, PurchaseState s) {
    owner = r;
    purchaseState = s;
  }

  @Override
  public void run() {
    // An unknown state shows the title view but stores nothing, so the next applyStoredState looks
    // it up again.
    if (purchaseState == null) {
      owner.adController.setBannerView(owner.adController.getTitleView());
    } else if (purchaseState.purchased) {
      owner.adController.markPurchased();
    } else if (!purchaseState.purchased){
      owner.adController.markTrial();
    }
  }
}
