package ebak.scene;

/**
 * Object which the {@link Scene} activates each time it has been drawn.
 */
public interface Activatable extends Describable {

    /**
     * Called by the scene with {@code true} after each drawn frame.
     */
    public void setActive(boolean active);
}
