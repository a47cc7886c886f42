/*
 * Scores a triangle by how far back its vertices sit in the merged face-vertex list, as three
 * sorted distances compared lexicographically.
 */
package ebak.f;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

class TriangleKey implements Comparable<TriangleKey> {

	private int[] sortedIndices;

	public TriangleKey(int[] sortedIndices) {
		super();
		assert (sortedIndices.length == 3);
		this.sortedIndices = sortedIndices;
		Arrays.sort(this.sortedIndices);
	}

	/**
	 * A distance is the list size minus the vertex's latest stored position, and a vertex not yet
	 * merged counts as the full size. Example: with size 6, vertices at positions 5 and 3 plus one
	 * new vertex give [1, 3, 6].
	 */
	public static TriangleKey fromFace(PolygonFace face,
			List<FaceVertex> polyFaceVertices,
			Map<FaceVertex, Integer> faceVertexIndexMap) {
		int[] distances = new int[3];
		for (int i = 0; i < 3; i++) {
			FaceVertex fv = face.vertices.get(i);
			Integer fvIndex = faceVertexIndexMap.get(fv);
			int distance = ((fvIndex == null) ? polyFaceVertices.size() : (polyFaceVertices
					.size() - fvIndex));
			distances[i] = distance;
		}
		return new TriangleKey(distances);
	}

	public int compareKeys(TriangleKey other) {
		int difference = sortedIndices[0] - other.sortedIndices[0];
		if (difference == 0) {
			difference = sortedIndices[1] - other.sortedIndices[1];
			if (difference == 0) {
				difference = sortedIndices[2] - other.sortedIndices[2];
			}
		}
		return difference;
	}

	@Override
	public int compareTo(TriangleKey other) {
		return compareKeys(other);
	}

}
