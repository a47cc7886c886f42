/*
 * Callback with a parameterless action hook and a hook that receives a text summary.
 */
package ebak.ui;

public interface Listener {
    void onAction();
    void onText(String summary);
}
