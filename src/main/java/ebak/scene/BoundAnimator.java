package ebak.scene;

import ebak.scene.node.SceneNode;

/**
 * An {@link Animator} bound to a single {@link SceneNode}.
 */
public abstract class BoundAnimator implements Animator {

    /**
     * This is the object which the animator will animate.
     */
    public SceneNode node;

    /**
     * Format is class(identity hash in hex)->node description; a null node throws.
     */
    @Override
    public String describe() {
        String className = this.getClass().getName();
        int hash = System.identityHashCode(this);
        return String.format("%s(%x)->%s", className, hash, node.describe());
    }
}
