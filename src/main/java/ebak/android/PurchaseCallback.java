package ebak.android;

import ebak.android.billing.AsyncCallback;
import ebak.core.GameHost;

class PurchaseCallback extends AsyncCallback
{
  final AdController adController;

  PurchaseCallback(AdController a, GameHost c) {
    super(c);
    adController = a;
  }

  @Override
  public void onComplete() {
    adController.markPurchased();
  }
}
