/*
 * Runs AdController.markPurchased when posted through the host.
 */
package ebak.android;

class MarkPurchasedRunnable implements Runnable
{
  final AdController adController;

  MarkPurchasedRunnable(AdController a) {
    adController = a;
  }

  @Override
  public void run() {
    adController.markPurchased();
  }
}
