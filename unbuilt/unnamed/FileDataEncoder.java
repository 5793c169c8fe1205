/*
 * Serializes a NamedFile into a FieldWriter as two keyed fields, filename first and contents
 * second, through one shared stateless INSTANCE whose keys are built once at class load.
 */
package unnamed;

import java.io.IOException;

public final class FileDataEncoder implements Writer2 {
    public static final FileDataEncoder INSTANCE = new FileDataEncoder();
    public static final FieldKey FILENAME_KEY;
    public static final FieldKey CONTENTS_KEY;

    static {
        FILENAME_KEY = FieldKey.of("filename");
        CONTENTS_KEY = FieldKey.of("contents");
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both casts are unchecked, so any other argument type throws ClassCastException.
        NamedFile namedFile = (NamedFile) obj;
        FieldWriter fieldWriter = (FieldWriter) obj2;
        fieldWriter.add(FILENAME_KEY, ((NamedFileValue) namedFile).filename);
        fieldWriter.add(CONTENTS_KEY, ((NamedFileValue) namedFile).contents);
    }
}
