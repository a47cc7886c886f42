/*
 * Pause and resume pair; GameController calls it on the current screen.
 */
package ebak.android.callback;

public interface PauseResumeListener {
    void onPause();
    void onResume();
}
