/*
 * Immutable text-formatting settings made of a newline sequence, an indent string and a wrap flag.
 * The constructor rejects a newline that holds anything other than \r or \n characters and an
 * indent that holds anything other than spaces or tabs.
 */
package unnamed;

public final class IndentFormat {
    /**
     * Empty strings pass both checks because each pattern allows zero characters.
     */
    public static final IndentFormat EMPTY = new IndentFormat("", "", false);
    public final String indent;
    public final String newline;
    public final boolean wrapLines;

    static {
        new IndentFormat("\n", "  ", true);
    }

    /**
     * Note the argument order: newline comes first and indent second, which is the reverse of the
     * field order.
     */
    public IndentFormat(String newline, String indent, boolean wrapLines) {
        if(!newline.matches("[\r\n]*")) {
            Checks.illegalArgument("Only combinations of \\n and \\r are allowed in newline.");
            throw null;
        }
        if(!indent.matches("[ \t]*")) {
            Checks.illegalArgument("Only combinations of spaces and tabs are allowed in indent.");
            throw null;
        }
        this.newline = newline;
        this.indent = indent;
        this.wrapLines = wrapLines;
    }
}
