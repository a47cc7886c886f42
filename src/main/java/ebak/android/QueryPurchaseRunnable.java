/*
 * Wraps AdController.queryPurchase so refreshAdState can run it through host.startThread.
 */
package ebak.android;

class QueryPurchaseRunnable implements Runnable
{
  final AdController adController;

  QueryPurchaseRunnable(AdController a) {
    adController = a;
  }

  @Override
  public void run() {
    adController.queryPurchase();
  }
}
