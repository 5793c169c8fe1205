/*
 * Loads a triangle mesh from an app asset OBJ file into direct buffers. It also derives contour
 * segments, the edges shared by two triangles whose normals are not near parallel, stored as flat
 * xyz pairs. initBuffers later uploads positions, tex coords and normals as three consecutive
 * blocks of one GL array buffer, and the 16-bit indices to an element buffer, recording the ids
 * and byte offsets that draw code reads through the getters. The constructor makes no GL calls,
 * while initBuffers must run with a GL context current. The ids and offsets stay zero until it
 * does.
 */
package com.alreno.arplan.room.threed.opengl_viewer.renderers.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.room.threed.opengl_viewer.math.Triangle3f;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Line;

import de.javagl.obj.Obj;
import de.javagl.obj.ObjData;
import de.javagl.obj.ObjReader;
import de.javagl.obj.ObjUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class Object3DModel {
    // Number of bytes for a float.
    public static final int BYTES_PER_FLOAT = 4;

    // Number of vertices for a triangle.
    public static final int NUM_VERTICES_PER_FACE = 3;

    // Default color of the model.
    public static final float[] DEFAULT_COLOR = new float[] {1f, 1f, 1f, 1f};

    /**
     * Byte offsets of each attribute block inside the vertex buffer; zero until initBuffers runs.
     */
    private int verticesBaseAddress;
    private int texCoordsBaseAddress;
    private int normalsBaseAddress;

    private final FloatBuffer vertices;
    private final FloatBuffer texCoords;
    private final FloatBuffer normals;
    private final ShortBuffer indices;
    /**
     * Contour segments as x,y,z of the start then the end, six floats per segment; the buffer
     * below holds the same values.
     */
    private final List<Float> contourVertices;
    private final FloatBuffer contourVertexBuffer;

    // Buffer ids to be obtained after OpenGL binds the data.
    private int vertexBufferId;
    private int indexBufferId;

    public static final String TAG = "||||"+Object3DModel.class.getSimpleName()+" :";
    public Object3DModel(Context context, String filename) throws IOException {
        // The renderable conversion yields triangles with one index per vertex, so positions, tex
        // coords and normals line up by index.
        Obj obj_0 = ObjUtils.convertToRenderable(ObjReader.read(context.getAssets().open(filename)));
        IntBuffer wideIndices = ObjData.getFaceVertexIndices(obj_0, NUM_VERTICES_PER_FACE);
        vertices = ObjData.getVertices(obj_0);
        texCoords = ObjData.getTexCoords(obj_0, 2);
        normals = ObjData.getNormals(obj_0);
        // Indices are narrowed to shorts of two bytes each, hence the 2 * count allocation.
        indices = ByteBuffer.allocateDirect(2 * wideIndices.limit()).order(ByteOrder.nativeOrder()).asShortBuffer();
        while (wideIndices.hasRemaining()) {
            indices.put((short) wideIndices.get());
        }
        indices.rewind();

        List<Float> vertices_list = new ArrayList<>(); List<Short> indices_list = new ArrayList<>();
        while(vertices.hasRemaining()) vertices_list.add(vertices.get());
        while(indices.hasRemaining()) indices_list.add(indices.get());
        // The copies moved each buffer's position to its end. Rewinding is needed because the GL
        // upload reads from the current position.
        vertices.rewind(); normals.rewind(); indices.rewind();

        contourVertices = initContourVertices(findContourLines(vertices_list, indices_list));
        contourVertexBuffer = initContourBuffer(contourVertices);

        indices.rewind();
    }

    /**
     * Copies the floats into a direct native-order buffer sized for four times as many floats.
     * After put, its position sits after the last value: 2 segments give 12 floats in 192 bytes,
     * with position 12.
     */
    public static FloatBuffer initContourBuffer(List<Float> vertexList) {
        int N = vertexList.size();
        float[] contourVertices_arr = new float[N];
        for(int i=0;i<N;i++) {
            contourVertices_arr[i] = vertexList.get(i);
        }
        FloatBuffer contourVertexBuffer = ByteBuffer.allocateDirect(contourVertices_arr.length * BYTES_PER_FLOAT * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        contourVertexBuffer.put(contourVertices_arr);
        return contourVertexBuffer;
    }
    public static List<Float> initContourVertices(List<Line> contourLines) {
        List<Float> vertexList = new ArrayList<>();
        int N = contourLines.size();
        for(int i=0;i<N;i++) {
            Line L = contourLines.get(i);
            Vector3fl a = L.getStart(), b = L.getEnd();
            vertexList.add(a.x);
            vertexList.add(a.y);
            vertexList.add(a.z);

            vertexList.add(b.x);
            vertexList.add(b.y);
            vertexList.add(b.z);
        }
        return vertexList;
    }

    /**
     * Finds contour edges by testing every pair of triangles, which is quadratic in the triangle
     * count. A pair is skipped when the dot of its normals exceeds 0.99 in magnitude, which for
     * unit normals means within about 8 degrees of parallel or antiparallel. Otherwise it
     * contributes a segment only when exactly two points are found common to both.
     */
    public static List<Line> findContourLines(List<Float> vertexList, List<Short> idxList) {
        List<Line> contourLines = new ArrayList<>();
        int P = vertexList.size()/3, Q = idxList.size()/3;
        Vector3fl[] VERTICES = new Vector3fl[P];
        Triangle3f[] TRIANGLES = new Triangle3f[Q];
        for(int i=0;i<vertexList.size();i+=3) {
            VERTICES[i/3] = new Vector3fl(vertexList.get(i), vertexList.get(i+1), vertexList.get(i+2));
        }
        for(int i=0;i<idxList.size();i+=3) {
            short idx1 = idxList.get(i), idx2 = idxList.get(i+1), idx3 = idxList.get(i+2);
            // Each short index selects a vertex built above, so indices must lie within 0 to P-1.
            Vector3fl p1 = VERTICES[idx1], p2 = VERTICES[idx2], p3 = VERTICES[idx3];
            TRIANGLES[i/3] = new Triangle3f(p1, p2, p3);
        }
        for(int i=0;i<TRIANGLES.length;i++) {
            Triangle3f T1 = TRIANGLES[i];
            for(int j=i+1;j<TRIANGLES.length;j++) {
                Triangle3f T2 = TRIANGLES[j];
                float dot = T1.getNormal().dot(T2.getNormal());
                if(dot>0.99F||dot<-0.99F) continue;
                List<Vector3fl> points = Vector3fl.findSamePoints(T1.getPoints(), T2.getPoints());
                if(points.size()!=2) continue;
                // One segment is added per qualifying pair, so an edge that several pairs share is
                // added more than once.
                contourLines.add(new Line(points.get(0), points.get(1)));
            }
        }

        return contourLines;
    }

    /**
     * Returns the buffer id of the vertex data after the data is bound through OpenGL.
     */
    public int getVertexBufferId() {
        return vertexBufferId;
    }

    /**
     * Returns the buffer id of the index data after the data is bound through OpenGL.
     */
    public int getIndexBufferId() {
        return indexBufferId;
    }

    /**
     * Returns the vertex base address of the model. This is the starting offset for the position
     * coordinates. The following elements are tex coordinates and then normals.
     */

    public int getVerticesBaseAddress() {
        return verticesBaseAddress;
    }
    /**
     * Returns the base address of the normal data.
     */
    public int getNormalsBaseAddress() {
        return normalsBaseAddress;
    }
    /**
     * Returns the base address of the texture coordinates.
     */
    public int getTexCoordsBaseAddress() {
        return texCoordsBaseAddress;
    }

    public FloatBuffer getVertices() {
        return vertices;
    }

    /**
     * Number of short indices, three per triangle.
     */
    public int getIndexCount() {
        return indices.limit();
    }
    public ShortBuffer getIndexes() {
        return indices;
    }

    public FloatBuffer getContourVertexBuffer() {
        return contourVertexBuffer;
    }

    public List<Float> getContourVertices() {
        return contourVertices;
    }

    /**
     * Binds the vertex data and index data through OpenGL and sets up the buffer ids.
     * @param baseGlBufferIndex The offset into the id array passed to glGenBuffers.
     */
    public void initBuffers(int baseGlBufferIndex) {
        int[] buffers = new int[2];
        GLES20.glGenBuffers(2, buffers, baseGlBufferIndex);
        vertexBufferId = buffers[0];
        indexBufferId = buffers[1];

        // Blocks are laid out back to back without interleaving. With 8 vertices, 24 position
        // floats take 96 bytes, so tex coords start at byte 96. At 16 tex-coord floats, normals
        // start at byte 160.
        int offset = 0;
        verticesBaseAddress = offset;
        offset += BYTES_PER_FLOAT * vertices.limit();
        texCoordsBaseAddress = offset;
        offset += BYTES_PER_FLOAT * texCoords.limit();
        normalsBaseAddress = offset;
        offset += BYTES_PER_FLOAT * normals.limit();

        final int totalBytes = offset;

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        // A null data pointer only reserves totalBytes of storage, which the three sub-uploads
        // then fill at their offsets.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, totalBytes, null, GLES20.GL_STATIC_DRAW);
        GLES20.glBufferSubData(
                GLES20.GL_ARRAY_BUFFER,
                verticesBaseAddress,
                BYTES_PER_FLOAT * vertices.limit(),
                vertices);



        GLES20.glBufferSubData(
                GLES20.GL_ARRAY_BUFFER,
                texCoordsBaseAddress,
                BYTES_PER_FLOAT * texCoords.limit(),
                texCoords);
        GLES20.glBufferSubData(
                GLES20.GL_ARRAY_BUFFER,
                normalsBaseAddress,
                BYTES_PER_FLOAT * normals.limit(),
                normals);
        // Unbinding leaves neither target pointing at these buffers for later GL calls.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
        GLES20.glBufferData(
                GLES20.GL_ELEMENT_ARRAY_BUFFER,
                indices.limit() * 2,
                indices,
                GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }
}
