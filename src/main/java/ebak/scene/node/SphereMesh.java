package ebak.scene.node;

import ebak.e.Vector3;
import ebak.f.ObjMesh;
import ebak.scene.loader.MeshReader;

import java.io.IOException;

/** A 3D mesh shaped like a sphere. */
public class SphereMesh extends MeshModel {
	
	/** Loads the static sphere mesh data. */
	public SphereMesh() throws IOException {
		// The vertices are scaled by 8 after loading, so the stored data is in unit-sized
		// coordinates.
		super(MeshReader.load("/mesh/sphere.obj.bin"));

		// scale
		for (ObjMesh mesh : data.meshes) {
			mesh.scaleVertices(8);
			mesh.loadScratchVector(color);
		}
	}
	
	/**
	 * The colour is packed as 0xRRGGBB, which here is mostly red.
	 */
	private static final Vector3 color = new Vector3(0xFF0202);
}
