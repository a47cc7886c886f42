package ebak.scene;

/**
 * {@linkplain Activatable} which manipulates scene objects.
 *
 */
public interface Animator extends Activatable { }
