package ebak.scene.node;

import ebak.gl.GlApi;
import ebak.e.MathUtil;
import ebak.e.Matrix;
import ebak.e.Vector3;
import ebak.scene.RenderState;
import ebak.scene.Scene;
import ebak.shader.DepthColorShader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** A scene node for drawing a ribbon whose shape changes with X, Y, and Z offsets. */
public class WaveRibbon extends SceneNode {

	/** Constructs the class. */
	public WaveRibbon() {
		// create vertex buffer
		ByteBuffer bb = ByteBuffer.allocateDirect(3 * 512 * 4);
		// The buffer holds 512 points of 3 floats each, 6144 bytes in all, in native order as
		// OpenGL requires.
		bb.order(ByteOrder.nativeOrder());
		vertexBuffer = bb.asFloatBuffer();
		
		// initialize the buffers to zero
		((Buffer) vertexBuffer.put(new float[6 * 256])).position(0);
	}
	
	/** @see SceneNode#draw(GlApi, RenderState) */
	@Override
	public void draw(GlApi gl, RenderState state) {
		// compute model-view-projection matrix
		state.computeMvpMatrix(mvpMatrix, transform);
		
		// compute the product of the view matrix and the transform
		Matrix.multiply(modelView2, 0, state.viewMatrix, 0, transform, 0);
		
		DepthColorShader shader = Scene.shaderZColor;
		// The program is made current before the shader matrices and colours are set on it.
		gl.useProgram(shader.program);
		
		// set matrices and light level
		shader.draw(gl, mvpMatrix, modelView2, ambientColor, diffuseColor, 60);
		
		// update the vertex buffer if necessary
		uploadBuffers(gl);
		
		// set vertex array for the main buffer
		gl.bindBuffer(34962 /* GL_ARRAY_BUFFER */, bufferIds[0]);
		// Points are tightly packed, 3 floats with a stride of 0, starting at byte offset 0 of the
		// bound buffer.
		gl.vertexAttribPointer(shader.positionAttrib, 3, 5126 /* GL_FLOAT */, false, 0, 0L);
		
		// draw the ribbon
		gl.drawArraysMode(3 /* GL_LINE_STRIP */, 0, 512);
		
		// finish up
		gl.bindBuffer(34962 /* GL_ARRAY_BUFFER */, 0);
	}
	
	/** Fills the vertex buffer by interpolating between two point arrays. */
	public void blend(Vector3[] a, Vector3[] b, float ratio) {
		// ensure 0-1 range
		if (ratio < 0) {
			// Clamping keeps the result between the two shapes rather than extrapolating past
			// either one.
			ratio = 0;
		} else if (ratio > 1) {
			ratio = 1;
		}
		
		// interpolation ratios
		float rA = (1 - ratio);
		float rB = ratio;
		
		// put mixed-down transforms
		((Buffer) vertexBuffer).position(0);
		// Both arrays must hold at least 512 points, or an index exception is thrown. For example,
		// a ratio of 0.25 weights a at 0.75 and b at 0.25.
		for (int i = 0; i < 512; i++) {
			Vector3 first = a[i];
			Vector3 second = b[i];
			vertexBuffer.put(rA * first.x + rB * second.x);
			vertexBuffer.put(rA * first.y + rB * second.y);
			vertexBuffer.put(rA * first.z + rB * second.z);
		}
	}
	
	/** Uploads the OpenGL vertex buffer objects required to render the ribbon. */
	private void uploadBuffers(GlApi gl) {
		// The buffer is created lazily on the first draw. Later draws only re-upload the current
		// contents, because blend may have changed them.
		if (bufferIds == null) {
			// create array for buffer IDs
			bufferIds = new int[1];

			// request buffer IDs
			gl.genBuffers(bufferIds.length, bufferIds, 0);
			
			// ensure buffer IDs are valid		
			for (int id : bufferIds) {
				if (id <= 0) {
					// Any non-positive id means creation failed, and no buffer is stored for a
					// retry.
					throw new RuntimeException("Failed to create buffers!");
				}
			}

			// upload the vertex buffer
			((Buffer) vertexBuffer).position(0);
			uploadBuffer(gl, bufferIds[0], vertexBuffer);
		} else {
			// update the existing buffer
			((Buffer) vertexBuffer).position(0);
			gl.bindBuffer(34962 /* GL_ARRAY_BUFFER */, bufferIds[0]);
			// The byte length is the capacity times 4, which gives 6144 and matches the size
			// allocated by bufferData.
			gl.bufferSubData(34962 /* GL_ARRAY_BUFFER */, 0L, vertexBuffer.capacity() * 4, vertexBuffer);
		}
	}

	/** Creates a cylinder-based waveform. */
	private static Vector3[] makeWave(int sides) {
		// The height amplitude shrinks as the number of sides grows, keeping the sides times the
		// amplitude at 60.
		float scalar = 60.0F / (float)sides;
		Vector3[] points = new Vector3[512];
		for (int i = 0; i < 512; i++) {
			// The step 0.12295862 times 511 gives about 62.8, roughly 10 turns of 2π. The twist
			// step is a tenth of that, one turn over the 512 points.
			float stage = i * 0.12295862F;
			float stageTwist = i * 0.012295862F;
			float radius = MathUtil.cos(stage) * 60.0F;
			float height = MathUtil.sin(stage * sides) * scalar;
			float x = MathUtil.cos(stageTwist) * radius;
			float z = MathUtil.sin(stageTwist) * radius;
			points[i] = new Vector3(x, height, z);
		}
		return points;
	}
	
	/** Copies a point array with the X and Y values swapped. */
	private static Vector3[] copyPoints(Vector3[] array) {
		Vector3[] newA = new Vector3[array.length];
		for (int i = 0; i < array.length; i++) {
			newA[i] = new Vector3(array[i].y, array[i].x, array[i].z);
		}
		return newA;
	}
	
	/** Creates a sphere-like set of points. */
	private static Vector3[] makeSphereShell() {
		Vector3[] points = new Vector3[512];
		for (int i = 0; i < 512; i++) {
			// get height [-60, 60]
			float y = -60.0F + i * 0.23483366F;
			
			// adjust for offset center (y center == 0 for sphere at origin)
			float offsetY = y - 0.0F;

			// radius of the disk at that height
			float radius = MathUtil.sqrt(3600.0F - offsetY * offsetY);
			
			// add points to X and Z
			float arc = i * 0.12295862F;
			float x = MathUtil.sin(arc) * radius;
			float z = radius * MathUtil.cos(arc);
			
			// add to point array
			points[i] = new Vector3(x, y, z);
		}
		return points;
	}

	/** Creates a cylinder-based spiral. */
	private static Vector3[] makeSpiral() {
		Vector3[] points = new Vector3[512];
		for (int i = 0; i < 512; i++) {
			// calculate angle
			float stage = i * 0.012295862F;
			
			// radius follows a faster sinusoid
			float radius = MathUtil.sin(i * 0.39346758F) * 60.0F;
			
			// add points
			float x = MathUtil.cos(stage) * radius;
			float y = -60.0F + i * 0.23483366F;
			float z = radius * MathUtil.sin(stage);
			
			// add the vector
			points[i] = new Vector3(x, y, z);
		}
		return points;
	}

	/** Creates a ring whose height follows a sine wave. */
	private static Vector3[] makeTorus() {
		// points to return
		Vector3[] points = new Vector3[512];
		
		// the multiplier for speed of modulation
		float mult = 16.0F * 0.012295862F;
		
		// go around the circle once
		for (int i = 0; i < 512; i++) {
			// The step 0.012295862 is 2π/511, so the last point closes the loop at angle 2π.
			float deg = i * 0.012295862F;
			
			// modulated sine wave for the height
			float y = MathUtil.sin(i * mult) * 60.0F;
			
			// get x and z from deg, with a fixed radius
			float s = MathUtil.sin(deg) * 60.0F;
			float c = MathUtil.cos(deg) * 60.0F;
			
			// add to point array
			points[i] = new Vector3(s, y, c);
		}
		
		return points;
	}

	/** Creates a cylinder-based helix. */
	private static Vector3[] makeHelix() {
		Vector3[] points = new Vector3[512];
		for (int i = 0; i < 512; i++) {
			// t = 0 to 2Pi
			float t = i * 0.012295862F;
			
			// create a sinusoid that ranges from 0 to 60 to use as radius
			float radius = (MathUtil.sin(t - 1.5707964F) + 1.0F) * 30.0F;
			
			// rotate around the cylinder many times to create a spiral
			float sblack = i * 0.19673379F;
			float x = MathUtil.sin(sblack) * radius;
			float z = radius * MathUtil.cos(sblack);
			
			// add points
			points[i] = new Vector3(x, -60.0F + i * 0.23483366F, z);
		}
		return points;
	}

	private FloatBuffer vertexBuffer = null;
	private int[] bufferIds;
	
	private float[] modelView2 = new float[16];

	private static final float[] diffuseColor = new float[] { 0.7f, 0.7f, 0.7f, 1 };
	private static final float[] ambientColor = new float[] { 0.0f, 0.0f, 0.1f, 1 };

	/**
	 * These arrays are built once when the class loads and are shared by every ribbon.
	 */
	public static final Vector3[] sphereShell = makeSphereShell();
	public static final Vector3[] wave2 = makeWave(2);
	public static final Vector3[] wave3 = makeWave(3);
	public static final Vector3[] wave4 = makeWave(4);
	public static final Vector3[] spiral = makeSpiral();
	public static final Vector3[] torus = makeTorus();
	public static final Vector3[] helix = makeHelix();
	/**
	 * Each shape is followed by its X/Y-swapped copy, so the frames come in pairs. Every entry
	 * holds 512 points, as blend requires.
	 */
	public static final Vector3[][] frames = new Vector3[][] {
		sphereShell, copyPoints(sphereShell),
		wave2, copyPoints(wave2),
		wave3, copyPoints(wave3),
		wave4, copyPoints(wave4),
		torus, copyPoints(torus),
		spiral, copyPoints(spiral),
		helix, copyPoints(helix),
	};
}
