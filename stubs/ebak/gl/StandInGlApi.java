// Stand-in for the GPU: draws nothing, but hands out object ids and reports shader compile and
// program link success, so shader and mesh code runs where there is no GL (tests, the JVM host).
package ebak.gl;

import java.nio.Buffer;

public class StandInGlApi implements GlApi {

    /**
     * Every id-giving method here shares this one counter, so ids start at 1 and each is new,
     * whereas GL numbers each kind of object on its own.
     */
    private int nextId = 1;

    @Override
    public int createProgram() {
        return nextId++;
    }

    @Override
    public int createShader(int type) {
        return nextId++;
    }

    @Override
    public int getUniformLocation(int program, String uniformName) {
        // A repeated lookup of the same name gets a new location here, where GL gives the same one
        // again and gives -1 for an unknown name.
        return nextId++;
    }

    @Override
    public void setClearDepth(float depth) {
    }

    @Override
    public void setDepthRange(float zNear, float zFar) {
    }

    @Override
    public void setClearColor(float red, float green, float blue, float alpha) {
    }

    @Override
    public void uniform1f(int location, float x) {
    }

    @Override
    public void attachShader(int program, int shader) {
    }

    @Override
    public void bindAttribLocation(int program, int index, String name) {
    }

    @Override
    public void drawArraysMode(int mode, int first, int count) {
    }

    @Override
    public void setViewport(int x, int y, int width, int height) {
    }

    @Override
    public void vertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, long ptr) {
    }

    @Override
    public void drawElementsOffset(int mode, int count, int type, long indicesOffset) {
    }

    @Override
    public void uniformMatrix(int location, int count, boolean transpose, float[] dataArray, int offset) {
    }

    @Override
    public void uniformFloats(int location, int count, float[] dataArray, int offset) {
    }

    @Override
    public void getShaderiv(int shader, int pname, int[] params, int offset) {
        // every shader compiles
        params[offset] = 1;
    }

    @Override
    public void getShaderInfoLog(int shader, int bufSize, int[] length, int lengthOffset, byte[] infoLog, int infoLogOffset) {
    }

    @Override
    public void shaderSources(int program, int count, String[] string, int[] length, int offset) {
    }

    @Override
    public void bufferSubData(int target, long offset, long size, Buffer data) {
    }

    @Override
    public void bufferData(int target, long size, Buffer data, int usage) {
    }

    @Override
    public void genBuffers(int n, int[] buffers, int offset) {
        for (int i = 0; i < n; i++) {
            buffers[offset + i] = nextId++;
        }
    }

    @Override
    public void setDepthMask(boolean flag) {
    }

    @Override
    public int getAttribLocation(int program, String name) {
        return nextId++;
    }

    @Override
    public void compileShader(int shader) {
    }

    @Override
    public void bindBuffer(int target, int buffer) {
    }

    @Override
    public void uniform2fv(int location, int count, float[] values, int offset) {
    }

    @Override
    public void getProgramiv(int program, int pname, int[] params, int offset) {
        // every program links
        params[offset] = 1;
    }

    @Override
    public void getProgramInfoLog(int program, int bufSize, int[] length, int lengthOffset, byte[] infoLog, int infoLogOffset) {
    }

    @Override
    public void deleteShader(int shader) {
    }

    @Override
    public void uniform3fv(int location, int count, float[] values, int offset) {
    }

    @Override
    public void linkProgram(int program) {
    }

    @Override
    public void uniform4fv(int location, int count, float[] values, int offset) {
    }

    @Override
    public void deleteProgram(int program) {
    }

    @Override
    public void enableVertexAttribArray(int index) {
    }

    @Override
    public void useProgram(int program) {
    }

    @Override
    public void clear(int mask) {
    }

    @Override
    public void setDepthFunc(int func) {
    }

    @Override
    public void enable(int cap) {
    }

    @Override
    public void setCullFace(int mode) {
    }
}
