/*
 * Pairs a vertex index with a normal index and compares by value, so equal pairs act as one key in
 * hash maps.
 */
package ebak.f;

public class FaceVertex {

	public int vertexIndex, normalIndex;
	/**
	 * Cleared by set; assigning the public fields directly leaves the old hash in place.
	 */
	private Integer cachedHash = null;
		
	public FaceVertex(int vertexIndex, int normalIndex) {
		super();
		this.vertexIndex = vertexIndex;
		this.normalIndex = normalIndex;
	}

	public void set(int vertexIndex, int normalIndex) {
		this.vertexIndex = vertexIndex;
		this.normalIndex = normalIndex;
		cachedHash = null;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof FaceVertex) {
			FaceVertex fpo = (FaceVertex) obj;
			if ((fpo.vertexIndex == vertexIndex) && (fpo.normalIndex == normalIndex))
				result = true;
		}
		return result;
	}
	
	@Override
	public int hashCode() {
		if (cachedHash == null) {
			cachedHash = vertexIndex * 124 + normalIndex;
		}
		return cachedHash;
	}
	
	
	
}
