// Stand-in for the GPU: draws nothing, but hands out object ids and reports shader compile and
// program link success, so shader and mesh code runs where there is no GL (tests, the JVM host).
package ebak.gl;

import java.nio.Buffer;

/**
 * Method names follow GlApi, whose names do not match the GL call each one stands for (see
 * GlesBinding); the comments say which call is meant.
 */
public class StandInGlApi implements GlApi {

    private int nextId = 1;

    @Override
    public int getError() {
        // glCreateProgram
        return nextId++;
    }

    @Override
    public int genTexture(int texturesToGenerateCount) {
        // glCreateShader
        return nextId++;
    }

    @Override
    public int getUniformLocation(int program, String uniformName) {
        return nextId++;
    }

    @Override
    public void setLineWidth(float width) {
    }

    @Override
    public void setPolygonOffset(float f, float f2) {
    }

    @Override
    public void setClearColor(float red, float green, float blue, float alpha) {
    }

    @Override
    public void setParameterf(int pname, float param) {
    }

    @Override
    public void setParameteri(int pname, int param) {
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
    public void uniformInts(int location, int count, int[] dataArray, int offset) {
        // glGetShaderiv: every shader compiles
        dataArray[offset] = 1;
    }

    @Override
    public void texImageBytes(int target, int level, int[] rgba, int offset, byte[] data, int offset2) {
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
    public void deleteObjects(int objectsCount, int[] idArray, int offset) {
        // glGenBuffers
        for (int i = 0; i < objectsCount; i++) {
            idArray[offset + i] = nextId++;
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
    public void enableState(int state) {
    }

    @Override
    public void bindObject(int index, int buf) {
    }

    @Override
    public void readFloats(int target, int size, float[] values, int offset) {
    }

    @Override
    public void readInts(int target, int size, int[] values, int offset) {
        // glGetProgramiv: every program links
        values[offset] = 1;
    }

    @Override
    public void readBytes(int target, int size, int[] values, int offset, byte[] data, int offset2) {
    }

    @Override
    public void disableState(int state) {
    }

    @Override
    public void writeFloats(int target, int size, float[] values, int offset) {
    }

    @Override
    public void bindTexture(int texture) {
    }

    @Override
    public void writeMatrix(int target, int size, float[] values, int offset) {
    }

    @Override
    public void useProgram(int program) {
    }

    @Override
    public void activeTexture(int texture) {
    }

    @Override
    public void clearBuffers(int maskBuffers) {
    }

    @Override
    public void enableDepthTest(int depthTest) {
    }

    @Override
    public void enableBlend(int blend) {
    }

    @Override
    public void cullFace(int face) {
    }

    @Override
    public void finishFrame(int screen) {
    }
}
