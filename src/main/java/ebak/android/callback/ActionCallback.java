/*
 * Single no-argument callback for an action.
 */
package ebak.android.callback;

public interface ActionCallback {
    void onAction();
}
