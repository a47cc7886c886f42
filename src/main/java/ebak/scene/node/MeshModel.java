package ebak.scene.node;

import ebak.gl.GlApi;
import ebak.f.ObjGroup;
import ebak.f.ObjMesh;
import ebak.scene.RenderState;
import ebak.scene.Scene;
import ebak.shader.LightShader;

/** A scene node for drawing a group of meshes. */
public class MeshModel extends SceneNode {

	public ObjGroup data;

	/** Constructor that takes a mesh group. */
	public MeshModel(ObjGroup data) {
		this.data = data;
	}

	/** @see SceneNode#draw(GlApi, RenderState) */
	@Override
	public void draw(GlApi gl, RenderState state) {		
		// get the shader
		LightShader shader = Scene.shaderLight;
		
		// The program is made current before any uniforms are set on it.
		gl.useProgram(shader.program);
		
		// compute model-view-projection matrix
		state.computeMvpMatrix(mvpMatrix, transform);
		
		// set matrices and light level
		shader.setMvpMatrix(gl, mvpMatrix);
		shader.setModelMatrix(gl, transform);
		shader.setLight(gl, Scene.lightDirection);
		shader.setAmbientLight(gl, Scene.ambientLevel);
		
		// draw the mesh
		for (ObjMesh mesh : data.meshes) {
			// Every mesh in the group is drawn with the same uniforms, so all parts share one
			// transform and one light.
			mesh.draw(gl, shader);
		}
	}
}
