/*
 * Holds one OBJ object's vertex and normal lists plus its faces, optionally deduplicating vectors
 * and merging all-triangle faces into one triangle list, then computes bounds. buildBufferData
 * turns the faces into an interleaved seven-float vertex array and a short index array,
 * createBuffers uploads them once, and draw binds them and issues one drawElementsOffset per face.
 * When buffers are built, the face vertices' indices must be 0-based positions into vertices and
 * normals, which reduceMesh provides.
 */
package ebak.f;

import ebak.e.Vector3;
import ebak.gl.GlApi;
import ebak.shader.LightShader;
import ebak.scene.node.SceneNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * A vertex mesh loaded from a Wavefront OBJ file
 */
public class ObjMesh {

	private static final Pattern OBJECT_LINE_PATTERN = Pattern
			.compile("^o\\s+(\\S+)$");
	private static final Pattern VERTEX_PATTERN = Pattern
			.compile("^v\\s+(\\S+)\\s+(\\S+)\\s+(\\S+)\\s*$");
	private static final Pattern NORMAL_PATTERN = Pattern
			.compile("^vn\\s+(\\S+)\\s+(\\S+)\\s+(\\S+)\\s*$");
	private static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s+");
	private static final Pattern FACE_VERTEX_PATTERN = Pattern
			.compile("^([0-9]+)//([0-9]+)");

	public String fileName;
	public String objectName;
	public List<Vector3> vertices;
	public List<Vector3> normals;
	public List<PolygonFace> faces;
	public float minX, maxX, minY, maxY, minZ, maxZ, sizeX, sizeY, sizeZ;
	/**
	 * Sizes of the lists as passed in, before any reduction.
	 */
	public int vertexCount, normalCount;
	public float[] vertexData;
	public short[] indexData;
	public int[] bufferIds;
	/**
	 * Four-float colour passed to the shader in draw; loadScratchVector fills it.
	 */
	public float scratchVector[] = new float[4];

	public ObjMesh(String fileName, String objectName, List<Vector3> vertices,
			List<Vector3> normals, List<PolygonFace> faces, boolean doReduce) {
		super();
		this.fileName = fileName;
		this.objectName = objectName;
		this.vertices = vertices;
		this.normals = normals;
		this.faces = faces;
		vertexCount = vertices.size();
		normalCount = normals.size();
		if (doReduce)
			reduceMesh();
		// Bounds are computed after reduction, so they read the deduplicated list.
		computeBounds();
	}

	// ensure that each unique vertex or normal vector is represented by a
	// single instance; indexMap maps 1-based source indices to the new ones
	private static List<Vector3> deduplicate(Map<Integer, Integer> indexMap,
			List<Vector3> source) {
		// Example: source [A, B, A] gives [A, B] and the map {1→0, 2→1, 3→0}, so the new indices
		// are 0-based. Equality here follows compareTo, not identity.
		List<Vector3> dedupList = new ArrayList<Vector3>();
		// O(n log n) lookup via a sorted map
		SortedMap<Vector3, Integer> dedupMap = new TreeMap<Vector3, Integer>();
		for (int i = 0; i < source.size(); i++) {
			Vector3 vec = source.get(i);
			Integer found = dedupMap.get(vec);
			if (found == null) {
				found = dedupList.size();
				dedupMap.put(vec, found);
				dedupList.add(vec);
			}
			indexMap.put(i + 1, found);
		}
		return dedupList;
	}

	private static void collectFaceVertices(PolygonFace face,
			List<FaceVertex> polyFaceVertices,
			Map<FaceVertex, Integer> faceVertexIndexMap) {
		// merge individual vertices into a single polyFace vertex list
		for (FaceVertex faceVertex : face.vertices) {
			// A FaceVertex met again overwrites its entry, so the map keeps its latest position,
			// which TriangleKey measures distances from.
			faceVertexIndexMap.put(faceVertex, polyFaceVertices.size());
			polyFaceVertices.add(faceVertex);
		}
	}

	private void reduceMesh() {
		// ensure that each vertex or normal vector appears exactly once in the
		// list, and that face points refer to the reduced list by index
		Map<Integer, Integer> vertexReductionMap = new HashMap<Integer, Integer>();
		List<Vector3> newVertices = deduplicate(vertexReductionMap, vertices);
		Map<Integer, Integer> normalReductionMap = new HashMap<Integer, Integer>();
		List<Vector3> newNormals = deduplicate(normalReductionMap, normals);
		System.out
				.println("File: "
						+ fileName
						+ ", object: "
						+ objectName
						+ " statistics:\nnum of vertices: " + vertices.size()
						+ " reduced to: " + newVertices.size()
						+ "\nnum of normals: " + normals.size()
						+ " reduced to: " + newNormals.size());
		boolean triangleFaces = true;
		for (PolygonFace face : faces) {
			triangleFaces &= (face.vertices.size() == 3);
			for (FaceVertex faceVertex : face.vertices) {
				// An index missing from a reduction map makes get return null, and unboxing then
				// throws NullPointerException; set also clears the cached hash, so the changed
				// FaceVertex hashes correctly when used as a map key later.
				faceVertex.set(vertexReductionMap.get(faceVertex.vertexIndex),
						normalReductionMap.get(faceVertex.normalIndex));
			}
		}
		System.out.printf("triangleFaces=%b\n", triangleFaces);
		// Merging all triangles into one GL_TRIANGLES face needs every face to have exactly 3
		// vertices, and at least one face for faces.remove(0); an object without faces is kept as
		// it is.
		if (triangleFaces && faces.size() > 0) {
			List<FaceVertex> polyFaceVertices = new ArrayList<FaceVertex>();
			Map<FaceVertex, Integer> faceVertexIndexMap = new HashMap<FaceVertex, Integer>();

			// merge the first face, then keep merging the triangle whose
			// vertices lie closest to the end of the merged list, so that
			// repeated vertices stay near each other
			collectFaceVertices(faces.remove(0), polyFaceVertices,
					faceVertexIndexMap);
			// Each round scans every remaining triangle, so merging n faces takes about n² key
			// computations; ties keep the earliest face because the comparison is strict.
			while (faces.size() > 0) {
				TriangleKey bestKey = null;
				int bestKeyIndex = -1;
				for (int j = 0; j < faces.size(); j++) {
					TriangleKey testKey = TriangleKey.fromFace(faces.get(j),
							polyFaceVertices, faceVertexIndexMap);
					if ((bestKey == null) || (testKey.compareKeys(bestKey) < 0)) {
						bestKey = testKey;
						bestKeyIndex = j;
					}
				}
				collectFaceVertices(faces.remove(bestKeyIndex),
						polyFaceVertices, faceVertexIndexMap);
			}
			PolygonFace finalFace = new PolygonFace(polyFaceVertices);
			// Set explicitly because the constructor would choose the fan mode for more than three
			// vertices.
			finalFace.glMode = 4; // GL_TRIANGLES
			faces.clear();
			faces.add(finalFace);
		}
		vertices = newVertices;
		normals = newNormals;
	}

	public void computeBounds() {
		// With no vertices, the bound and size fields keep their earlier values.
		if (vertices.size() == 0)
			return;
		Vector3 firstVec = vertices.get(0);
		maxX = minX = firstVec.x;
		maxY = minY = firstVec.y;
		maxZ = minZ = firstVec.z;
		for (int i = 1; i < vertices.size(); i++) {
			Vector3 vert = vertices.get(i);
			// An else-if is enough because min and max start equal to the first vertex, so one
			// value cannot beat both.
			if (vert.x < minX)
				minX = vert.x;
			else if (vert.x > maxX)
				maxX = vert.x;
			if (vert.y < minY)
				minY = vert.y;
			else if (vert.y > maxY)
				maxY = vert.y;
			if (vert.z < minZ)
				minZ = vert.z;
			else if (vert.z > maxZ)
				maxZ = vert.z;

		}
		sizeX = maxX - minX;
		sizeY = maxY - minY;
		sizeZ = maxZ - minZ;
		System.out.printf("xMin=%.2f, xMax=%.2f, xSize=%.2f\n", minX, maxX,
				sizeX);
		System.out.printf("yMin=%.2f, yMax=%.2f, ySize=%.2f\n", minY, maxY,
				sizeY);
		System.out.printf("zMin=%.2f, zMax=%.2f, zSize=%.2f\n", minZ, maxZ,
				sizeZ);
	}

	public void scaleVertices(float scale) {
		for (Vector3 vertex : vertices)
			vertex.scale(scale);
		// Recomputed because scaling moves every bound.
		computeBounds();
	}

	public void loadScratchVector(Vector3 vector) {
		vector.writeToArray(scratchVector, 0f);
	}

	/**
	 * Runs only while bufferIds is null, so buffer data is built and uploaded once; genBuffers
	 * must return positive ids for both buffers or a RuntimeException is thrown.
	 */
	public void createBuffers(GlApi api) {
		if (bufferIds == null) {
			buildBufferData();

			bufferIds = new int[2];
			api.genBuffers(bufferIds.length, bufferIds, 0);
			for (int i : bufferIds) {
				if (i <= 0)
					throw new RuntimeException("Failed to create buffers!");
			}
			SceneNode.uploadFloats(api, bufferIds[0], vertexData);
			SceneNode.uploadShorts(api, bufferIds[1], indexData);
		}
	}

	public void draw(GlApi api, LightShader shader) {
		// 7 floats per vertex: position (3) and normal (4)
		int stride = 28;
		// Must come before the binds, since bufferIds is null before the first call.
		createBuffers(api);
		shader.setColor(api, scratchVector);
		api.bindBuffer(34962 /* GL_ARRAY_BUFFER */, bufferIds[0]);
		api.vertexAttribPointer(shader.positionAttrib, 3, 5126 /* GL_FLOAT */,
				false, stride, 0L);
		api.vertexAttribPointer(shader.normalAttrib, 4, 5126 /* GL_FLOAT */, false,
				stride, 12L);

		api.bindBuffer(34963 /* GL_ELEMENT_ARRAY_BUFFER */, bufferIds[1]);
		for (PolygonFace face : faces) {
			api.drawElementsOffset(face.glMode, face.vertices.size(),
					5123 /* GL_UNSIGNED_SHORT */, face.indexOffset);
		}

		// Unbinding both targets leaves no buffer bound for later draw calls.
		api.bindBuffer(34962 /* GL_ARRAY_BUFFER */, 0);
		api.bindBuffer(34963 /* GL_ELEMENT_ARRAY_BUFFER */, 0);

	}

	public void buildBufferData() {
		// Skipped once both arrays exist, so faces or vectors changed later are not reflected
		// until the arrays are set to null.
		if (vertexData == null || indexData == null) {
			Map<FaceVertex, Short> facePointMap = new HashMap<FaceVertex, Short>();
			List<Float> cumulatedVertexData = new ArrayList<Float>();
			List<Short> faceVertexData = new ArrayList<Short>();
			for (PolygonFace face : faces) {
				// Offset in bytes, two per short index.
				face.indexOffset = faceVertexData.size() * 2;
				for (FaceVertex faceVertexPointer : face.vertices) {
					// Equal FaceVertex pairs from any face share one point in the vertex array.
					Short pointIndex = facePointMap.get(faceVertexPointer);
					if (pointIndex == null) {
						// Each point takes 7 floats, so the next free point index is the float
						// count divided by 7. Example: triangles (a, b, c) and (a, c, d) produce
						// indices [0, 1, 2, 0, 2, 3] and 28 floats.
						pointIndex = (short) (cumulatedVertexData.size() / 7);
						facePointMap.put(faceVertexPointer, pointIndex);
						Vector3 vvec = vertices
								.get(faceVertexPointer.vertexIndex);
						cumulatedVertexData.add(vvec.x);
						cumulatedVertexData.add(vvec.y);
						cumulatedVertexData.add(vvec.z);
						Vector3 nvec = normals
								.get(faceVertexPointer.normalIndex);
						cumulatedVertexData.add(nvec.x);
						cumulatedVertexData.add(nvec.y);
						cumulatedVertexData.add(nvec.z);
						cumulatedVertexData.add(0f);// fourth normal component
					}
					faceVertexData.add(pointIndex);
				}
			}
			System.out.println("File: " + fileName + ", Object: " + objectName
					+ "\nnum of face vertices:" + faceVertexData.size()
					+ "\nnum of cumulated vertices:"
					+ cumulatedVertexData.size() / 7);
			vertexData = new float[cumulatedVertexData.size()];
			for (int i = 0; i < cumulatedVertexData.size(); i++)
				vertexData[i] = cumulatedVertexData.get(i);
			indexData = new short[faceVertexData.size()];
			for (int i = 0; i < faceVertexData.size(); i++)
				indexData[i] = faceVertexData.get(i);
		}
	}

}
