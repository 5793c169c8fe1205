/*
 * Joins and normalizes file paths held as byte strings, handling slash and backslash separators,
 * Windows drive letters and double-backslash UNC roots. resolve returns a rooted child unchanged;
 * otherwise it concatenates base, one separator and child and hands the buffer to toPath. toPath
 * reads its input to the end, rebuilds the root prefix, then the segments, dropping "." and empty
 * segments and, when normalize is set, folding ".." into the segment before it. toSeparator and
 * fromSeparatorString map a byte or string to the shared separator constants.
 */
package unnamed;

import java.util.ArrayList;

public abstract class PathUtil {
    public static final Bytes SLASH = BytesFactory.encodeUtf8("/");
    public static final Bytes BACKSLASH = BytesFactory.encodeUtf8("\\");
    public static final Bytes ALL_SEPARATORS = BytesFactory.encodeUtf8("/\\");
    public static final Bytes DOT = BytesFactory.encodeUtf8(".");
    public static final Bytes DOT_DOT = BytesFactory.encodeUtf8("..");

    /**
     * The child wins outright when it has a root or a volume letter, so resolving "/etc" onto any
     * base yields "/etc". The joining separator comes from the base if it holds either kind, else
     * from the child, else from FilePath.DIRECTORY_SEPARATOR; base "C:\dir" and child "f" join as
     * "C:\dir\f".
     */
    public static final FilePath resolve(FilePath base, FilePath child, boolean normalize) {
        Bytes separator;
        // Fails with NullPointerException right here when child is null.
        child.getClass();
        if (getRootLength(child) != -1 || child.volumeLetter() != null) {
            return child;
        }
        Bytes rootSeparator = getRootSeparator(base);
        if (rootSeparator == null) {
            Bytes childSeparator = getRootSeparator(child);
            if (childSeparator == null) {
                separator = fromSeparatorString(FilePath.DIRECTORY_SEPARATOR);
            } else {
                separator = childSeparator;
            }
        } else {
            separator = rootSeparator;
        }
        DataBuffer buffer = new DataBuffer();
        buffer.write(base.bytes);
        // An empty base gets no separator, so resolving "a" onto "" gives "a" rather than a rooted
        // "/a".
        if (buffer.size > 0) {
            buffer.write(separator);
        }
        buffer.write(child.bytes);
        return toPath(buffer, normalize);
    }

    /**
     * Looks for a separator anywhere in the path, not only at its root; a slash wins when both
     * kinds occur, and null means neither does.
     */
    public static final Bytes getRootSeparator(FilePath path) {
        Bytes bytes = path.bytes;
        Bytes slash = SLASH;
        if (Bytes.firstIndex(bytes, slash) != -1) {
            return slash;
        }
        Bytes bytes2 = path.bytes;
        Bytes backslash = BACKSLASH;
        if (Bytes.firstIndex(bytes2, backslash) != -1) {
            return backslash;
        }
        return null;
    }

    /**
     * Returns the byte length of the root prefix, or -1 for a relative path: 1 for a leading slash
     * or single backslash, 3 for a drive root like C:\, and for a UNC path the index of the
     * backslash after the server name.
     */
    public static final int getRootLength(FilePath path) {
        Bytes bytes = path.bytes;
        if (bytes.size() != 0) {
            if (bytes.getByte(0) != 47) {
                if (bytes.getByte(0) != 92) {
                    boolean z = false;
                    // A drive root needs an ASCII letter, a colon and a backslash, so "C:/x" and a
                    // bare "C:" both count as relative here; '{' and '[' are the characters just
                    // after 'z' and 'Z'.
                    if (bytes.size() > 2 && bytes.getByte(1) == 58 && bytes.getByte(2) == 92) {
                        char letter = (char) bytes.getByte(0);
                        if (('a' <= letter && letter < '{') || ('A' <= letter && letter < '[')) {
                            z = true;
                        }
                        if (z) {
                            return 3;
                        }
                        return -1;
                    }
                    return -1;
                }
                // For \\server\share the search starts at index 2 and finds the backslash at 8, so
                // the root length is 8; with no further backslash the whole path is root.
                if (bytes.size() > 2 && bytes.getByte(1) == 92) {
                    Bytes BACKSLASH2 = BACKSLASH;
                    BACKSLASH2.getClass();
                    int index = bytes.indexOf(2, BACKSLASH2.internalArray());
                    if (index != -1) {
                        return index;
                    }
                    return bytes.size();
                }
                return 1;
            }
            return 1;
        }
        return -1;
    }

    /**
     * The first loop counts and consumes leading separators, fixing separator to the first one
     * seen. The prefix is then written once for a rooted path, twice for a UNC path with two or
     * more leading backslashes, or as a drive prefix.
     */
    public static final FilePath toPath(DataBuffer input, boolean normalize) {
        DataBuffer result = new DataBuffer();
        Bytes separator = null;
        int leadingSeparators = 0;
        while (true) {
            Bytes SLASH2 = SLASH;
            SLASH2.getClass();
            if (!input.rangeEquals(0L, SLASH2, SLASH2.size())) {
                Bytes BACKSLASH2 = BACKSLASH;
                BACKSLASH2.getClass();
                if (!input.rangeEquals(0L, BACKSLASH2, BACKSLASH2.size())) {
                    boolean isUnc = leadingSeparators >= 2 && ObjectUtils.areEqual(separator, BACKSLASH2);
                    Bytes ALL_SEPARATORS2 = ALL_SEPARATORS;
                    if (isUnc) {
                        separator.getClass();
                        result.write(separator);
                        result.write(separator);
                    } else if (leadingSeparators > 0) {
                        separator.getClass();
                        result.write(separator);
                    } else {
                        // With no leading separator, the style comes from the first separator
                        // anywhere in the input, or the platform default when there is none.
                        long firstSeparator = input.indexOfElement(ALL_SEPARATORS2);
                        if (separator == null) {
                            if (firstSeparator == -1) {
                                separator = fromSeparatorString(FilePath.DIRECTORY_SEPARATOR);
                            } else {
                                separator = toSeparator(input.getByte(firstSeparator));
                            }
                        }
                        // A drive prefix is taken only in backslash style: "C:\a" writes the three
                        // bytes C:\ into result, while "C:a" writes just C:.
                        if (ObjectUtils.areEqual(separator, BACKSLASH2) && input.size >= 2 && input.getByte(1L) == 58) {
                            char letter = (char) input.getByte(0L);
                            if (('a' <= letter && letter < '{') || ('A' <= letter && letter < '[')) {
                                if (firstSeparator == 2) {
                                    result.writeFrom(input, 3L);
                                } else {
                                    result.writeFrom(input, 2L);
                                }
                            }
                        }
                    }
                    // absolute is true whenever any prefix was written, drive-relative "C:a"
                    // included; it keeps ".." from climbing above the root.
                    boolean absolute = result.size > 0;
                    ArrayList segments = new ArrayList();
                    while (true) {
                        boolean exhausted = input.exhausted();
                        Bytes dot = DOT;
                        if (exhausted) {
                            int size = segments.size();
                            for (int i2 = 0; i2 < size; i2++) {
                                if (i2 > 0) {
                                    result.write(separator);
                                }
                                result.write((Bytes) segments.get(i2));
                            }
                            // A path that normalizes to nothing, such as "a/..", becomes ".".
                            if (result.size == 0) {
                                result.write(dot);
                            }
                            return new FilePath(result.readBytes(result.size));
                        }
                        // Each pass splits off the next segment at either separator kind and reads
                        // past that separator, so mixed "a\b/c" yields a, b and c.
                        long nextSeparator = input.indexOfElement(ALL_SEPARATORS);
                        Bytes segment;
                        if (nextSeparator == -1) {
                            segment = input.readBytes(input.size);
                        } else {
                            segment = input.readBytes(nextSeparator);
                            input.readByte();
                        }
                        Bytes DOT_DOT2 = DOT_DOT;
                        if (ObjectUtils.areEqual(segment, DOT_DOT2)) {
                            // A ".." at the root of an absolute path is dropped, so "/../x"
                            // becomes "/x". With normalize it removes the previous segment, except
                            // that a relative ".." with nothing or ".." before it is kept and the
                            // server name after a UNC prefix is never removed: "a/./b/../c"
                            // becomes "a/c" and "../x" stays. Without normalize every other ".."
                            // is kept.
                            if (!absolute || !segments.isEmpty()) {
                                if (normalize && (absolute || (!segments.isEmpty() && !ObjectUtils.areEqual(CollectionUtils.last(segments), DOT_DOT2)))) {
                                    if (!isUnc || segments.size() != 1) {
                                        CollectionsAddAll.removeLast(segments);
                                    }
                                } else {
                                    segments.add(segment);
                                }
                            }
                        } else {
                            // "." and empty segments, such as the one from the doubled separator
                            // in "a//b", are skipped.
                            if (!ObjectUtils.areEqual(segment, dot) && !ObjectUtils.areEqual(segment, Bytes.EMPTY)) {
                                segments.add(segment);
                            }
                        }
                    }
                }
            }
            // Only the first leading separator sets the style, and a run like "///a" collapses to
            // a single "/" in the output.
            byte readByte = input.readByte();
            if (separator == null) {
                separator = toSeparator(readByte);
            }
            leadingSeparators++;
        }
    }

    /**
     * Maps byte 47 (slash) or 92 (backslash) to its shared constant; any other byte goes to
     * AssertionsKt.fail with a message naming it.
     */
    public static final Bytes toSeparator(byte b) {
        if (b == 47) {
            return SLASH;
        }
        if (b == 92) {
            return BACKSLASH;
        }
        AssertionsKt.fail(LogFormatter.concat(b, "not a directory separator: "));
        return null;
    }

    /**
     * The string counterpart of toSeparator, used for FilePath.DIRECTORY_SEPARATOR; any string
     * other than a single slash or backslash goes to AssertionsKt.fail.
     */
    public static final Bytes fromSeparatorString(String str) {
        if (ObjectUtils.areEqual(str, "/")) {
            return SLASH;
        }
        if (ObjectUtils.areEqual(str, "\\")) {
            return BACKSLASH;
        }
        AssertionsKt.fail(HashHelper.concat("not a directory separator: ", str));
        return null;
    }
}
