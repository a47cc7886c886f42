/*
 * Calls showMessage with the stored text, so the dialog carries tickTask as its action.
 */
package ebak.game;

class ToastRunnable implements Runnable {
	final String string;
	final GameController controller;

	ToastRunnable(GameController g, String s) {
		controller = g;
		string = s;
	}

	@Override
	public void run() {
		controller.showMessage(string);
	}
}
