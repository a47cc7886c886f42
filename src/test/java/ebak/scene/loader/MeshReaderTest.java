/*
 * Writes a one-triangle-pair mesh in the binary layout MeshReader reads and checks both the parsed
 * group and the buffers from buildBufferData. The layout is a mesh count, then per mesh a name, a
 * count of vertex triples with their floats, and the same for normals. Then comes a face count,
 * and per face a corner count followed by vertex and normal index pairs.
 */
package ebak.scene.loader;

import static org.junit.Assert.*;

import ebak.f.ObjGroup;
import ebak.f.ObjMesh;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.Test;

public class MeshReaderTest {
    /**
     * The count written is the number of triples, so values must come in groups of three.
     */
    private static void floats(DataOutputStream out, float... values) throws Exception {
        out.writeInt(values.length / 3);
        for (float v : values) out.writeFloat(v);
    }

    @Test
    public void readsMeshAndBuildsInterleavedBuffers() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeUTF("tri");
        floats(out, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        floats(out, 0, 0, 1, 0, 1, 0);
        int[][] faces = {{0, 0, 1, 0, 2, 1}, {2, 1, 1, 0, 0, 1}}; // vertex, normal pairs
        out.writeInt(faces.length);
        for (int[] face : faces) {
            out.writeInt(3);
            for (int i : face) out.writeInt(i);
        }
        ObjGroup group = MeshReader.read("res", new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(1, group.meshes.size());
        ObjMesh mesh = group.meshesByName.get("tri");
        assertSame(group.meshes.get(0), mesh);
        mesh.buildBufferData();
        // Each distinct vertex and normal pair becomes one row of seven floats: position, normal,
        // then 0. The second face reuses rows 2 and 1 and adds row 3, which is vertex 0 with
        // normal 1. That gives the indices 0, 1, 2 and 2, 1, 3.
        assertArrayEquals(new float[] {
            1, 2, 3, 0, 0, 1, 0,
            4, 5, 6, 0, 0, 1, 0,
            7, 8, 9, 0, 1, 0, 0,
            1, 2, 3, 0, 1, 0, 0}, mesh.vertexData, 0f);
        assertArrayEquals(new short[] {0, 1, 2, 2, 1, 3}, mesh.indexData);
        assertEquals(6, mesh.faces.get(1).indexOffset);
    }
}
