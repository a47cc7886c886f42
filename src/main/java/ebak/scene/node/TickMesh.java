package ebak.scene.node;

import ebak.e.Vector3;
import ebak.f.ObjMesh;
import ebak.scene.loader.MeshReader;

import java.io.IOException;

/** A 3D mesh shaped like a tick mark. */
public class TickMesh extends MeshModel {
	
	/** Loads the static tick mark mesh data. */
	public TickMesh() throws IOException {
		// The vertices are scaled by 5, and each instance loads and modifies its own copy.
		super(MeshReader.load("/mesh/tick.obj.bin"));

		// scale
		for (ObjMesh mesh : data.meshes) {
			mesh.scaleVertices(5);
			mesh.loadScratchVector(color);
		}
	}
	
	/**
	 * The colour is packed as 0xRRGGBB, giving bright green.
	 */
	private static final Vector3 color = new Vector3(0x00FF00);
}
