package ebak.scene.node;

import ebak.e.Vector3;
import ebak.f.ObjMesh;
import ebak.scene.loader.MeshReader;

import java.io.IOException;

/** A 3D mesh shaped like a question mark. */
public class QuestionMesh extends MeshModel {
	
	/** Loads the static question mark mesh data. */
	public QuestionMesh() throws IOException {
		super(MeshReader.load("/mesh/question.obj.bin"));
		
		// scale
		for (ObjMesh mesh : data.meshes) {
			// The question mark is scaled by 7 rather than the 8 used by most meshes.
			mesh.scaleVertices(7);
			mesh.loadScratchVector(color);
		}
	}
	
	/**
	 * The colour is packed as 0xRRGGBB, the same green as the arrow.
	 */
	private static final Vector3 color = new Vector3(0x009900);
}
