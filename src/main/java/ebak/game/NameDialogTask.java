/*
 * On success, shows the first entry of the connection's pendingItems through the dialog's
 * controller.
 */
package ebak.game;

import ebak.net.BaseCallback;

class NameDialogTask extends BaseCallback {
	final NameDialogRunnable dialog;

	NameDialogTask(NameDialogRunnable r, GameController c) {
		super(c);
		dialog = r;
	}

	@Override
	public void onSuccess() {
		dialog.controller.postShowProfile(dialog.controller.connection.pendingItems.get(0));
	}
}
