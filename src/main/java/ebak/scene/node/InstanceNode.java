package ebak.scene.node;

import ebak.gl.GlApi;
import ebak.scene.RenderState;

/** A specialized scene node that overrides the transform of another scene node. */
public class InstanceNode extends SceneNode {
	
	/** Constructor that takes the node to draw. */
	public InstanceNode(SceneNode node) {
		super();
		this.child = node;
	}

	@Override
	public String describe() {
		return String.format("Inst(%x)->%s", System.identityHashCode(this), child.describe());
	}
	
	/** @see SceneNode#draw(GlApi, RenderState) */
	@Override
	public void draw(GlApi gl, RenderState state) {
		// save child transform
		float[] t = child.transform;
		
		// set child transform
		child.transform = transform;
		// The child is drawn with this node's matrix in its place. If draw throws, the child's own
		// transform is not restored.
		child.draw(gl, state);
		
		// restore child transform
		child.transform = t;
	}
	
	private SceneNode child;
}
