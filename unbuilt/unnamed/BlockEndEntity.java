/*
 * Writes a DXF end-of-block record: the 0/ENDBLK pair, then the base entity's groups, then the
 * 100/AcDbBlockEnd subclass marker.
 */
package unnamed;

public final class BlockEndEntity extends BaseDxfEntity {
    @Override
    public final String toDxfString() {
        return new String().concat("0\nENDBLK\n").concat(super.toDxfString()).concat("100\nAcDbBlockEnd\n");
    }

    public BlockEndEntity(byte kind) {
        super(kind);
    }
}
