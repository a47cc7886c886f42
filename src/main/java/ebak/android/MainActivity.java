/*
 * Hosts the game by creating GameController with the activity's private preferences and an
 * AdController. It forwards lifecycle, menu, back-key and activity-result events to these
 * controllers or to the current view. The current view takes part only through the interfaces it
 * implements: StartStopListener, MenuHandler and ActionCallback.
 */
package ebak.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import ebak.android.callback.ActionCallback;
import ebak.android.callback.MenuHandler;
import ebak.android.callback.StartStopListener;
import ebak.l.Logger;

public class MainActivity extends Activity
{

  public LinearLayout adContainer;

  private GameController appController;

  public AdController adController;

  public LinearLayout contentLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.log("onCreate()");
    // The layout must be set before the lookups, because both containers have to exist before the
    // controllers are built.
    setContentView(R.layout.activity_main);
    adContainer = (LinearLayout) findViewById(R.id.adView);
    contentLayout = (LinearLayout) findViewById(R.id.content);
    // AdController reads appController.prefs and may fill adContainer in its constructor, so it
    // must come after this line.
    appController = new GameController(this, getPreferences(MODE_PRIVATE));
    adController = new AdController(appController);
  }

  @Override
  public void onResume() {
    super.onResume();
    adController.resume();
    if (appController.currentView instanceof StartStopListener) {
      ((StartStopListener) appController.currentView).onStart();
    }
  }

  @Override
  public void onPause() {
    // The ad and the current view stop before super.onPause, the reverse of onResume, where super
    // runs first.
    adController.pause();
    if (appController.currentView instanceof StartStopListener) {
      ((StartStopListener) appController.currentView).onStop();
    }
    super.onPause();
  }

  @Override
  public void onDestroy() {
    Logger.log("onDestroy()");
    adController.destroy();
    appController.stateStore.save();
    if (appController.freePlayLayout != null) {
      appController.freePlayLayout.pauseGameView();
    }
    if (appController.onlinePlayLayout != null)
    {
      appController.onlinePlayLayout.onStop();
    }
    super.onDestroy();
  }

  @Override
  public boolean onPrepareOptionsMenu (Menu menu) {
    // The menu is rebuilt on every prepare so its items match the current view; a view without
    // MenuHandler gets an empty menu.
    menu.clear();
    if (appController.currentView instanceof MenuHandler) {
      ((MenuHandler)appController.currentView).onCreateMenu(menu);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (appController.currentView instanceof MenuHandler) {
      ((MenuHandler)appController.currentView).onMenuItemSelected(item);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // Back is never passed to super, so the activity is not finished here, and the key does
    // nothing when the view is not an ActionCallback.
    if (appController.currentView instanceof ActionCallback) {
      ((ActionCallback)appController.currentView).onAction();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
    // 42: connection resolution started by PlusAccountFetcher
    if (requestCode == 42 && responseCode == RESULT_OK) {
      appController.accountFetcher.apiClient.connect();
    } else if (requestCode == 42) {
      // the user left the sign-in screen: the waiting name lookup ends with an error
      appController.accountFetcher.pendingResult.put(new Exception("Sign-in ended with result " + responseCode));
    } else if (requestCode == 43) {
      // Results for request code 43 go to the state store's handler; any other code is ignored.
      appController.stateStore.resultHandler.handleResult(requestCode, responseCode, intent);
    }
  }

}
