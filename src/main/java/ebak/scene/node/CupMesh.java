package ebak.scene.node;

import ebak.e.Vector3;
import ebak.f.ObjMesh;
import ebak.scene.loader.MeshReader;

import java.io.IOException;

/** A 3D mesh shaped like a cup. */
public class CupMesh extends MeshModel {
	
	/** Loads the static cup mesh data. */
	public CupMesh() throws IOException {
		// The vertices are scaled by 8 in place once the binary mesh has been read.
		super(MeshReader.load("/mesh/cup.obj.bin"));
		
		// scale
		for (ObjMesh mesh : data.meshes) {
			mesh.scaleVertices(8);
			mesh.loadScratchVector(color);
		}
	}
	
	/**
	 * The colour is packed as 0xRRGGBB, giving orange.
	 */
	private static final Vector3 color = new Vector3(0xFF6602);
}
