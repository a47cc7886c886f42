package ebak.scene.node;

import ebak.e.Vector3;
import ebak.f.ObjMesh;
import ebak.scene.loader.MeshReader;

import java.io.IOException;

/** A 3D mesh shaped like a cross. */
public class CrossMesh extends MeshModel {
	
	/** Loads the static cross mesh data. */
	public CrossMesh() throws IOException {
		// The vertices are scaled by 8 in place after loading, and each instance loads its own
		// copy.
		super(MeshReader.load("/mesh/cross.obj.bin"));
		
		// scale
		for (ObjMesh mesh : data.meshes) {
			mesh.scaleVertices(8);
			mesh.loadScratchVector(color);
		}
	}
	
	/**
	 * The colour is packed as 0xRRGGBB, giving pure red.
	 */
	private static final Vector3 color = new Vector3(0xFF0000);
}
