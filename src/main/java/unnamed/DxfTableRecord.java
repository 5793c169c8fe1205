/*
 * Builds the DXF text for one symbol-table record, choosing the record kind from the type byte.
 * Each branch writes the entity name, then the common fields from the superclass, then the
 * subclass marker, name and flags, plus extra fields for some kinds. A null name is written as the
 * text "null" by string concatenation.
 */
package unnamed;

public final class DxfTableRecord extends TableRecord {
  /**
   * Selects the record kind: 0 is APPID, 1 is BLOCK_RECORD, 2 is LAYER, and any other value is
   * LTYPE.
   */
  public final byte type;
  public String name;

  public DxfTableRecord(byte type) {
    super((byte) 1);
    this.type = type;
  }

  public DxfTableRecord(String name, byte type) {
    super((byte) 1);
    this.type = type;
    this.name = name;
  }

  @Override
  public final String toDxf() {
    // Every branch emits lines in DXF order, a group code line followed by its value line, so
    // "70\n0\n" sets the flags group 70 to 0.
    switch (type) {
      case 0:
        return new String().concat("0\nAPPID\n").concat(super.toDxf()).concat("100\nAcDbRegAppTableRecord\n").concat("2\n").concat(name + "\n").concat("70\n0\n");
      case 1:
        return new String().concat("0\nBLOCK_RECORD\n").concat(super.toDxf()).concat("100\nAcDbBlockTableRecord\n").concat("2\n").concat(name + "\n").concat("70\n0\n").concat("280\n1\n").concat("281\n0\n");
      case 2:
        return new String().concat("0\nLAYER\n").concat(super.toDxf()).concat("100\nAcDbLayerTableRecord\n").concat("2\n").concat(name + "\n").concat("70\n0\n").concat("390\n1\n");
      default:
        return new String().concat("0\nLTYPE\n").concat(super.toDxf()).concat("100\nAcDbLinetypeTableRecord\n").concat("2\n").concat(name + "\n").concat("70\n0\n").concat("72\n65\n").concat("73\n0\n").concat("40\n0\n").concat("3\n\n");
    }
  }
}
