package ebak.net;

import ebak.core.Platform;

/**
 * Shows non-Ok results as errors, running onDone afterwards; only Ok reaches onSuccess.
 */
public abstract class BaseCallback implements ResultCallback {
    protected Platform platform;
    private Runnable onDone;

    public abstract void onSuccess();

    public BaseCallback(Platform platform) {
        this(platform, platform.tickTask);
    }

    public BaseCallback(Platform platform, Runnable onDone) {
        this.platform = platform;
        this.onDone = onDone;
    }

    @Override
    public void onResult(Status status, String message) {
        if (status != Status.Ok) {
            this.platform.showError(message, this.onDone);
        } else {
            onSuccess();
        }
    }
}
