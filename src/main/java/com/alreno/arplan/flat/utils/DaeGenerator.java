/*
 * Writes a single triangle mesh to a COLLADA 1.4.1 file. The file holds an asset block in meters
 * with Y up, one grey Lambert material, one geometry built from the given vertex positions and
 * triangle indices, and a scene with one node that places the geometry with an identity matrix.
 * The DOM is built in document order and then serialized with indentation to fileName. Parser and
 * transformer failures are printed and logged, but the method returns normally in both cases, so
 * callers get no signal that the file was not written.
 */
package com.alreno.arplan.flat.utils;

import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DaeGenerator {
    /**
     * name_id prefixes every geometry id (name_id-mesh, -mesh-positions, -mesh-positions-array,
     * -mesh-vertices) and names the scene node, so the # references built from it only resolve if
     * it uses characters allowed in an XML id.
     */
    public static void generateXml(String fileName, ArrayList<float[]> verticesList, ArrayList<int[]> trianglesList, String name_id) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.newDocument();
            Element root;
            //DAE и основное
            Element dae = dom.createElement("COLLADA");
            // The DOM is not namespace-aware, so xmlns is set as a plain attribute that the
            // serializer writes as given, placing the document in the COLLADA schema namespace.
            dae.setAttribute("xmlns", "http://www.collada.org/2005/11/COLLADASchema");
            dae.setAttribute("version", "1.4.1");
            dae.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            dom.appendChild(dae);
            // ASSET
            root = dom.createElement("asset");
            Element unit = dom.createElement("unit");
            unit.setAttribute("name", "meter");
            // Unit name meter with scale 1 means that importers read coordinates as meters.
            unit.setAttribute("meter", "1");
            Element upAxis = dom.createElement("up_axis");
            // Y_UP tells importers that Y is the vertical axis, so the vertex data is expected to
            // use Y for height.
            upAxis.setTextContent("Y_UP");
            root.appendChild(unit);
            root.appendChild(upAxis);
            dae.appendChild(root);
            // EFFECT
            root = dom.createElement("library_effects");
            Element effect = dom.createElement("effect");
            // instance_effect's url #Material-effect refers to this id.
            effect.setAttribute("id", "Material-effect");
            Element profileCOMMON = dom.createElement("profile_COMMON");
            Element technique = dom.createElement("technique");
            technique.setAttribute("sid", "common");

            Element lambert = dom.createElement("lambert");

            Element emission = dom.createElement("emission");
            Element color = dom.createElement("color");
            color.setAttribute("sid", "emission");
            // Black emission, 80% grey diffuse with full alpha, and an index of refraction of 1.45
            // make up the only material.
            color.setTextContent("0 0 0 1");

            Element diffuse = dom.createElement("diffuse");
            Element color2 = dom.createElement("color");
            color2.setAttribute("sid", "diffuse");
            color2.setTextContent("0.8 0.8 0.8 1");

            Element index_of_refraction = dom.createElement("index_of_refraction");
            Element _float = dom.createElement("float");
            _float.setAttribute("sid", "ior");
            _float.setTextContent("1.45");

            // Libraries are appended to dae after asset and before scene, which keeps asset first
            // and scene last in the document.
            dae.appendChild(root);
            root.appendChild(effect);
            effect.appendChild(profileCOMMON);
            profileCOMMON.appendChild(technique);
            technique.appendChild(lambert);
            lambert.appendChild(emission);
            emission.appendChild(color);
            lambert.appendChild(diffuse);
            diffuse.appendChild(color2);
            lambert.appendChild(index_of_refraction);
            index_of_refraction.appendChild(_float);
            // MATERIALS
            root = dom.createElement("library_materials");
            Element material = dom.createElement("material");
            // Material-material is also the triangles element's material attribute and the target
            // of instance_material below, and these strings must stay identical for the material
            // to bind.
            material.setAttribute("id", "Material-material");
            material.setAttribute("name", "Material");
            Element instance_effect = dom.createElement("instance_effect");
            instance_effect.setAttribute("url", "#Material-effect");
            dae.appendChild(root);
            root.appendChild(material);
            material.appendChild(instance_effect);

            // MESH IN LIB_GEOMETRIES
            root = dom.createElement("library_geometries");
            dae.appendChild(root);
            Element geometry = dom.createElement("geometry");
            // instance_geometry's url refers to this id, #name_id-mesh.
            geometry.setAttribute("id", name_id + "-mesh");
            geometry.setAttribute("name", name_id);
            root.appendChild(geometry);
            Element mesh;
            mesh = dom.createElement("mesh");
            geometry.appendChild(mesh);
            Element source = dom.createElement("source");
            source.setAttribute("id", name_id + "-mesh-positions");
            mesh.appendChild(source);
            Element floatArray = dom.createElement("float_array");
            // The float_array count is in floats, three per vertex, so 4 vertices give 12, while
            // the accessor below counts 4 vertices with stride 3.
            floatArray.setAttribute("id", name_id + "-mesh-positions-array");

            //count vertices
            int n = verticesList.size();
            // float_array counts values: three per vertex.
            floatArray.setAttribute("count", 3 * n + "");

            //list to Array
            String arrayToString = "";
            try {
                // The UTF-8 round trip leaves the empty string as it is; the try exists because
                // getBytes(String) and this String constructor declare
                // UnsupportedEncodingException.
                arrayToString = new String(arrayToString.getBytes("UTF-8"), "UTF-8");
                // Only the first three entries of each float[] are written, as x, y and z; a
                // shorter array throws ArrayIndexOutOfBoundsException, which neither catch here
                // handles.
                for (float[] i : verticesList) {
                    // The first value starts the string and each later value gets a leading space,
                    // so the vertices {0,1,2} and {3,4,5} give "0.0 1.0 2.0 3.0 4.0 5.0".
                    if (!arrayToString.equals("")) {
                        arrayToString += " " + i[0];
                    } else arrayToString = i[0] + "";
                    arrayToString += " " + i[1];
                    arrayToString += " " + i[2];
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            floatArray.setTextContent(arrayToString);
            source.appendChild(floatArray);

            Element technique_common = dom.createElement("technique_common");
            source.appendChild(technique_common);
            Element accessor = dom.createElement("accessor");
            accessor.setAttribute("source", "#" + name_id + "-mesh-positions-array");

            // The accessor count is in vertices, not floats, and stride 3 together with the X, Y
            // and Z params reads each triple as one position.
            accessor.setAttribute("count", verticesList.size() + "");

            accessor.setAttribute("stride", 3 + "");
            technique_common.appendChild(accessor);

            Element param = dom.createElement("param");
            param.setAttribute("name", "X");
            param.setAttribute("type", "float");
            accessor.appendChild(param);

            param = dom.createElement("param");
            param.setAttribute("name", "Y");
            param.setAttribute("type", "float");
            accessor.appendChild(param);

            param = dom.createElement("param");
            param.setAttribute("name", "Z");
            param.setAttribute("type", "float");
            accessor.appendChild(param);

            Element vertices = dom.createElement("vertices");
            // vertices wraps the position source so that triangles can refer to it as
            // #name_id-mesh-vertices.
            vertices.setAttribute("id", name_id + "-mesh-vertices");
            mesh.appendChild(vertices);
            Element input = dom.createElement("input");
            input.setAttribute("semantic", "POSITION");
            input.setAttribute("source", "#" + name_id + "-mesh-positions");
            vertices.appendChild(input);

            Element triangles = dom.createElement("triangles");
            triangles.setAttribute("material", "Material-material");
            // count is the number of triangles, one for each int[] in trianglesList.
            triangles.setAttribute("count", trianglesList.size() + "");
            mesh.appendChild(triangles);

            Element input2 = dom.createElement("input");
            input2.setAttribute("semantic", "VERTEX");
            input2.setAttribute("source", "#" + name_id + "-mesh-vertices");
            // With a single input at offset 0, each number in p is one vertex index, three per
            // triangle.
            input2.setAttribute("offset", "0");
            triangles.appendChild(input2);

            Element p = dom.createElement("p");

            String arrayToString2 = "";

            //list to Array
            try {
                arrayToString2 = new String(arrayToString2.getBytes("UTF-8"), "UTF-8");
                // Indices are joined the same way from the first three entries of each int[], so
                // {0,1,2} and {2,1,3} give "0 1 2 2 1 3"; each index must be below the vertex
                // count to name a position.
                for (int[] i : trianglesList) {
                    if (!arrayToString2.equals("")) {
                        arrayToString2 += " " + i[0];
                    } else arrayToString2 = i[0] + "";
                    arrayToString2 += " " + i[1];
                    arrayToString2 += " " + i[2];
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            p.setTextContent(arrayToString2);
            triangles.appendChild(p);

            //SCENES
            Element library_visual_scenes = dom.createElement("library_visual_scenes");
            Element visual_scene = dom.createElement("visual_scene");
            // The closing instance_visual_scene refers to this id through its url #Scene.
            visual_scene.setAttribute("id", "Scene");
            visual_scene.setAttribute("name", "Scene");
            Element node = dom.createElement("node");

            node.setAttribute("id", name_id);
            node.setAttribute("name", name_id);
            node.setAttribute("type", "NODE");
            Element matrix = dom.createElement("matrix");
            matrix.setAttribute("sid", "transform");
            // An identity 4x4 matrix, so the node places the mesh without moving, rotating or
            // scaling it.
            matrix.setTextContent("1 0 0 0 0 1 0 0 0 0 1 0 0 0 0 1");
            Element instance_geometry = dom.createElement("instance_geometry");
            instance_geometry.setAttribute("url", "#" + name_id + "-mesh");
            instance_geometry.setAttribute("name", name_id);
            Element bind_material = dom.createElement("bind_material");
            Element technique_common_ = dom.createElement("technique_common");
            Element instance_material = dom.createElement("instance_material");
            // symbol must equal the triangles element's material attribute for the binding to
            // apply, and target points to the material's id.
            instance_material.setAttribute("symbol", "Material-material");
            instance_material.setAttribute("target", "#Material-material");
            Element bind_vertex_input = dom.createElement("bind_vertex_input");
            bind_vertex_input.setAttribute("semantic", "UVMap");
            bind_vertex_input.setAttribute("input_semantic", "TEXCOORD");
            bind_vertex_input.setAttribute("input_set", "0");
            //adding
            dae.appendChild(library_visual_scenes);
            library_visual_scenes.appendChild(visual_scene);
            visual_scene.appendChild(node);
            node.appendChild(matrix);
            node.appendChild(instance_geometry);
            instance_geometry.appendChild(bind_material);
            bind_material.appendChild(technique_common_);
            technique_common_.appendChild(instance_material);
            instance_material.appendChild(bind_vertex_input);

            //SCENE
            Element scene = dom.createElement("scene");
            Element instance_visual_scene = dom.createElement("instance_visual_scene");
            instance_visual_scene.setAttribute("url", "#Scene");
            dae.appendChild(scene);
            scene.appendChild(instance_visual_scene);


            Transformer tf = TransformerFactory.newInstance().newTransformer();
            tf.setOutputProperty(OutputKeys.INDENT, "yes");
            // Sets a two-space indent on transformers that recognize this namespaced key; INDENT
            // alone leaves the width to the transformer.
            tf.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            // StreamResult receives the absolute path as its system id, so a relative fileName is
            // resolved against the working directory first.
            tf.transform(new DOMSource(dom), new StreamResult(new File(fileName).getAbsolutePath()));

            // Printed only when serialization finished without an exception.
            System.out.println("File saved!");
        } catch (ParserConfigurationException exp) {
            exp.printStackTrace();
            // The 1_ and 2_ prefixes tell which stage failed, building the document or writing it
            // out.
            Log.println(Log.ASSERT, "xmlFileSaved", "1_file_not_saved" + exp);
        } catch (TransformerException exp) {
            exp.printStackTrace();
            Log.println(Log.ASSERT, "xmlFileSaved", "2_file_not_saved" + exp);
        }
    }
}
