/*
 * Callbacks to fill a Menu and to react to a chosen MenuItem.
 */
package ebak.android.callback;

import android.view.Menu;
import android.view.MenuItem;

public interface MenuHandler {
    void onCreateMenu(Menu menu);
    void onMenuItemSelected(MenuItem item);
}
