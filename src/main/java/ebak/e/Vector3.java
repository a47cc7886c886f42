/*
 * Holds a mutable 3D float vector whose mutating methods update the same instance, and caches its
 * squared length and length behind two bits of cacheFlags. Every mutator clears or resets those
 * bits so the next length call recomputes, and ordering via compareTo is lexicographic on x, then
 * y, then z.
 */
package ebak.e;

/**
 * A vector with 3 components (x,y,z). Most math methods return the instance for
 * method chaining.
 */
public class Vector3 implements Comparable<Vector3> {
	public static final Vector3 UNIT_X = new Vector3(1f, 0, 0);
	public static final Vector3 UNIT_Y = new Vector3(0, 1f, 0);
	public static final Vector3 UNIT_Z = new Vector3(0, 0, 1f);

	public float x, y, z;

	private float cachedLengthSquared;
	private float cachedLength;
	/**
	 * Bit 1 marks cachedLengthSquared as valid and bit 2 marks cachedLength as valid; assigning x,
	 * y or z directly leaves these bits as they are.
	 */
	private byte cacheFlags;

	public Vector3() {
		this(0f, 0f, 0f);
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3(int rgb) {
		setFromHex(rgb);
	}

	public Vector3(Vector3 other) {
		this(other.x, other.y, other.z);
	}

	public static Vector3 subtract(Vector3 vec1, Vector3 vec2) {
		return new Vector3(vec1.x - vec2.x, vec1.y - vec2.y, vec1.z - vec2.z);
	}

	/**
	 * t is clamped to [0, 1] first; for t = 0.25 each result component is 0.75 of vec1 plus 0.25
	 * of vec2.
	 */
	public static Vector3 lerp(Vector3 rval, Vector3 vec1, Vector3 vec2,
			float t) {
		if (t < 0f) {
			t = 0f;
		} else if (t > 1f) {
			t = 1f;
		}
		float t1 = 1f - t;
		rval.x = t1 * vec1.x + t * vec2.x;
		rval.y = t1 * vec1.y + t * vec2.y;
		rval.z = t1 * vec1.z + t * vec2.z;
		rval.cacheFlags = 0;
		return rval;
	}

	public float lengthSquared() {
		if ((cacheFlags & 1) == 0) {
			cachedLengthSquared = x * x + y * y + z * z;
			cacheFlags |= 1;
		}
		return cachedLengthSquared;
	}

	public Vector3 add(Vector3 other) {
		this.x += other.x;
		this.y += other.y;
		this.z += other.z;
		cacheFlags = 0;
		return this;
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		cacheFlags = 0;
	}

	/**
	 * Each byte is scaled into [0, 1]. Example 0xFF8000: rg = 0xFF80, so red is 255/255 = 1.0,
	 * green 128/255 ≈ 0.50 and blue 0.0.
	 */
	public void setFromHex(int rgb) {
		int rg = rgb >> 8;
		float r = ((rg >> 8) & 0xff) * (1f / 255f);
		float g = (rg & 0xff) * (1f / 255f);
		float b = (rgb & 0xff) * (1f / 255f);
		set(r, g, b);
	}

	public float[] toArrayWithW(float w) {
		return writeToArray(new float[4], w);
	}

	public float[] writeToArray(float[] dest, float w) {
		dest[0] = x;
		dest[1] = y;
		dest[2] = z;
		dest[3] = w;
		return dest;
	}

	public float length() {
		if ((cacheFlags & 2) == 0) {
			cachedLength = MathUtil.sqrt(lengthSquared());
			cacheFlags |= 2;
		}
		return cachedLength;
	}

	public int compareComponents(Vector3 other) {
		int c = MathUtil.compare(x, other.x);
		if (c == 0) {
			c = MathUtil.compare(y, other.y);
			if (c == 0) {
				c = MathUtil.compare(z, other.z);
			}
		}
		return c;
	}

	/**
	 * Example: (3, 4, 0) has length 5, so setLength(10) gives scale 2 and (6, 8, 0); only the
	 * length bit stays set, so lengthSquared is recomputed on its next call.
	 */
	public Vector3 setLength(float length) {
		float scale = length / length();
		x *= scale;
		y *= scale;
		z *= scale;
		cachedLength = length;
		cacheFlags = 2;
		return this;
	}

	public Vector3 scale(float scale) {
		x *= scale;
		y *= scale;
		z *= scale;
		cacheFlags = 0;
		return this;
	}

	@Override
	public int compareTo(Vector3 other) {
		return compareComponents(other);
	}

	@Override
	public String toString() {
		return String.format("(%.2f, %.2f, %.2f)", x, y, z);
	}

}
