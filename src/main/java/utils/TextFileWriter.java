package utils;

import com.alreno.arplan.utils.TxtUtils;

/** Writes a small text file (a project's name.txt...). */
public final class TextFileWriter {
    private TextFileWriter() {
    }

    public static void write(String path, String text) {
        TxtUtils.writeStringToFile(path, text);
    }
}
