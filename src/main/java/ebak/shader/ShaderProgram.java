/*
 * Base for the shader wrappers. The constructor loads a vertex shader and a fragment shader from
 * resource paths, links them with the given attribute names, and stores all three GL handles for
 * subclasses.
 */
package ebak.shader;

import ebak.gl.GlApi;
import ebak.l.ShaderPrograms;

import java.io.IOException;

public abstract class ShaderProgram {

    public int vertexShader;
    public int fragmentShader;
    public int program;

    public ShaderProgram(final GlApi gl, String vertex, String fragment, String ... attributes) throws IOException {

        this.vertexShader = ShaderPrograms.loadVertexShader(gl, vertex);
        this.fragmentShader = ShaderPrograms.loadFragmentShader(gl, fragment);

        this.program = ShaderPrograms.linkProgram(gl, vertexShader, fragmentShader, attributes);
    }

    /**
     * Chooses the uniform call by array length: 1 to 4 floats use the matching size, longer arrays
     * upload only their first four floats, and an empty array throws.
     */
    public static void setUniformVector(final GlApi gl, final int location, final float[] uniform) {
        switch (uniform.length) {
            case 0:
                throw new RuntimeException("Attempting to set with 0 length vector!");
            case 1:
                gl.uniformFloats(location, 1, uniform, 0);
                break;
            case 2:
                gl.uniform2fv(location, 1, uniform, 0);
                break;
            case 3:
                gl.uniform3fv(location, 1, uniform, 0);
                break;
            default:
                gl.uniform4fv(location, 1, uniform, 0);
                break;
        }
    }
}
