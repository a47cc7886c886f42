package ebak.scene;

import ebak.scene.node.SceneNode;

import java.util.List;

/**
 * An {@link Animator} which manages more than one scene objects.
 *
 */
public abstract class GroupAnimator implements Animator {

    /**
     * These are objects which this animator holds.
     */
    public List<SceneNode> objects;

    /**
     * Lists each object's description, separated by commas. The last character is cut off, which
     * removes the trailing comma, or the "->" tail's last char when objects is empty. A null
     * objects list throws.
     */
    @Override
    public String describe() {
        StringBuilder string = new StringBuilder();
        string.append(String.format("%s(%x)->", getClass().getName(), System.identityHashCode(this)));
        for (SceneNode object : objects) {
            string.append(object.describe()).append(",");
        }
        return string.substring(0, string.length() - 1);
    }
}
