package ebak.scene.node;

import ebak.e.Vector3;
import ebak.f.ObjMesh;
import ebak.scene.loader.MeshReader;

import java.io.IOException;

/** A 3D mesh shaped like a heart. */
public class HeartMesh extends MeshModel {
	
	/** Loads the static heart mesh data. */
	public HeartMesh() throws IOException {
		super(MeshReader.load("/mesh/heart.obj.bin"));

		// scale
		for (ObjMesh mesh : data.meshes) {
			mesh.scaleVertices(8);
			mesh.loadScratchVector(color);
		}
	}
	
	private static final Vector3 color = new Vector3(0xCC0202);
}
