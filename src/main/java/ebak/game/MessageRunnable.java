/*
 * Defers a two-argument showDialog call with the stored message and its single action until the
 * posted task runs.
 */
package ebak.game;

class MessageRunnable implements Runnable {
	final String message;
	final Runnable action;
	final GameController controller;

	MessageRunnable(GameController controller, String message, Runnable action) {
		this.controller = controller;
		this.message = message;
		this.action = action;
	}

	@Override
	public void run() {
		controller.showDialog(message, action);
	}
}
