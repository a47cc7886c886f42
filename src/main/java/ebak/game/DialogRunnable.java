/*
 * Carries a message and two actions so that the three-argument showDialog can be called later,
 * when the posted task runs.
 */
package ebak.game;

class DialogRunnable implements Runnable {
	final String message;
	final Runnable action;
	final Runnable action2;
	final GameController controller;

	DialogRunnable(GameController g, String message2, Runnable action3, Runnable action4) {
		controller = g;
		message = message2;
		action = action3;
		action2 = action4;
	}

	@Override
	public void run() {
		controller.showDialog(message, action, action2);
	}
}
