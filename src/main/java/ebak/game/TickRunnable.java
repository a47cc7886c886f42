/*
 * Shows the main menu when run; showMessage uses it as its dialog action.
 */
package ebak.game;

class TickRunnable implements Runnable {
	final GameController controller;

	TickRunnable(GameController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.showMainMenu();
	}
}
