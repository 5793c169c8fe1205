package com.alreno.arplan.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads a written PDF's structure: header, cross-reference table, page tree. */
public final class PdfFiles {
    /** Checks that every xref entry points at its object and returns the pages' MediaBox sizes "w x h". */
    public static java.util.List<String> pages(File f) throws Exception {
        String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(s.startsWith("%PDF-1."));
        int xref = Integer.parseInt(s.substring(s.lastIndexOf("startxref") + 9).trim().split("\\s+")[0]);
        assertTrue(s.startsWith("xref", xref));
        String[] lines = s.substring(xref).split("\n");
        int count = Integer.parseInt(lines[1].split(" ")[1]);
        for (int i = 1; i < count; i++)
            assertTrue(s.startsWith(i + " 0 obj", Integer.parseInt(lines[2 + i].substring(0, 10))));
        Matcher m = Pattern.compile("/Type /Pages /Kids \\[[^\\]]*\\] /Count (\\d+)").matcher(s);
        assertTrue(m.find());
        java.util.List<String> sizes = new java.util.ArrayList<>();
        Matcher p = Pattern.compile("/Type /Page /Parent 2 0 R /MediaBox \\[0 0 (\\d+) (\\d+)\\]").matcher(s);
        while (p.find()) sizes.add(p.group(1) + " x " + p.group(2));
        assertEquals(Integer.parseInt(m.group(1)), sizes.size());
        return sizes;
    }
}
