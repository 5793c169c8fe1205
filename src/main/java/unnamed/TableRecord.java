package unnamed;

/**
 * Base of a DXF table record: writes the record's handle and the AcDbSymbolTableRecord marker
 * that every table record carries before its own subclass groups.
 */
public class TableRecord implements DxfEntity {
    private static int nextHandle = 0x100;
    public final int handle;

    public TableRecord(byte kind) {
        synchronized (TableRecord.class) {
            handle = nextHandle++;
        }
    }

    @Override
    public String toDxf() {
        return "5\n" + Integer.toHexString(handle).toUpperCase() + "\n100\nAcDbSymbolTableRecord\n";
    }
}
