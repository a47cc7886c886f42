package ebak.android.service;

import ebak.android.GameController;

/**
 * Told when a purchase went through; onComplete runs on the UI thread.
 */
public abstract class AsyncCallback {
    protected GameController controller;

    public AsyncCallback(GameController controller) {
        this.controller = controller;
    }

    public abstract void onComplete();

    void complete() {
        // Called from StateStore's result handler. The post moves onComplete onto the UI thread.
        controller.post(new Runnable() {
            @Override
            public void run() {
                onComplete();
            }
        });
    }
}
