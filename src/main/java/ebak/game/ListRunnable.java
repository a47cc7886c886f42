/*
 * Forwards both stored lists, in their order, to the controller's updateList when the posted task
 * runs.
 */
package ebak.game;

import java.util.List;

class ListRunnable implements Runnable {
	final List names;
	final List emails;
	final GameController controller;

	ListRunnable(GameController c, List a, List b) {
		controller = c;
		names = a;
		emails = b;
	}

	@Override
	public void run() {
		controller.updateList(names, emails);
	}
}
