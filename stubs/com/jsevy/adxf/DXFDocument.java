// Stand-in for com.jsevy.adxf.DXFDocument (the jsevy DXF library is not served on Maven
// Central): a DXF file made of a HEADER, the TABLES (line type, layer) and the ENTITIES that
// were drawn on its canvas.
package com.jsevy.adxf;

import unnamed.DxfEntity;
import unnamed.DxfSection;
import unnamed.DxfTableRecord;

public class DXFDocument {
    private static final byte APPID = 0, LAYER = 2, LTYPE = 3;

    private final String title;
    private final DXFHeader header = new DXFHeader();
    private final DXFCanvas canvas;

    /** size: the width and height of the canvas the drawing is made on. */
    public DXFDocument(String title, int size) {
        this.title = title;
        this.canvas = new DXFCanvas(size, size);
    }

    public DXFCanvas getCanvas() {
        return canvas;
    }

    public DXFHeader getHeader() {
        return header;
    }

    public String getTitle() {
        return title;
    }

    /** The whole DXF file's text. */
    @SuppressWarnings("unchecked")
    public String toDXFString() {
        DxfSection tables = new DxfSection("TABLES");
        tables.add(table("LTYPE", new DxfTableRecord("CONTINUOUS", LTYPE)));
        tables.add(table("LAYER", new DxfTableRecord("0", LAYER)));
        tables.add(table("APPID", new DxfTableRecord("ACAD", APPID)));
        // The canvas writes its ENTITIES section followed by the end of file marker.
        return header.toSection().toDxf() + tables.toDxf() + canvas.toDXFString();
    }

    private static DxfEntity table(final String name, final DxfTableRecord record) {
        return new DxfEntity() {
            @Override
            public String toDxf() {
                return "0\nTABLE\n2\n" + name + "\n70\n1\n" + record.toDxf() + "0\nENDTAB\n";
            }
        };
    }
}
