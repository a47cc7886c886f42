package ebak.scene.loader;

import ebak.e.Vector3;
import ebak.f.FaceVertex;
import ebak.f.ObjGroup;
import ebak.f.ObjMesh;
import ebak.f.PolygonFace;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Reads meshes stored in a binary format. */
public class MeshReader {

	/** Loads the given resource, which must be a mesh file in the binary format. */
	public static ObjGroup load(String resourceName) throws IOException {
		// If the resource is missing, getResourceAsStream returns null and the first read fails
		// with a NullPointerException rather than an IOException.
		InputStream inRes = MeshReader.class.getResourceAsStream(resourceName);
		DataInputStream in = new DataInputStream(inRes);
		try {
			return read(resourceName, in);
		} finally {
			in.close();
		}
	}
	
	/** Loads data from the given input stream, which must contain a mesh file in the binary format. */
	public static ObjGroup read(String name, DataInputStream in) throws IOException {
		// number of meshes
		int numMeshes = in.readInt();
		
		// create meshes
		List<ObjMesh> objMeshes = new ArrayList<ObjMesh>(numMeshes);
		// The count is read as a signed big-endian int, and a negative count yields an empty
		// group. Each mesh is stored in order as name, vertices, normals and faces.
		while (numMeshes-- > 0) {
			// name
			String meshName = in.readUTF();
			
			// vertices
			List<Vector3> vertices = readVertices(in);
			
			// normals
			List<Vector3> normals = readVertices(in);
			
			// faces
			List<PolygonFace> faces = readPolygons(in);
			
			// create the mesh
			objMeshes.add(new ObjMesh(name, meshName, vertices, normals, faces, false));
		}
		
		// create the group
		return new ObjGroup(name, objMeshes);
	}
	
	/** Reads a list of vertices from the given binary input stream. */
	private static List<Vector3> readVertices(DataInputStream in) throws IOException {
		// number of entries
		int numItems = in.readInt();

		// build list
		List<Vector3> items = new ArrayList<Vector3>(numItems);
		// Each entry is three big-endian floats, 12 bytes in all. The same layout serves both the
		// positions and the normals.
		while (numItems-- > 0) {
			items.add(new Vector3(in.readFloat(), in.readFloat(), in.readFloat()));
		}
		
		return items;
	}

	/** Reads a list of faces from the given binary input stream. */
	private static List<PolygonFace> readPolygons(DataInputStream in) throws IOException {
		// number of faces
		int numFaces = in.readInt();

		// read faces
		List<PolygonFace> faces = new ArrayList<PolygonFace>(numFaces);
		while (numFaces-- > 0) {
			// number of vertices
			int numVertices = in.readInt();
			
			// read vertices
			List<FaceVertex> vertices = new ArrayList<FaceVertex>(numVertices);
			while (numVertices-- > 0) {
				// Each face vertex is two ints read in this order. Reordering the two reads would
				// swap the fields passed to FaceVertex.
				vertices.add(new FaceVertex(in.readInt(), in.readInt()));
			}
			
			PolygonFace poly = new PolygonFace(vertices);
			// Every face is marked with mode 4 regardless of its vertex count, so the stored
			// polygons are expected to be triangles.
			poly.glMode = 4; // GL_TRIANGLES
			faces.add(poly);
		}
		
		return faces;
	}
}
