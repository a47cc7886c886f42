package ebak.scene.node;

import ebak.gl.GlApi;
import ebak.e.Matrix;
import ebak.scene.Describable;
import ebak.scene.RenderState;
import ebak.l.GlErrors;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/** 
 * A scene node.
 */
public abstract class SceneNode implements Describable {
	
	public SceneNode() {
		// Starting from the identity means a node with no translation set is drawn at the origin.
		Matrix.setIdentity(transform, 0);
	}
	
	/** Uploads a vertex buffer object to OpenGL.
	 * @param gl An OpenGL instance with the correct context active.
	 * @param bufferId The ID of the buffer assigned by OpenGL.
	 * @param buffer A float buffer
	 */
	public static void uploadBuffer(GlApi gl, int bufferId, FloatBuffer buffer) {
		gl.bindBuffer(34962 /* GL_ARRAY_BUFFER */, bufferId);
		((Buffer) buffer).position(0);
		// The size is given in bytes, the capacity times 4. Dynamic usage fits buffers that are
		// rewritten each frame, such as the ribbon.
		gl.bufferData(34962 /* GL_ARRAY_BUFFER */, buffer.capacity() * 4, buffer, 35048 /* GL_DYNAMIC_DRAW */);
		gl.bindBuffer(34962 /* GL_ARRAY_BUFFER */, 0);
		
		// check and report errors
		GlErrors.checkErrors(gl);
	}
	
	/** Uploads a vertex buffer object to OpenGL.
	 * @param gl An OpenGL instance with the correct context active.
	 * @param bufferId The ID of the buffer assigned by OpenGL.
	 * @param array A float array
	 */
	public static void uploadFloats(GlApi gl, int bufferId, float[] array) {
		gl.bindBuffer(34962 /* GL_ARRAY_BUFFER */, bufferId);
		// A direct buffer in native byte order is needed, because OpenGL reads the raw memory.
		FloatBuffer buffer = ByteBuffer.allocateDirect(array.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) buffer.put(array)).position(0);
		gl.bufferData(34962 /* GL_ARRAY_BUFFER */, buffer.capacity() * 4, buffer, 35044 /* GL_STATIC_DRAW */);
		gl.bindBuffer(34962 /* GL_ARRAY_BUFFER */, 0);
		
		// check and report errors
		GlErrors.checkErrors(gl);
	}
	
	/** Uploads an index buffer object to OpenGL.
	 * @param gl An OpenGL instance with the correct context active.
	 * @param bufferId The ID of the buffer assigned by OpenGL.
	 * @param array A short integer array
	 */
	public static void uploadShorts(GlApi gl, int bufferId, short[] array) {
		gl.bindBuffer(34963 /* GL_ELEMENT_ARRAY_BUFFER */, bufferId);
		ShortBuffer buffer = ByteBuffer.allocateDirect(array.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		((Buffer) buffer.put(array)).position(0);
		// The index size is the capacity times 2 bytes. Unlike the float uploads, this one does
		// not check for errors afterwards.
		gl.bufferData(34963 /* GL_ELEMENT_ARRAY_BUFFER */, buffer.capacity() * 2, buffer, 35044 /* GL_STATIC_DRAW */);
		gl.bindBuffer(34963 /* GL_ELEMENT_ARRAY_BUFFER */, 0);
	}
	
	@Override
	public String describe() {
		// The identity hash is printed in hex to tell apart instances of the same class.
		return String.format("%s(%x)", getClass().getName(), System.identityHashCode(this));
	}

	/** 4x4 transform matrix. */
	public float[] transform = new float[4 * 4];
	
	/** 4x4 normal matrix. */
	public float[] normalMatrix = new float[4 * 4];

	/** 4x4 model-view-projection matrix, computed from the transform by the render state. */
	public float[] mvpMatrix = new float[4 * 4];
	
	/** Scale of the object. */
	public float scale = 1.0f;
	
	/** Sets the object's translation in world space. */
	public void setTranslation(float x, float y, float z) {
		transform[12] = x;
		transform[13] = y;
		transform[14] = z;
		// Only the translation column (elements 12 to 14, column-major) is overwritten, so any
		// rotation or scale already in the transform is kept.
		transform[15] = 1;
	}
	
	/** Draws the object. */
	public abstract void draw(GlApi gl, RenderState state);
}
