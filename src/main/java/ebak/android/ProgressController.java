/*
 * Shows and hides one indeterminate progress dialog from any thread by posting both actions
 * through the controller's UI handler.
 */
package ebak.android;

import android.app.ProgressDialog;
import android.content.Context;

import ebak.ui.ProgressListener;

public class ProgressController implements ProgressListener {
    private GameController outer;
    ProgressDialog dialog;

    public ProgressController(Context context, GameController outer) {
        this.outer = outer;
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setTitle("Progress");
    }

    @Override
    public synchronized void show(final String msg) {
        outer.post(new Runnable() {
            @Override
            public void run() {
                dialog.show();
                dialog.setMessage(msg);
            }
        });
    }

    /**
     * One shared runnable serves every hide; since show and hide go through the same queue, a hide
     * called after a show runs after it.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dialog.hide();
        }
    };

    @Override
    public synchronized void hide() {
        outer.post(hideRunnable);
    }
}
