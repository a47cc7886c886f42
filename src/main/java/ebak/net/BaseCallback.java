/*
 * On an Ok result runs the subclass's onSuccess; on any other status shows the message through the
 * platform together with onDone.
 */
package ebak.net;

import ebak.game.GameController;

public abstract class BaseCallback implements ResultCallback {
    protected GameController platform;
    private Runnable onDone;

    public abstract void onSuccess();

    public BaseCallback(GameController platform) {
        // With no action given, the error message offers the platform's tickTask.
        this(platform, platform.tickTask);
    }

    public BaseCallback(GameController platform, Runnable onDone) {
        this.platform = platform;
        this.onDone = onDone;
    }

    @Override
    public void onResult(Status status, String message) {
        if (status != Status.Ok) {
            this.platform.showWithAction(message, this.onDone);
        } else {
            onSuccess();
        }
    }
}
