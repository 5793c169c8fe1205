// Stand-in for com.jsevy.adxf.DXFHeader (the jsevy DXF library is not served on Maven Central):
// the HEADER section of a DXF file.
package com.jsevy.adxf;

import java.util.Locale;

import unnamed.DxfEntity;
import unnamed.DxfSection;

public class DXFHeader {
    private float scaleFactor = 1f;

    /** Drawing units to real units (metres): written as the linear dimension factor $DIMLFAC. */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    @SuppressWarnings("unchecked")
    DxfSection toSection() {
        DxfSection section = new DxfSection("HEADER");
        section.add(variable("$ACADVER", "1", "AC1015"));
        section.add(variable("$INSUNITS", "70", "0"));
        section.add(variable("$DIMLFAC", "40", String.format(Locale.US, "%f", scaleFactor)));
        return section;
    }

    private static DxfEntity variable(final String name, final String code, final String value) {
        return new DxfEntity() {
            @Override
            public String toDxf() {
                return "9\n" + name + "\n" + code + "\n" + value + "\n";
            }
        };
    }
}
