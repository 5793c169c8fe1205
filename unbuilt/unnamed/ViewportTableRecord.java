package unnamed;

public final class ViewportTableRecord extends TableRecord {
    public String name;
    public short viewScale;

    @Override
    public String toDxf() {
        // Writes the VPORT group codes in order: 0 type, parent fields, 100 subclass, 2 name, 40
        // scale, then 70 with 0.
        return LogFormatter.builderOf(mc1.appendAndBuild(LogFormatter.builderOf(new String().concat("0\nVPORT\n").concat(super.toDxf())
                .concat("100\nAcDbViewportTableRecord\n"), "2\n"), this.name, "\n"), "40\n").append(this.viewScale).append("\n").toString()
                .concat("70\n0\n");
    }

    public ViewportTableRecord(byte b) {
        super(b);
    }
}
