package ebak.scene.node;

import ebak.gl.GlApi;
import ebak.e.MathUtil;
import ebak.e.Matrix;
import ebak.scene.RenderState;
import ebak.scene.Scene;
import ebak.shader.DepthColorShader;
import ebak.l.GlErrors;

/** A scene node for drawing a grid of lines. */
public class GridNode extends SceneNode {
	
	/** Constructor. */
	public GridNode() {
		// create grid
		for (int z = 0; z < 10; z++) {
			// The 10 points per axis are spaced 20 apart, from -90 to 90.
			float dz = -90 + (int)z * 20;
			int zo = z * 10;
			for (int x = 0; x < 10; x++) {
				float dx = -90 + (int)x * 20;
				int xzo = 3 * (x + zo);
				vertices[xzo] = dx;
				vertices[xzo + 1] = 0; 
				vertices[xzo + 2] = dz;
				// The point index matches the vertex slot, so vertex n sits at x = n % 10 and z =
				// n / 10.
				pointIndices[x + zo] = (short)(x + zo);
			}
		}
		
		// create X-line indices
		for (int x = 0, xiOffset = 0; x < 10; x++) {
			for (int z = 0; z < 10; z++, xiOffset++) {
				// These indices walk the z axis for a fixed x, giving indices x, x+10, ... x+90,
				// so each strip of 10 is one column line.
				lineIndices[xiOffset] = (short)(x + z * 10);
			}
		}
	}
	
	/** @see SceneNode#draw(GlApi, RenderState) */
	@Override
	public void draw(GlApi gl, RenderState state) {
		// make sure buffers are ready
		uploadBuffers(gl);
		
		// compute model-view-projection matrix
		state.computeMvpMatrix(mvpMatrix, transform);
		
		// compute the product of the view matrix and the transform
		Matrix.multiply(modelView3, 0, state.viewMatrix, 0, transform, 0);
		
		// get the shader
		DepthColorShader shader = Scene.shaderZColor;
		
		gl.useProgram(shader.program);
		
		// set matrices and light level
		shader.draw(gl, mvpMatrix, modelView3, ambientColor, diffuseColor, extent);
		GlErrors.checkErrors(gl);
		
		// set vertex array for the main buffer
		gl.bindBuffer(34962 /* GL_ARRAY_BUFFER */, bufferIds[0]);
		GlErrors.checkErrors(gl);
		gl.vertexAttribPointer(shader.positionAttrib, 3, 5126 /* GL_FLOAT */, false, 0, 0L);
		GlErrors.checkErrors(gl);
		
		// draw the grid
		gl.bindBuffer(34963 /* GL_ELEMENT_ARRAY_BUFFER */, bufferIds[1]);
		GlErrors.checkErrors(gl);
		for (int i = 0, offset = 0; i < 10; i++, offset += 10) {
			// The first pass draws 10 strips of 10 indices. The byte offset is twice the index
			// count, since each unsigned short index is 2 bytes.
			gl.drawElementsOffset(3 /* GL_LINE_STRIP */, 10, 5123 /* GL_UNSIGNED_SHORT */, 2 * offset);
		}
		GlErrors.checkErrors(gl);
		// The second pass draws the column strips, so the two passes together form the grid.
		gl.bindBuffer(34963 /* GL_ELEMENT_ARRAY_BUFFER */, bufferIds[2]);
		for (int i = 0, offset = 0; i < 10; i++, offset += 10) {
			gl.drawElementsOffset(3 /* GL_LINE_STRIP */, 10, 5123 /* GL_UNSIGNED_SHORT */, 2 * offset);
		}
		GlErrors.checkErrors(gl);
		
		// finish up
		gl.bindBuffer(34962 /* GL_ARRAY_BUFFER */, 0);
		gl.bindBuffer(34963 /* GL_ELEMENT_ARRAY_BUFFER */, 0);
	}

	/** Uploads the OpenGL vertex buffer objects required to render the grid. */
	private void uploadBuffers(GlApi gl) {
		// The buffers are uploaded only once, since the grid geometry never changes after the
		// constructor.
		if (bufferIds == null) {
			// create array for buffer IDs
			bufferIds = new int[4];

			// request buffer IDs
			gl.genBuffers(bufferIds.length, bufferIds, 0);
			
			// ensure buffer IDs are valid		
			for (int id : bufferIds) {
				if (id <= 0) {
					throw new RuntimeException("Failed to create buffers!");
				}
			}
			
			// create vertex buffer
			uploadFloats(gl, bufferIds[0], vertices);
			
			// create index buffer
			uploadShorts(gl, bufferIds[1], pointIndices);
			
			// create index buffer
			uploadShorts(gl, bufferIds[2], lineIndices);
		}
	}
	
	private float[] modelView3 = new float[4 * 4];
	
	private int[] bufferIds;
	
	/**
	 * The extent is half of √64800. Since 64800 = 180² × 2, this is half the diagonal of the
	 * 180-wide square grid, about 127.3.
	 */
	private float extent = 0.5f * MathUtil.sqrt(64800.0F);
	
	/**
	 * This holds 100 points of 3 floats each, laid out as x, y, z.
	 */
	private float[] vertices = new float[300];
	private short[] pointIndices = new short[100];
	private short[] lineIndices = new short[100];

	private static final float[] diffuseColor = new float[] { 0.7f, 0.7f, 0.7f, 1 };
	private static final float[] ambientColor = new float[] { 0.0f, 0.0f, 0.1f, 1 };
}
