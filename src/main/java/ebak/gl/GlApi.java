package ebak.gl;

import java.nio.Buffer;

/**
 * Thin wrapper over GL calls; integer arguments are the raw GL enum and object-name values, passed
 * through unchanged.
 */
public interface GlApi {
    int getError();

    /**
     * Returns a single texture name even though the argument says how many to generate.
     */
    int genTexture(int texturesToGenerateCount);

    int getUniformLocation(int program, String uniformName);

    void setLineWidth(float width);

    void setPolygonOffset(float f, float f2);

    void setClearColor(float red, float green, float blue, float alpha);

    void setParameterf(int pname, float param);

    void setParameteri(int pname, int param);

    void bindAttribLocation(int program, int index, String name);

    void drawArraysMode(int mode, int first, int count);

    void setViewport(int x, int y, int width, int height);

    /**
     * The last argument is a byte offset into the bound buffer, not a client-side pointer.
     */
    void vertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, long ptr);

    /**
     * The last argument is a byte offset into the bound element buffer where the indices start.
     */
    void drawElementsOffset(int mode, int count, int type, long indicesOffset);

    void uniformMatrix(int location, int count, boolean transpose, float[] dataArray, int offset);

    void uniformFloats(int location, int count, float[] dataArray, int offset);

    void uniformInts(int location, int count, int[] dataArray, int offset);

    /**
     * The two offsets index into the int array and the byte array respectively.
     */
    void texImageBytes(int target, int level, int[] rgba, int offset, byte[] data, int offset2);

    void shaderSources(int program, int count, String[] string, int[] length, int offset);

    void bufferSubData(int target, long offset, long size, Buffer data);

    void bufferData(int target, long size, Buffer data, int usage);

    /**
     * Deletes objectsCount names read from idArray, starting at offset.
     */
    void deleteObjects(int objectsCount, int[] idArray, int offset);

    void setDepthMask(boolean flag);

    int getAttribLocation(int program, String name);

    void enableState(int state);

    void bindObject(int index, int buf);

    void readFloats(int target, int size, float[] values, int offset);

    void readInts(int target, int size, int[] values, int offset);

    void readBytes(int target, int size, int[] values, int offset, byte[] data, int offset2);

    void disableState(int state);

    void writeFloats(int target, int size, float[] values, int offset);

    void bindTexture(int texture);

    void writeMatrix(int target, int size, float[] values, int offset);

    void useProgram(int program);

    void activeTexture(int texture);

    void clearBuffers(int maskBuffers);

    void enableDepthTest(int depthTest);

    void enableBlend(int blend);

    void cullFace(int face);

    void finishFrame(int screen);
}
