/*
 * Groups stateless static helpers with an abstract base whose subclasses supply a b1e and may
 * override a priority that is null by default. renderMoveNodesDialog emits a dialog body through
 * the pm3 composer passed in. It first records in $dirty which arguments the composer's checks
 * flag, then either runs composer2.R() or opens nested containers for a header and a content row.
 * In both cases it finally hands a wn6 built from its arguments to the composer's scope. The byte
 * helpers convert between bytes and lowercase hex, XOR arrays and buffers, concatenate arrays, mix
 * a 32-bit block, and write a long's bytes through the fw3.a table. Helpers that validate input
 * call yx2.l or Checks.B with a message and then return null, or simply return in the void
 * xorBuffers.
 */
package unnamed;

import com.alreno.arplan.R;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public abstract class ByteUtils implements kwa{
    public abstract b1e getDefaultConfig();

    /**
     * Always null here; subclasses may override it to supply a value.
     */
    public Integer getPriority() {
        return null;
    }

    public static final int DEFAULT_VALUE = 0;
    public static byte MODE_DEFAULT = 2;
    /**
     * Emits one root column holding a header (clickable back arrow plus centered title), a row
     * with parentFolder's image, projectName and a count message, and a bottom divider; the
     * composer calls must open and close containers in strict order.
     */
    public static final void renderMoveNodesDialog(
            String projectName,
            String parentFolder,
            int numberOfProjects,
            int numberOfFolders,
            Action onShowFolderClicked,
            pm3 $composer,
            int $changed
    ) {
        $composer.Z(-765355907);
        int $dirty = $changed;
        pm3 composer2 = $composer;

        // Each argument owns a 3-bit slot starting at bit 1, and its mask tests the slot's two
        // lower bits. A zero slot from the caller is filled with its upper code (4, 32, 256, 2048,
        // 16384) when the composer check returns true, and with its lower code (2, 16, 128, 1024,
        // 8192) otherwise; nonzero slots are kept.
        if (($changed & 6) == 0) {            // projectName
            $dirty |= composer2.f(projectName) ? 4 : 2;
        }
        if (($changed & 48) == 0) {            // parentFolder
            $dirty |= composer2.f(parentFolder) ? 32 : 16;
        }
        if (($changed & 384) == 0) {           // numberOfProjects
            $dirty |= composer2.d(numberOfProjects) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {          // numberOfFolders
            $dirty |= composer2.d(numberOfFolders) ? 2048 : 1024;
        }
        if (($changed & 24576) == 0) {         // onShowFolderClicked
            $dirty |= composer2.h(onShowFolderClicked) ? 16384 : 8192;
        }
        // The mask keeps bit 0 and each slot's lower-code bit, and it equals 9362 only when bit 0
        // is clear and all five lower-code bits are set. When composer2.O returns false,
        // composer2.R() replaces the whole body, but the scope below is still updated.
        if (!composer2.O($dirty & 1, ($dirty & 9363) != 9362)) {
            composer2.R();
        } else {
            boolean hasFolders       = numberOfFolders > 0;
            boolean hasProjects       = numberOfProjects > 0;
            String foldersString   = MatrixUtils.x(
                    R.plurals.folders_plural_format,
                    numberOfFolders,
                    new Object[]{ numberOfFolders },
                    composer2
            );
            String projectsString = MatrixUtils.x(
                    R.plurals.projects_plural_format,
                    numberOfProjects,
                    new Object[]{ numberOfProjects },
                    composer2
            );

            // choose message + args
            AttributeEntry stringAndArgs;
            // Both counts positive picks the combined format with projects first. Otherwise the
            // single format gets foldersString when there are folders, else projectsString, so 0
            // folders and 0 projects still show the projects string for 0.
            if (hasFolders && hasProjects) {
                stringAndArgs = new AttributeEntry(
                        R.string.move_to_folder_description_folders_and_projects_format,
                        noc.q0(new String[]{ projectsString, foldersString })
                );
            } else {
                if (hasFolders) {
                    stringAndArgs = new AttributeEntry(
                            R.string.move_to_folder_description_format,
                            noc.p0(foldersString)
                    );
                } else {
                    stringAndArgs = new AttributeEntry(
                            R.string.move_to_folder_description_format,
                            noc.p0(projectsString)
                    );
                }
            }

            int messageId        = ((Number) stringAndArgs.a).intValue();
            List<String> args   = (List<String>) stringAndArgs.b;

            // root container
            ni5 rootModifier = ResponseSink.g0(Helpers.withColor(oi8.d(ki5.a, 1.0f), UiHelpers2.currentColors(composer2).g, SharedHelpers3.defaultSerializer));
            // Every container repeats these steps: build a measure and a modifier, read a hash
            // from composer2.T and a context from composer2.l(), call b0, call k(rootFactory) or
            // l0 depending on composer2.S, then store the values under the bg1 keys. Five
            // containers open this way and five composer2.p(true) calls close them, innermost
            // first, so keep each open paired with its close.
            y81 columnMeasure = w81.a(l10.c, RuntimeConstants.MIN_SCALE, composer2, 0);
            int rootHash     = Long.hashCode(composer2.T);
            ml6 rootCtx     = composer2.l();
            ni5 rootMod     = y12.C(composer2, rootModifier);
            eh1 rootFactory = bg1.b;
            composer2.b0();
            if (composer2.S) {
                composer2.k(rootFactory);
            } else {
                composer2.l0();
            }
            db9.d(bg1.e, composer2, columnMeasure);
            db9.d(bg1.d, composer2, rootCtx);
            // Later containers pass the same hash and bg1.f, bg1.g keys to one k26.u call instead
            // of these two calls.
            db9.b(composer2, rootHash, bg1.f);
            db9.c(composer2, bg1.g);
            db9.d(bg1.c, composer2, rootMod);

            // header
            ni5 headerModifier = FloatUtils.K(oi8.d(ki5.a, 1.0f), 16.0f, 12.0f);
            wc5 headerMeasure = ap0.c(RuntimeConstants.TOP_LEFT, false);
            int headerHash   = Long.hashCode(composer2.T);
            ml6 headerCtx   = composer2.l();
            ni5 headerMod   = y12.C(composer2, headerModifier);
            composer2.b0();
            if (composer2.S) {
                composer2.k(rootFactory);
            } else {
                composer2.l0();
            }
            db9.d(bg1.e, composer2, headerMeasure);
            db9.d(bg1.d, composer2, headerCtx);
            k26.u(headerHash, composer2, bg1.f, composer2, bg1.g);
            db9.d(bg1.c, composer2, headerMod);

            // back arrow
            ni5 backModifier = FloatUtils.N(ki5.a, 0.0f, 0.0f, 12.0f, 0.0f, 11);
            ni5 backCombined = ListUtils.l(backModifier, fq7.a(12.0f));
            // True when onShowFolderClicked's slot (bits 13–15) holds 16384, as set above when
            // composer2.h returned true, or as passed in.
            boolean inDescription = ($dirty & 57344) == 16384;
            Object click = composer2.L();
            // A new oa is built and stored through i0 only in that case or when composer2.L()
            // returns CompositionSentinel.a; otherwise the object read from L() is reused.
            if (inDescription || click == CompositionSentinel.a) {
                click = new oa(onShowFolderClicked, (byte) 21);
                composer2.i0(click);
            }
            ni5 clickable = zca.r(backCombined, false, null, (Action) click, 15);
            ni5 arrowModifier = oi8.h(clickable, 24.0f);
            wc5 arrowMeasure = ap0.c(RuntimeConstants.TOP_LEFT, false);
            int arrowHash   = Long.hashCode(composer2.T);
            ml6 arrowCtx   = composer2.l();
            ni5 arrowMod   = y12.C(composer2, arrowModifier);
            composer2.b0();
            if (composer2.S) {
                composer2.k(rootFactory);
            } else {
                composer2.l0();
            }
            db9.d(bg1.e, composer2, arrowMeasure);
            db9.d(bg1.d, composer2, arrowCtx);
            k26.u(arrowHash, composer2, bg1.f, composer2, bg1.g);
            db9.d(bg1.c, composer2, arrowMod);
            ra6 arrowPainter = rmd.f0(R.drawable.ic_arrow_left, composer2, 0);
            long arrowTint = UiHelpers2.currentColors(composer2).a;
            ListUtils.f(arrowPainter, null, null, null, null, 0.0f, new lm0(5, arrowTint), composer2, 56, 60);
            composer2.p(true); // end arrow box

            // centered title text
            ki5 titleModifier = ki5.a;
            String moveTitle = MatrixUtils.H(R.string.move_nodes_title, composer2);
            qb9 titleStyle = qb9.a(
                    UiHelpers2.currentDimens(composer2).e,
                    UiHelpers2.currentColors(composer2).l,
                    0L, null, null, 0L, 0L, null, 16744446
            );
            UiComponents.drawText(
                    moveTitle,
                    oi8.d(fp0.a.a(titleModifier, RuntimeConstants.CENTER), 0.5f),
                    0L, null, 0L, null, 0L, null, null, 0L, 2, false, 1, 0, titleStyle,
                    composer2,
                    0, 24960, 110588
            );

            composer2.p(true); // end header

            // content row
            ni5 spacerMod = FloatUtils.K(ki5.a, 24f, 8f);

            uq7 rowMeasure = sq7.a(
                    new j10(
                            8f, true,
                            new yx2((byte) 5)
                    ),
                    RuntimeConstants.ZERO_BIAS,
                    composer2,
                    54
            );

            int rowHash    = Long.hashCode(composer2.T);
            ml6 rowCtx    = composer2.l();
            ni5 rowMod    = y12.C(composer2, spacerMod);
            composer2.b0();
            if (composer2.S) {
                composer2.k(rootFactory);
            } else {
                composer2.l0();
            }
            db9.d(bg1.e, composer2, rowMeasure);
            db9.d(bg1.d, composer2, rowCtx);
            k26.u(rowHash, composer2, bg1.f, composer2, bg1.g);
            db9.d(bg1.c, composer2, rowMod);

            // folder icon
            UiHelpers3.FolderImage(
                    parentFolder,
                    oi8.h(ki5.a, 64f),
                    composer2,
                    (($dirty >> 3) & 0b1110) | 0b110000
            );
            // column(4dp)
            y81 col2Measure = w81.a(new j10(
                    4f, true, new yx2((byte) 5)
            ), RuntimeConstants.MIN_SCALE, composer2, 6);
            int projHash    = Long.hashCode(composer2.T);
            ml6 projCtx    = composer2.l();
            ni5 projMod    = y12.C(composer2, ki5.a);
            composer2.b0();
            if (composer2.S) {
                composer2.k(rootFactory);
            } else {
                composer2.l0();
            }
            db9.d(bg1.e, composer2, col2Measure);
            db9.d(bg1.d, composer2, projCtx);
            k26.u(projHash, composer2, bg1.f, composer2, bg1.g);
            db9.d(bg1.c, composer2, projMod);

            // name text
            qb9 styleM = UiHelpers2.currentDimens(composer2).e;
            // The last flag argument passes projectName's own slot ($dirty & 0b1110), just as
            // FolderImage above receives parentFolder's slot shifted down three bits. The title
            // and count texts pass 0 because their strings are built in this method.
            UiComponents.drawText(
                    projectName,
                    null,
                    UiHelpers2.currentColors(composer2).l,
                    null, 0L, null, 0L, null, null, 0L,
                    2, false, 1, 0, styleM,
                    composer2,
                    $dirty & 0b1110, 24960, 110586
            );
            // count text
            String[] argsArray = args.toArray(new String[0]);
            // Expands the chosen argument list into varargs; for example, 2 folders and 0 projects
            // format move_to_folder_description_format with foldersString alone.
            String argsText = MatrixUtils.I(messageId, Arrays.copyOf(argsArray, argsArray.length), composer2);
            qb9 styleS = UiHelpers2.currentDimens(composer2).i;
            UiComponents.drawText(
                    argsText,
                    null,
                    UiHelpers2.currentColors(composer2).j,
                    null, 0L, null, 0L, null, null, 0L,
                    2, false, 1, 0, styleS,
                    composer2,
                    0, 24960, 110586
            );
            // Closes the inner column and then the row, so the divider becomes a child of the root
            // column.
            composer2.p(true); // end column2
            composer2.p(true); // end row

            // bottom divider
            ComposeHelpers.GradientBox(
                    null,
                    0.5f,
                    UiHelpers2.currentColors(composer2).A,
                    composer2,
                    48, 1
            );
            composer2.p(true); // end root column
        }
        // Runs whether or not the body ran. When composer2.r() returns a scope, its d field gets a
        // wn6 holding the six arguments, with $changed rather than $dirty.
        cc7 scope = composer2.r();
        if (scope != null) {
            scope.d = new wn6(projectName, parentFolder, numberOfProjects, numberOfFolders, onShowFolderClicked, $changed);
        }
    }

    /**
     * Walks input's bytes from index 7 - srcOffset down to 8 - destOffset, where index 7 is the
     * most significant byte (shift 56). For each byte it writes bits 8–15 and then bits 0–7 of
     * that byte's fw3.a entry. For example, srcOffset 0 and destOffset 8 write 16 bytes from
     * outputIndex, and destOffset <= srcOffset writes nothing.
     */
    public static final void encodeLongBlock(long input, byte[] output, int outputIndex, int srcOffset, int destOffset) {
        int begin = 7 - srcOffset;
        int end = 8 - destOffset;
        int i = begin;
        while (i >= end) {
            int shift = i << 3;
            int offset = (int) ((input >> shift) & 0xFF);
            int v = fw3.a[offset];
            output[outputIndex++] = (byte) (v >> 8);
            output[outputIndex++] = (byte) v;
            i--;
        }
    }

    /**
     * Always throws: i = 2, input "ab!" and expected "digit" give "Expected digit at index 2, but
     * was '!'". An i outside input makes charAt throw first.
     */
    public static final void throwUnexpectedChar(int i, String input, String expected) {
        char actual = input.charAt(i);
        throw new IllegalArgumentException("Expected " + expected + " at index " + i + ", but was '" + actual + "'");
    }

    // Mixes one 32-bit block with the MurmurHash3 constants.
    public static int murmurMix(int h) {
        // The multiplications wrap modulo 2^32 without error, and the result is not folded into
        // any running hash.
        h *= 0xcc9e2d51;
        h = Integer.rotateLeft(h, 15);
        h *= 0x1b873593;
        return h;
    }

    /**
     * Convert an array of bytes to a lowercase hex string with 2 hex digit per byte.
     */
    public static String toHexString(byte[] bytes) {
        final String hex = "0123456789abcdef";
        StringBuilder ans = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            // Masking turns the signed byte into the range 0–255, so -1 becomes 255 and maps to
            // "ff". An empty array gives "".
            int bi = 0xff & b;
            ans.append(hex.charAt(bi / 16)).append(hex.charAt(bi % 16));
        }
        return ans.toString();
    }

    /**
     * Reports a {@link GeneralSecurityException} if running in FIPS mode.
     */
    public static void assertNotFipsCompliant() {
        // The exception is caught right away and passed to l08.o, so the method declares no
        // checked exception; when roe.a() is false nothing happens.
        try {
            if (roe.a()) {
                throw new GeneralSecurityException("Cannot use non-FIPS-compliant AeadConfigurationV1 in FIPS mode");
            }
        } catch (GeneralSecurityException e) {
            l08.o(e);
        }
    }

    /**
     * XORs the next {@code length} bytes of {@code x} and {@code y} and writes the result to
     * {@code output}.
     */
    public static final void xorBuffers(ByteBuffer output, ByteBuffer x, ByteBuffer y, int length) {
        // On failure no buffer position moves. On success x, y and output each advance by length.
        if (length < 0
                || x.remaining() < length
                || y.remaining() < length
                || output.remaining() < length
        ) {
            yx2.l("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
            return;
        }

        for (int i = 0; i < length; i++) {
            output.put((byte) (x.get() ^ y.get()));
        }
    }

    public static byte[] concat(byte[]... chunks) {
        int size = 0;
        for (byte[] chunk : chunks) {
            // The check is written as a subtraction so it cannot overflow itself: with size at
            // Integer.MAX_VALUE - 2, a 3-byte chunk is rejected before the sum would wrap
            // negative.
            if (size > (Integer.MAX_VALUE - chunk.length)) {
                Checks.B("exceeded size limit");
                return null;
            }
            size += chunk.length;
        }

        // No chunks, or only empty ones, give a zero-length array.
        byte[] output = new byte[size];
        int pos = 0;
        for (byte[] chunk : chunks) {
            System.arraycopy(chunk, 0, output, pos, chunk.length);
            pos += chunk.length;
        }

        return output;
    }

    /**
     * Decodes a hex string into bytes.
     */
    public static byte[] fromHexString(String input) {
        if ((input.length() % 2) != 0) {
            yx2.l("Expected a string of even length");
            return null;
        }

        byte[] output = new byte[input.length() / 2];
        for (int i = 0; i < output.length; i++) {
            // Character.digit accepts either case, so "0aFF" decodes to {0x0a, (byte) 0xff}. A
            // non-hex character gives -1 and makes the whole result null.
            int hi = Character.digit(input.charAt(i * 2), 16);
            int lo = Character.digit(input.charAt(i * 2 + 1), 16);
            if (hi == -1 || lo == -1) {
                yx2.l("input is not hexadecimal");
                return null;
            }
            // For "a5": (10 << 4) + 5 = 165, which is stored as the byte -91.
            output[i] = (byte) ((hi << 4) + lo);
        }
        return output;
    }

    /**
     * XOR the {@code length} next bytes from {@code x} that start at {@code offsetX} with the {@code
     * length} bytes from {@code y}.
     */
    public static final byte[] xorRange(byte[] x, int offsetX, int length, byte[] y) {

        if (length < 0) {
            yx2.l("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
            return null;
        }

        // For example, x.length 10, offsetX 4 and length 6 pass the check because 10 - 6 is not
        // below 4, and the loop reads x[4..9]. y needs at least length bytes, and any bytes past
        // that are ignored.
        if (x.length - length < offsetX || y.length - length < 0) {
            yx2.l("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
            return null;
        }

        byte[] output = new byte[length];
        for (int i = 0; i < length; i++) {
            output[i] = (byte) (x[offsetX + i] ^ y[i]);
        }
        return output;
    }

    /**
     * XORs whole arrays of equal length, so {0x0f} with {0xff} gives {0xf0}.
     */
    public static final byte[] xor(byte[] x, byte[] y) {
        if (x.length != y.length) {
            yx2.l("The lengths of x and y should match.");
            return null;
        }
        return xorRange(x, 0, x.length, y);
    }
}
