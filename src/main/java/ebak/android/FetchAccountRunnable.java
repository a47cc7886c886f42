/*
 * Carries an account id so that PlusAccountFetcher.connectPlus can be run through host.post.
 */
package ebak.android;

class FetchAccountRunnable implements Runnable
{

  private final String id;

  final PlusAccountFetcher plusFetcher;

  FetchAccountRunnable(PlusAccountFetcher a, String i) {
    plusFetcher = a;
    id = i;
  }

  @Override
  public void run() {
    plusFetcher.connectPlus(id);
  }

}
