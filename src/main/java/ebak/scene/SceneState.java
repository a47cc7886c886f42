/*
 * Commands for the scene: Start draws one frame, Disable stops drawing.
 */
package ebak.scene;

public enum SceneState {
    Start, Disable
}
