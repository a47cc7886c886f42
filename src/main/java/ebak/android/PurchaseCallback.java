/*
 * Stores the paid state through AdController.markPurchased once the asynchronous query started in
 * queryPurchase completes.
 */
package ebak.android;

import ebak.android.service.AsyncCallback;

class PurchaseCallback extends AsyncCallback
{
  final AdController adController;

  PurchaseCallback(AdController a, GameController c) {
    super(c);
    adController = a;
  }

  @Override
  public void onComplete() {
    adController.markPurchased();
  }
}
