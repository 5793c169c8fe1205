package unnamed;

/** A piece of a DXF file that writes itself as group-code and value lines. */
public interface DxfEntity {
    String toDxf();
}
