/*
 * Holds geometry for GL rendering, and which types its Object fields carry depends on the
 * constructor used. The Context-and-filename constructor reads an OBJ-style text asset, splits
 * polygons into triangle fans, passes the model through two AuthError.transform steps, then packs
 * positions, texture coordinates, normals and short indices into direct native-order buffers and
 * collects the edges between non-parallel triangles. uploadBuffers later copies those buffers into
 * two GL buffers. The Context-only constructor prepares lists that addTriangleStrip and
 * addTriangleList extend, using the int fields as running counters; the no-argument constructor
 * instead wraps a MediaCodec.CryptoInfo that addClearBytes updates.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.opengl.GLES20;

import com.alreno.arplan.room.threed.opengl_viewer.shapes.Line;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;

public final class Mesh {
    /**
     * After the filename constructor, a FloatBuffer of edge endpoints with six floats per edge;
     * the Context constructor leaves a zeroed float[16] and the no-argument constructor a
     * CryptoInfoWrapper.
     */
    public final Object edgeVertices;
    /**
     * Either the list grown by addTriangleStrip and addTriangleList, or, after loading a file, the
     * boxed edge coordinates that also fill edgeVertices.
     */
    public Object vertices;
    /**
     * A list of int[3] triangle index triples in the Context-only setup, or the x,y,z FloatBuffer
     * that uploadBuffers writes first.
     */
    public Object positions;
    public Object normals;
    /**
     * FloatBuffer of u,v pairs after loading; in the no-argument setup addClearBytes keeps here
     * the int[] it shares with the CryptoInfo.
     */
    public Object texCoords;
    /**
     * ShortBuffer of triangle vertex indices after loading, a plain list in the Context-only
     * setup, or the MediaCodec.CryptoInfo itself.
     */
    public final Object indices;
    /**
     * These four ints serve as running counters for the add methods but hold GL buffer ids and
     * byte offsets after uploadBuffers, so the two uses must not be mixed on one instance.
     */
    public int vertexCount;
    public int vertexBufferId;
    public int indexBufferId;
    public int texCoordOffset;

    /**
     * Sets up the list-based state used by addTriangleStrip and addTriangleList, with both
     * counters starting at 0; RenderHelper.loadModels is called with the context first.
     */
    public Mesh(Context context) {
        edgeVertices = new float[16];
        new RenderHelper();
        RenderHelper.loadModels(context);
        vertices = new ArrayList<>();
        positions = new ArrayList<>();
        texCoords = new ArrayList<>();
        normals = new ArrayList<>();
        indices = new ArrayList<>();
        vertexBufferId = 0;
        indexBufferId = 0;
    }

    public Mesh(Context context, String filename) {
        // Any read or parse failure, checked ones such as IOException included, leaves the
        // constructor unchanged through rethrowUnchecked without being declared.
        try {
            InputStream stream = context.getAssets().open(filename);
            ObjModel objModel = new ObjModel();
            String inputLine;
            // Reads as US-ASCII; each line is trimmed before its keyword is examined.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.US_ASCII));
            // One IntScanner is reused for every face line: ints0, ints1 and ints2 hold the
            // vertex, texture and normal index of each corner and start with room for six corners;
            // its counters and flags are reset at the start of each face.
            IntScanner intScanner = new IntScanner();
            intScanner.ints0 = new int[6];
            intScanner.ints1 = new int[6];
            intScanner.ints2 = new int[6];
            intScanner.negativeFlag = false;
            intScanner.parsedFlag = false;
            intScanner.unusedIndex = 0;
            intScanner.position = 0;
            // Running counts of v, vt and vn lines; each face is handed the counts reached at the
            // point it is read.
            int vertexTotal = 0;
            int texCoordTotal = 0;
            int normalTotal = 0;

            //loop over input stream
            while ((inputLine = bufferedReader.readLine()) != null) {
                inputLine = inputLine.trim();
                boolean isAtEof = false;

                //a line ending with a backslash is joined with the next line
                while (inputLine.endsWith("\\")) {
                    String continuationString = inputLine.substring(0, inputLine.length() - 1);
                    if ((inputLine = bufferedReader.readLine()) == null) {
                        isAtEof = true;
                        break;
                    }
                    inputLine = StringConcat.concat(continuationString, " ", inputLine);
                }

                //the input ended while joining lines
                if (isAtEof) break;

                StringTokenizer tokenizer = new StringTokenizer(inputLine);
                // Blank lines have no token and are skipped; unrecognized keywords, comment lines
                // included, fall through every branch and are ignored.
                if (!tokenizer.hasMoreTokens()) {
                    continue;
                }

                // Lowercased, so V, VT and F match as well.
                String type = tokenizer.nextToken().toLowerCase();
                if (type.equals("v")) {
                    //read vertices coordinates
                    ObjVector vertex = VectorParser.parse(tokenizer);
                    objModel.addVertex(vertex);
                    ++vertexTotal;
                } else if (type.equals("vt")) {
                    //read texture coordinates
                    ObjVector texCoord = VectorParser.parse(tokenizer);
                    objModel.texCoords.add(texCoord);
                    ++texCoordTotal;
                } else if (type.equals("vn")) {
                    //read normals coordinates
                    ObjVector normal = VectorParser.parse(tokenizer);
                    objModel.normals.add(normal);
                    ++normalTotal;
                } else if (type.equals("mtllib")) {
                    //remember the material library name
                    Set<String> mtlLibs = Collections.singleton(inputLine.substring(6).trim());
                    objModel.mtlLibs = Collections.unmodifiableList(new ArrayList<>(mtlLibs));
                } else if (type.equals("usemtl")) {
                    //select the active material
                    String name = inputLine.substring(6).trim();
                    if (name == null)
                        continue;

                    objModel.materialName = name;
                } else if (type.equals("g")) {
                    //indicates the start of a group
                    String groupString = inputLine.substring(1).trim();
                    StringTokenizer stringTokenizer = new StringTokenizer(groupString);
                    ArrayList<String> list = new ArrayList<>();
                    while (stringTokenizer.hasMoreTokens()) {
                        list.add(stringTokenizer.nextToken());
                    }
                    objModel.addGroup(Arrays.asList(list.toArray(new String[list.size()])));
                } else if (type.equals("f")) {
                    //face of vertex indices with optional texture and normal indices
                    intScanner.negativeFlag = false;
                    intScanner.parsedFlag = false;
                    intScanner.unusedIndex = 0;
                    intScanner.position = 0;
                    // Corners are parsed from the raw characters of the joined line rather than
                    // from the tokenizer.
                    intScanner.chars = inputLine.toCharArray();
                    intScanner.skipSpaces();

                    if (!intScanner.isAtEnd()) {
                        char c = intScanner.chars[intScanner.position];
                        if ((c != 'f') && (c != 'F')) {
                            throw new IOException("Expected 'f' or 'F', but found '" + intScanner.chars[intScanner.position]
                                    + " in \"" + inputLine + "\"");
                        }
                        // Skips the keyword letter; the corners follow.
                        ++intScanner.position;

                        int cornerIndex = 0;
                        // Each pass reads one corner as v, v/t or v/t/n; for f 1/2/3 4/5/6 7/8/9
                        // it ends with ints0 {1,4,7}, ints1 {2,5,8}, ints2 {3,6,9} and unusedIndex
                        // 3.
                        while (true) {
                            intScanner.skipSpaces();

                            if (intScanner.isAtEnd()) {
                                break;
                            }

                            int vertId = intScanner.readInt();
                            // A zero result counts as an unreadable vertex index; the line is
                            // reported through ContextLogger.fail and the parse ends with an
                            // exception.
                            if (vertId == 0) {
                                ContextLogger.fail(StringConcat.concat("Could not read vertex index in \"", inputLine, "\""));
                                throw null;
                            }
                            int[] ints0 = intScanner.ints0;
                            // Grows all three arrays by one slot when a face has more corners than
                            // fit, e.g. a seventh corner (cornerIndex 6) makes them length 7.
                            if (cornerIndex >= ints0.length) {
                                int newLength = cornerIndex + 1;
                                intScanner.ints0 = Arrays.copyOf(ints0, newLength);
                                intScanner.ints1 = Arrays.copyOf(intScanner.ints1, newLength);
                                intScanner.ints2 = Arrays.copyOf(intScanner.ints2, newLength);
                            }
                            if (vertId != 0) {
                                intScanner.ints0[cornerIndex] = vertId;
                            }
                            int nextCorner = cornerIndex + 1;
                            // unusedIndex counts the corners read so far and later sets how much
                            // of each array is copied out.
                            intScanner.unusedIndex = nextCorner;
                            intScanner.skipSpaces();

                            //'59/65/158 82/1/158 46/4/158'
                            if (intScanner.isAtEnd()) {
                                break;
                            }
                            char[] chars = intScanner.chars;
                            int position = intScanner.position;
                            // A slash after the vertex index introduces the texture index; without
                            // one the loop moves on to the next corner.
                            if (chars[position] == '/') {
                                intScanner.position = position + 1;
                                intScanner.skipSpaces();
                                if (intScanner.isAtEnd()) {
                                    ContextLogger.fail(StringConcat.concat("Unexpected end of input after '/' in  \"", inputLine, "\""));
                                    throw null;
                                }
                                int textureId = intScanner.readInt();
                                // A zero texture index leaves that corner's slot untouched and
                                // does not raise negativeFlag.
                                if (textureId != 0) {
                                    intScanner.ints1[cornerIndex] = textureId;
                                    intScanner.negativeFlag = true;
                                }
                                intScanner.skipSpaces();

                                if (intScanner.isAtEnd()) {
                                    break;
                                }
                                char[] nextChars = intScanner.chars;
                                int nextPosition = intScanner.position;
                                // A second slash introduces the normal index, which unlike the
                                // texture index must be nonzero.
                                if (nextChars[nextPosition] == '/') {
                                    intScanner.position = nextPosition + 1;
                                    intScanner.skipSpaces();
                                    if (intScanner.isAtEnd()) {
                                        ContextLogger.fail(StringConcat.concat("Unexpected end of input after '/' in  \"", inputLine, "\""));
                                        throw null;
                                    }
                                    int normalId = intScanner.readInt();
                                    if (normalId == 0) {
                                        ContextLogger.fail(StringConcat.concat("Could not read normal index from \"", inputLine, "\""));
                                        throw null;
                                    }
                                    intScanner.parsedFlag = true;
                                    if (normalId != 0) {
                                        intScanner.ints2[cornerIndex] = normalId;
                                    }
                                }
                            }
                            cornerIndex = nextCorner;
                        }
                    }

                    // Trims each array to the corner count; for f 1 2 3 4 only vertIndices exists
                    // and the other two are null.
                    int[] vertIndices = Arrays.copyOf(intScanner.ints0, intScanner.unusedIndex);
                    int[] texCoordIndices = intScanner.negativeFlag ?
                            Arrays.copyOf(intScanner.ints1, intScanner.unusedIndex) : null;
                    int[] normalIndices = intScanner.parsedFlag ?
                            Arrays.copyOf(intScanner.ints2, intScanner.unusedIndex) : null;

                    // Each array goes with the count of its kind read so far, so a face sees only
                    // vectors declared above it; null arrays are passed as well.
                    SharedHelpers.decrementAndShift(vertexTotal, vertIndices);
                    SharedHelpers.decrementAndShift(texCoordTotal, texCoordIndices);
                    SharedHelpers.decrementAndShift(normalTotal, normalIndices);

                    objModel.addFace(new Face(vertIndices, texCoordIndices, normalIndices));
                }
            }

            // objModel2 is the final output; triangulated receives the fan-split faces along with
            // the material libraries and whatever AuthError.copyAttributes copies.
            ObjModel objModel2 = new ObjModel();
            ObjModel triangulated = new ObjModel();
            triangulated.mtlLibs = Collections.unmodifiableList(new ArrayList<>(objModel.mtlLibs));
            AuthError.copyAttributes(objModel, triangulated);

            //split polygons into fans of triangles around their first corner
            List<Face> inputFaces = objModel.faces;
            for (int faceIndex = 0; faceIndex < inputFaces.size(); faceIndex++) {
                Face face = inputFaces.get(faceIndex);
                // Face attributes are copied before the face or its triangles are added.
                AuthError.copyFaceAttributes(objModel, face, triangulated);
                int[] faceVertIndices = face.vertexIndices;
                int[] faceNormalIndices = face.normalIndices;
                int[] faceTexIndices = face.texIndices;
                // Triangles pass through as the same Face object.
                if (faceVertIndices.length == 3) {
                    triangulated.addFace(face);
                } else {
                    // A polygon with n corners becomes n-2 triangles sharing corner 0: a quad
                    // a,b,c,d gives a,b,c and a,c,d, with texture and normal indices taken from
                    // the same corners.
                    for (int corner = 0; corner < faceVertIndices.length - 2; corner++) {
                        int[] fanCorners = new int[]{0, corner + 1, corner + 2};
                        int[] triVertIndices = new int[3];
                        for (int k = 0; k < 3; k++) {
                            triVertIndices[k] = faceVertIndices[fanCorners[k]];
                        }
                        int[] triTexIndices = null;
                        if (faceTexIndices != null) {
                            triTexIndices = new int[3];
                            for (int k = 0; k < 3; k++) {
                                triTexIndices[k] = faceTexIndices[fanCorners[k]];
                            }
                        }
                        int[] triNormalIndices = null;
                        if (faceNormalIndices != null) {
                            triNormalIndices = new int[3];
                            for (int k = 0; k < 3; k++) {
                                triNormalIndices[k] = faceNormalIndices[fanCorners[k]];
                            }
                        }
                        triangulated.addFace(new Face(triVertIndices, triTexIndices, triNormalIndices));
                    }
                }
            }

            ObjModel intermediate = new ObjModel();
            // Two AuthError.transform passes feed the triangulated model into intermediate and
            // then merged, using VertexMergeFunction and VertexCompactFunction; the rest of the
            // constructor reads only merged.
            AuthError.transform(triangulated, new VertexMergeFunction((byte) 18), intermediate);
            ObjModel merged = new ObjModel();
            AuthError.transform(intermediate, new VertexCompactFunction((byte) 18), merged);

            objModel2.mtlLibs = Collections.unmodifiableList(new ArrayList<>(merged.mtlLibs));

            List<ObjVector> list = merged.vertices;
            for (int i14 = 0; i14 < list.size(); i14++)
                objModel2.addVertex(list.get(i14));

            // Indexed by merged vertex; entries no face sets stay 0 and so refer to texture
            // coordinate or normal 0.
            int[] newTexCoordIndexToInput = new int[list.size()];
            int[] newNormalIndicesToInput = new int[list.size()];
            boolean hasTexCoord = false;
            boolean hasNormal = false;

            //remember which tex coord and normal each vertex uses
            List<Face> facesList = merged.faces;
            // When several corners share a vertex, the one visited last sets its texture and
            // normal index; e.g. a corner with vertex 5 and texture index 9 sets
            // newTexCoordIndexToInput[5] to 9.
            for (int i15 = 0; i15 < facesList.size(); i15++) {
                Face face0 = facesList.get(i15);
                for (int i16 = 0; i16 < face0.vertexIndices.length; ++i16) {
                    int vertexIndex = face0.vertexIndices[i16];
                    if (face0.texIndices != null) {
                        newTexCoordIndexToInput[vertexIndex] = face0.texIndices[i16];
                        hasTexCoord = true;
                    }
                    if (face0.normalIndices != null) {
                        newNormalIndicesToInput[vertexIndex] = face0.normalIndices[i16];
                        hasNormal = true;
                    }
                }
            }

            ArrayList<ObjVector> newTexCoords = objModel2.texCoords;
            // If no face had texture indices the list stays empty and so does the texture buffer
            // below; a null entry fails requireNonNull with the given message.
            if (hasTexCoord) {
                // Builds one texture coordinate per vertex in vertex order, so entry 5 here is
                // merged.texCoords[9] in the example above.
                for (int i18 = 0; i18 < list.size(); i18++) {
                    ObjVector value = (ObjVector) Objects.requireNonNull(merged.texCoords
                            .get(newTexCoordIndexToInput[i18]), "The texCoord is null");
                    newTexCoords.add(value);
                }
            }

            ArrayList<ObjVector> newNormals = objModel2.normals;
            if (hasNormal) {
                for (int i19 = 0; i19 < list.size(); i19++) {
                    ObjVector vector32 = (ObjVector) Objects.requireNonNull(merged.normals
                            .get(newNormalIndicesToInput[i19]), "The normal is null");
                    newNormals.add(vector32);
                }
            }

            for (int i20 = 0; i20 < facesList.size(); i20++) {
                Face face2 = facesList.get(i20);
                AuthError.copyFaceAttributes(merged, face2, objModel2);

                // Each face is copied and its texture and normal indices are set to its vertex
                // indices, so one index now addresses positions, texture coordinates and normals
                // alike; the example corner gets texture index 5.
                Face face3 = FaceCopier.copy(face2);
                int[] vertexIndices3 = face2.vertexIndices;
                int[] vertexIndices4 = face3.vertexIndices;

                if (face2.texIndices != null) {
                    for (int i21 = 0; i21 < vertexIndices3.length; i21++) {
                        int i22 = vertexIndices4[i21];
                        face3.texIndices[i21] = i22;
                    }
                }

                if (face2.normalIndices != null) {
                    for (int i23 = 0; i23 < vertexIndices3.length; i23++) {
                        int i24 = vertexIndices4[i23];
                        face3.normalIndices[i23] = i24;
                    }
                }
                objModel2.addFace(face3);
            }

            ArrayList<Face> faces4 = objModel2.faces;

            // Four-byte ints, three per face, flattened in face order; the buffer is rewound
            // before it is read.
            IntBuffer flatAllVertIds = ByteBuffer.allocateDirect(faces4.size() * 12).order(ByteOrder.nativeOrder()).asIntBuffer();
            for (int i25 = 0; i25 < faces4.size(); i25++) {
                Face face4 = faces4.get(i25);
                for (int i26 = 0; i26 < face4.vertexIndices.length; i26++) {
                    int i27 = face4.vertexIndices[i26];
                    flatAllVertIds.put(i27);
                }
            }
            flatAllVertIds.position(0);
            ArrayList<ObjVector> vertices3 = objModel2.vertices;
            // Three floats per vertex, 12 bytes each, in direct native-order memory as the GL
            // calls in uploadBuffers read it.
            FloatBuffer allVerticesCoords = ByteBuffer.allocateDirect(vertices3.size() * 12).order(ByteOrder.nativeOrder()).asFloatBuffer();
            for (int i28 = 0; i28 < vertices3.size(); i28++) {
                ObjVector vector33 = vertices3.get(i28);
                float[] fArr6 = vector33.values;
                allVerticesCoords.put(fArr6[0]);
                allVerticesCoords.put(fArr6[1]);
                allVerticesCoords.put(fArr6[2]);
            }
            allVerticesCoords.position(0);
            this.positions = allVerticesCoords;

            // Two floats per coordinate, 8 bytes; any further components of the vector are left
            // out.
            FloatBuffer allTextureCoordsData = ByteBuffer.allocateDirect(newTexCoords.size() * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
            for (int i29 = 0; i29 < newTexCoords.size(); i29++) {
                ObjVector vector34 = newTexCoords.get(i29);
                for (int i30 = 0; i30 < 2; i30++) {
                    allTextureCoordsData.put(vector34.values[i30]);
                }
            }
            allTextureCoordsData.position(0);
            this.texCoords = allTextureCoordsData;

            FloatBuffer allNormalsCoordsData = ByteBuffer.allocateDirect(newNormals.size() * 12).order(ByteOrder.nativeOrder()).asFloatBuffer();
            for (int i31 = 0; i31 < newNormals.size(); i31++) {
                ObjVector vector35 = newNormals.get(i31);
                float[] fArr7 = vector35.values;
                allNormalsCoordsData.put(fArr7[0]);
                allNormalsCoordsData.put(fArr7[1]);
                allNormalsCoordsData.put(fArr7[2]);
            }
            allNormalsCoordsData.position(0);
            this.normals = allNormalsCoordsData;

            // Each index is narrowed to a short, which holds values only up to 32767; the buffer
            // is rewound so it reads from the start.
            ShortBuffer indicesShortData = ByteBuffer.allocateDirect(flatAllVertIds.limit() * 2)
                    .order(ByteOrder.nativeOrder()).asShortBuffer();

            while (flatAllVertIds.hasRemaining()) {
                int intValue2 = flatAllVertIds.get();
                indicesShortData.put((short) intValue2);
            }
            indicesShortData.rewind();
            this.indices = indicesShortData;

            List<Float> listOfVertices = new ArrayList<>();
            List<Short> listOfIndices = new ArrayList<>();

            // Draining positions and indices into boxed lists moves their positions to the end;
            // the rewinds after this put them back to 0 for uploadBuffers.
            while (((FloatBuffer) positions).hasRemaining()) {
                float value = ((FloatBuffer) positions).get();
                listOfVertices.add(value);
            }

            while (((ShortBuffer) indices).hasRemaining()) {
                short value = ((ShortBuffer) indices).get();
                listOfIndices.add(value);
            }

            ((FloatBuffer) positions).rewind();
            ((FloatBuffer) normals).rewind();
            ((ShortBuffer) indices).rewind();

            List<Line> linesList = new ArrayList<>();

            // Three floats per vertex and three indices per triangle.
            int numVerts = listOfVertices.size() / 3;
            int numFaces = listOfIndices.size() / 3;

            Vector3[] verticesArray = new Vector3[numVerts];
            Triangle[] facesArray = new Triangle[numFaces];

            for (int i = 0; i < listOfVertices.size(); i += 3) {
                Vector3 tempVert = new Vector3(listOfVertices.get(i),
                        listOfVertices.get(i + 1), listOfVertices.get(i + 2));
                verticesArray[i / 3] = tempVert;
            }

            // Triangles share the Vector3 objects of verticesArray, looked up by the short
            // indices.
            for (int i = 0; i < listOfIndices.size(); i += 3) {
                Triangle tempFace = new Triangle(verticesArray[listOfIndices.get(i)],
                        verticesArray[listOfIndices.get(i + 1)],
                        verticesArray[listOfIndices.get(i + 2)]);
                facesArray[i / 3] = tempFace;
            }

            //collect the edges shared by two faces that are not parallel
            for (int i = 0; i < numFaces; i++) {
                Triangle face = facesArray[i];
                for (int j = i + 1; j < numFaces; j++) {
                    Triangle oppositeFace = facesArray[j];
                    float faceNormalDotProd = face.normal().dot(oppositeFace.normal());
                    // A dot product above 0.99 or below -0.99 counts as parallel, whether the
                    // normals point the same way or opposite; a dot of 0.5 is tested for a shared
                    // edge, one of 0.995 is skipped.
                    boolean areFacesParallel = faceNormalDotProd > 0.99f || faceNormalDotProd < -0.99f;

                    if (!areFacesParallel) {
                        Vector3[] vertList1 = face.vertices;
                        Vector3[] vertList2 = oppositeFace.vertices;
                        List<Vector3> overlapVertices = new ArrayList<>();
                        for (Vector3 vert1 : vertList1) {
                            // Check if any vertex in vertList2 matches vert1
                            for (Vector3 vert2 : vertList2) {
                                if (vert1.sameAs(vert2)) {
                                    overlapVertices.add(vert1);
                                }
                            }
                        }
                        // Exactly two matching corners mean a shared edge; a single match is only
                        // a shared corner and is ignored.
                        if (overlapVertices.size() == 2) {
                            Vector3 start = overlapVertices.get(0);
                            Vector3 end = overlapVertices.get(1);
                            Line edge = new Line(start, end);
                            linesList.add(edge);
                        }
                    }
                }
            }

            // Six floats per edge: start x,y,z then end x,y,z.
            List<Float> vertList = new ArrayList<>();
            for (int i = 0; i < linesList.size(); i++) {
                Line line = linesList.get(i);
                Vector3 start = line.start;
                Vector3 end = line.end;
                vertList.add(start.x);
                vertList.add(start.y);
                vertList.add(start.z);
                vertList.add(end.x);
                vertList.add(end.y);
                vertList.add(end.z);
            }

            // vertices keeps the boxed list and edgeVertices a FloatBuffer of the same values.
            this.vertices = vertList;
            float[] vertFloatArray = new float[vertList.size()];
            for (int i = 0; i < vertFloatArray.length; i++) {
                vertFloatArray[i] = vertList.get(i);
            }

            FloatBuffer curBuffer = ByteBuffer
                    .allocateDirect(vertFloatArray.length * 4 * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();

            curBuffer.put(vertFloatArray);

            this.edgeVertices = curBuffer;

            ((ShortBuffer) indices).rewind();
        } catch (Throwable th14) {
            // rethrowUnchecked always throws; the throw here only lets the compiler see that the
            // constructor ends.
            throw rethrowUnchecked(th14);
        }
    }

    /**
     * Reads finalArr in groups of 12 floats and uses the first three of each group as a vertex
     * position, appending a copy to this.vertices and to the caller's list; from the third vertex
     * on, each new vertex forms a triangle with the first vertex of this call and the one before
     * it. Example: starting with indexBufferId 10, five vertices give 10,11,12, then 10,12,13,
     * then 10,13,14.
     */
    public void addTriangleStrip(ArrayList vertices, ArrayList indices, List finalArr) {
        // The call's first vertex number is fixed in vertexBufferId and texCoordOffset, while
        // indexBufferId and vertexCount advance together; this.positions must be a list, as set by
        // the Context-only constructor, or the cast fails.
        this.vertexBufferId = indexBufferId;
        this.texCoordOffset = this.vertexCount;

        int count = 0;
        float[] vertex = new float[3];
        for (Float value : (List<Float>) finalArr) {
            if (count % 12 < 3)
                vertex[count % 12] = value;

            count++;

            // Fires after the third float of a group, so a trailing group of 3 to 11 floats still
            // yields a vertex.
            if (count % 12 == 3) {
                ((ArrayList<float[]>) this.vertices).add(vertex.clone());
                vertices.add(vertex.clone());
                indexBufferId++;
                vertexCount++;
                if (indexBufferId - vertexBufferId >= 3) {
                    ((ArrayList<int[]>) this.positions).add(new int[]{vertexBufferId, indexBufferId - 2, indexBufferId - 1});
                    indices.add(new int[]{texCoordOffset, vertexCount - 2, vertexCount - 1});
                }
            }
        }
    }

    /**
     * Same grouping as addTriangleStrip, but vertices form independent triangles: every third
     * vertex of the call closes one, e.g. six vertices from 0 give 0,1,2 and 3,4,5; one or two
     * left-over vertices give no triangle.
     */
    public void addTriangleList(ArrayList vertices, ArrayList indices, List finalArr) {
        this.vertexBufferId = indexBufferId;
        this.texCoordOffset = this.vertexCount;

        int count = 0;
        float[] vertex = new float[3];
        for (Float value : (List<Float>) finalArr) {
            if (count % 12 < 3)
                vertex[count % 12] = value;

            count++;

            if (count % 12 == 3) {
                ((ArrayList<float[]>) this.vertices).add(vertex.clone());
                vertices.add(vertex.clone());

                indexBufferId++;
                vertexCount++;
                int addedCount = indexBufferId - vertexBufferId;
                // addedCount counts vertices since this call began, so triangles never span two
                // calls.
                if (addedCount >= 3 && addedCount % 3 == 0) {
                    ((ArrayList<int[]>) this.positions).add(new int[]{indexBufferId - 3, indexBufferId - 2, indexBufferId - 1});
                    indices.add(new int[]{vertexCount - 3, vertexCount - 2, vertexCount - 1});
                }
            }
        }
    }

    /**
     * Needs the buffers set by the filename constructor, at position 0, and a current GL context
     * on the calling thread; creates two buffer objects, the first holding positions, texture
     * coordinates and normals back to back, the second the short indices.
     */
    public void uploadBuffers() {
        int[] bufferIds = new int[2];
        GLES20.glGenBuffers(2, bufferIds, 0);
        this.vertexBufferId = bufferIds[0];
        this.indexBufferId = bufferIds[1];

        // Byte offsets: with 300 position floats, 200 texture floats and 300 normal floats,
        // texture data starts at 1200, normals at 2000, and the total is 3200.
        int posDataSize = ((FloatBuffer) this.positions).limit() * 4;
        this.texCoordOffset = posDataSize + 0;
        // vertexCount is reused here as the byte offset of the normals, and normalOffset is the
        // full buffer size.
        this.vertexCount = ((FloatBuffer) this.texCoords).limit() * 4 + this.texCoordOffset;
        int normalOffset = ((FloatBuffer) this.normals).limit() * 4 + this.vertexCount;

        GLES20.glBindBuffer(34962, this.vertexBufferId);
        // Storage is allocated empty at full size and then filled in three ranges.
        GLES20.glBufferData(34962, normalOffset, null, 35044);
        GLES20.glBufferSubData(34962, 0, posDataSize, (FloatBuffer) this.positions);
        GLES20.glBufferSubData(34962, this.texCoordOffset, ((FloatBuffer) this.texCoords).limit() * 4, (FloatBuffer) this.texCoords);
        GLES20.glBufferSubData(34962, this.vertexCount, ((FloatBuffer) this.normals).limit() * 4, (FloatBuffer) this.normals);

        // Unbinds each target after filling it.
        GLES20.glBindBuffer(34962, 0);
        GLES20.glBindBuffer(34963, this.indexBufferId);

        GLES20.glBufferData(34963, ((ShortBuffer) this.indices).limit() * 2, (ShortBuffer) this.indices, 35044);
        GLES20.glBindBuffer(34963, 0);
    }

    /**
     * Throws the given throwable unchanged; the cast to T is erased, so checked exceptions pass
     * without a throws clause, and the RuntimeException return type only lets callers write throw
     * before the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th14) throws T {
        throw (T) th14;
    }

    /**
     * Alternative setup around a MediaCodec.CryptoInfo; the other fields keep their defaults, so
     * texCoords starts null.
     */
    public Mesh() {
        this.indices = new MediaCodec.CryptoInfo();
        this.edgeVertices = new CryptoInfoWrapper((MediaCodec.CryptoInfo) this.indices);
    }

    /**
     * Adds bytes to the first clear-data count of the CryptoInfo: the first nonzero call creates a
     * one-element array and stores it both in texCoords and numBytesOfClearData, so later calls
     * update the CryptoInfo through the shared array, e.g. 16 then 8 leave 24. texCoords must be
     * null or an int[], as after the no-argument constructor, or the cast fails.
     */
    public void addClearBytes(int bytes) {
        if (bytes == 0) return;

        int[] nc = (int[]) this.texCoords;
        if (nc == null) {
            nc = new int[1];
            this.texCoords = nc;
            ((MediaCodec.CryptoInfo) this.indices).numBytesOfClearData = nc;
        }
        nc[0] += bytes;
    }
}
