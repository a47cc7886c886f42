/*
 * Base for screens that hold the shared GameController. By default, refresh returns to the main
 * menu.
 */
package ebak.ui;

import ebak.game.GameController;

public abstract class BaseScreen {
    protected GameController navigator;

    public BaseScreen(GameController navigator) {
        this.navigator = navigator;
    }

    public void refresh() {
        navigator.showMainMenu();
    }
}
