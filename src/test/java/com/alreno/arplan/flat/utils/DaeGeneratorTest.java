/*
 * Checks DaeGenerator.generateXml on a hand-built box: vertex and triangle lists go in, a file
 * comes out, and the test parses it with the JDK's DOM parser to check the root, the counts,
 * sample values and the internal references. Vertices are float triples and triangles int triples
 * of indices into the vertex list; the file must carry both over in the given order.
 */
package com.alreno.arplan.flat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/** The DAE of the custom export: a room mesh written by DaeGenerator reads back as COLLADA. */
public class DaeGeneratorTest {
    /**
     * Gives the test a fresh folder for the written file, removed after it.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void roomBoxIsWrittenAsAConsistentColladaMesh() throws Exception {
        // a 4 x 3 m room, 2.5 m high: 8 corners, 12 triangles (Y up, as the export writes)
        ArrayList<float[]> v = new ArrayList<>();
        float[][] floor = {{0, 0}, {4, 0}, {4, 3}, {0, 3}};
        // Floor corners first (indices 0 to 3 at height 0), then the same corners at 2.5 (indices
        // 4 to 7); each plan point (x, y) becomes (x, h, y), so the height is each vertex's second
        // number.
        for (float h : new float[]{0f, 2.5f})
            for (float[] p : floor) v.add(new float[]{p[0], h, p[1]});
        ArrayList<int[]> t = new ArrayList<>();
        // The floor winds 0-2-1 and 0-3-2, the reverse of the ceiling's 4-5-6 and 4-6-7, so the
        // two faces point opposite ways.
        t.add(new int[]{0, 2, 1}); t.add(new int[]{0, 3, 2});
        t.add(new int[]{4, 5, 6}); t.add(new int[]{4, 6, 7});
        for (int i = 0; i < 4; i++) {
            // j wraps to 0 after corner 3, so the last wall joins corners 3 and 0 with triangles
            // (3, 0, 4) and (3, 4, 7).
            int j = (i + 1) % 4;
            t.add(new int[]{i, j, j + 4});
            t.add(new int[]{i, j + 4, i + 4});
        }
        File out = tmp.newFile("room0.dae");

        DaeGenerator.generateXml(out.getPath(), v, t, "room0");

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out);
        Element root = doc.getDocumentElement();
        assertEquals("COLLADA", root.getTagName());
        assertEquals("1.4.1", root.getAttribute("version"));

        Element floats = (Element) doc.getElementsByTagName("float_array").item(0);
        String[] numbers = floats.getTextContent().trim().split("\\s+");
        // 8 vertices times 3 coordinates give 24 numbers, and the count attribute must agree.
        assertEquals(24, numbers.length);
        assertEquals("24", floats.getAttribute("count"));
        // Index 4 * 3 + 1 is the height of vertex 4, the first ceiling corner (2.5); index 2 * 3 +
        // 2 is the third number of vertex 2, the plan y of corner (4, 3).
        assertEquals(2.5f, Float.parseFloat(numbers[4 * 3 + 1]), 1e-6f);
        assertEquals(3f, Float.parseFloat(numbers[2 * 3 + 2]), 1e-6f);

        Element triangles = (Element) doc.getElementsByTagName("triangles").item(0);
        assertEquals("12", triangles.getAttribute("count"));
        String[] p = ((Element) triangles.getElementsByTagName("p").item(0)).getTextContent().trim().split("\\s+");
        // 12 triangles of 3 indices give 36; the first must keep the order 0 2 1, and no index may
        // reach past the 8 vertices.
        assertEquals(36, p.length);
        assertEquals("0 2 1", p[0] + " " + p[1] + " " + p[2]);
        for (String index : p) assertTrue(Integer.parseInt(index) < 8);

        // every "#id" reference (source, url) names an element of the file
        Set<String> ids = new HashSet<>();
        NodeList all = doc.getElementsByTagName("*");
        // All ids are gathered first, so a reference may name an element that comes later in the
        // file.
        for (int i = 0; i < all.getLength(); i++) ids.add(((Element) all.item(i)).getAttribute("id"));
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            for (String attr : new String[]{"source", "url", "target"}) {
                String ref = e.getAttribute(attr);
                if (ref.startsWith("#")) assertTrue(e.getTagName() + " " + ref, ids.contains(ref.substring(1)));
            }
        }
    }
}
