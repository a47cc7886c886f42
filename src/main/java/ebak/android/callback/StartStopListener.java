/*
 * Callback pair for starting and stopping.
 */
package ebak.android.callback;

public interface StartStopListener {
    void onStart();
    void onStop();
}
