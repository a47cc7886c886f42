/*
 * Holds the vertex list of one face and picks a GL drawing mode from its vertex count; indexOffset
 * is filled in later as a byte offset into the index buffer.
 */
package ebak.f;

import java.util.List;

public class PolygonFace {

	public List<FaceVertex> vertices;
	public int glMode;
	public int indexOffset;
	
	public PolygonFace(List<FaceVertex> vertices) {
		super();
		this.vertices = vertices;
		switch (vertices.size()) {
		case 0:
			throw new IllegalArgumentException("Number of face points must be greater than 0!");
		case 1:
			glMode = 0; // GL_POINTS
			break;
		case 2:
			glMode = 1; // GL_LINES
			break;
		case 3:
			glMode = 4; // GL_TRIANGLES
			break;
		default:
			glMode = 6; // GL_TRIANGLE_FAN
		}
	}
	
	
}
