package ebak.ui;

/**
 * Shows and hides a progress message while a request runs.
 */
public interface ProgressListener {
    void show(String msg);
    /**
     * Ends the message an earlier show started.
     */
    void hide();
}
