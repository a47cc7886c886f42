package ebak.scene.node;

import ebak.e.Vector3;
import ebak.f.ObjMesh;
import ebak.scene.loader.MeshReader;

import java.io.IOException;

/** A 3D mesh shaped like an arrow. */
public class ArrowMesh extends MeshModel {
	
	/** Loads the static arrow mesh data. */
	public ArrowMesh() throws IOException {
		// The mesh is scaled and coloured once per instance, in place, so every new ArrowMesh
		// reloads the resource.
		super(MeshReader.load("/mesh/arrow.obj.bin"));
		
		// scale
		for (ObjMesh mesh : data.meshes) {
			mesh.scaleVertices(3);
			mesh.loadScratchVector(color);
		}
	}
	
	/**
	 * The colour is packed as 0xRRGGBB and handed to Vector3's int constructor.
	 */
	private static final Vector3 color = new Vector3(0x009900);
}
