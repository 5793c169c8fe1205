/*
 * Writes a viewport table entry as DXF group-code/value line pairs: VPORT, the inherited record
 * fields, the subclass marker, name (code 2), viewScale (code 40), then flags 70 set to 0.
 */
package unnamed;

public final class ViewportTableRecord extends TableRecord {
    public String name;
    public short viewScale;

    @Override
    public String toDxf() {
        return new StringBuilder(new StringBuilder(new String().concat("0\nVPORT\n").concat(super.toDxf())
                .concat("100\nAcDbViewportTableRecord\n")).append("2\n").append(this.name).append("\n").toString()).append("40\n").append(this.viewScale).append("\n").toString()
                .concat("70\n0\n");
    }

    public ViewportTableRecord(byte kind) {
        super(kind);
    }
}
