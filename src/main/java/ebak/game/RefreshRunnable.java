/*
 * Calls the controller's loadProfiles when run; applyName passes it as a dialog action.
 */
package ebak.game;

class RefreshRunnable implements Runnable {
	final GameController controller;

	RefreshRunnable(GameController c) {
		controller = c;
	}

	@Override
	public void run() {
		controller.loadProfiles();
	}
}
