/*
 * Prints a message object as indented text made of "name: value" lines and "name { ... }" blocks,
 * using reflection. appendMessage finds the message's get, has and set methods, decides which
 * fields to print, and hands each one to appendField. appendField formats a value by its type and
 * recurses into lists, maps, map entries and nested messages, raising the indent by two. Field
 * names are turned from camelCase into snake_case, and unknown fields are printed last under their
 * numeric field number. All output goes into a StringBuilder supplied by the caller.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class TextFormatPrinter {
    /**
     * Eighty spaces filled once at class load. appendIndent copies from this array instead of
     * appending spaces one at a time.
     */
    public static final char[] SPACES;

    static {
        char[] spaces = new char[80];
        SPACES = spaces;
        Arrays.fill(spaces, ' ');
    }

    /**
     * Writes i spaces in chunks of at most 80. For i = 170 it appends 80, 80 and 10; zero or
     * negative i appends nothing.
     */
    public static void appendIndent(StringBuilder sb, int i) {
        while (i > 0) {
            int i2 = 80;
            if (i <= 80) {
                i2 = i;
            }
            sb.append(SPACES, 0, i2);
            i -= i2;
        }
    }

    public static void appendField(StringBuilder sb, int i, String str, Object obj) {
        // A list is a repeated field: each element is printed as its own field under the same
        // name, and an empty list prints nothing.
        if (obj instanceof List) {
            Iterator it = ((List) obj).iterator();
            while (it.hasNext()) {
                appendField(sb, i, str, it.next());
            }
            return;
        }
        if (!(obj instanceof Map)) {
            sb.append('\n');
            appendIndent(sb, i);
            // camelCase field name to snake_case
            if (!str.isEmpty()) {
                // For example, "fieldName" becomes "field_name" and "URL" becomes "u_r_l". Each
                // uppercase letter after the first gets an underscore before it, while the first
                // letter is only lowercased.
                StringBuilder sb2 = new StringBuilder();
                sb2.append(Character.toLowerCase(str.charAt(0)));
                for (int i2 = 1; i2 < str.length(); i2++) {
                    char ch = str.charAt(i2);
                    if (Character.isUpperCase(ch)) {
                        sb2.append("_");
                    }
                    sb2.append(Character.toLowerCase(ch));
                }
                str = sb2.toString();
            }
            sb.append(str);
            // A string made only of printable ASCII, from space through tilde, is quoted with
            // backslashes, single quotes and double quotes escaped. Any other string is written as
            // escaped UTF-8 bytes.
            if (obj instanceof String) {
                sb.append(": \"");
                String str2 = (String) obj;
                boolean hasBackslash = false;
                boolean hasQuote = false;
                boolean hasDoubleQuote = false;
                int i3 = 0;
                while (true) {
                    if (i3 >= str2.length()) {
                        str = str2;
                        // Backslashes are doubled first. Doing it after the quote replacements
                        // would double the backslashes just inserted, turning a"b into a\\"b
                        // instead of a\"b.
                        if (hasBackslash) {
                            str = str.replace("\\", "\\\\");
                        }
                        if (hasQuote) {
                            str = str.replace("'", "\\'");
                        }
                        if (hasDoubleQuote) {
                            str = str.replace("\"", "\\\"");
                        }
                        sb.append(str);
                        sb.append('\"');
                        return;
                    }
                    char ch = str2.charAt(i3);
                    // A single character outside the printable range is enough to leave the simple
                    // path, and the flags gathered so far are then ignored.
                    if (ch < ' ' || ch > '~') {
                        break;
                    }
                    if (ch == '\"') {
                        hasDoubleQuote = true;
                    } else if (ch == '\'') {
                        hasQuote = true;
                    } else if (ch == '\\') {
                        hasBackslash = true;
                    }
                    i3++;
                }
                // non-printable characters: escape the UTF-8 bytes instead
                sb.append(TextEscaper.escapeBytes(str2.getBytes(StandardCharsets.UTF_8)));
                sb.append('\"');
                return;
            }
            if (obj instanceof ByteChunk) {
                sb.append(": \"");
                sb.append(TextEscaper.escapeBytes(((ByteChunk) obj).toByteArray()));
                sb.append('\"');
                return;
            }
            // A nested message opens a block, prints its fields two columns deeper, and puts the
            // closing brace on its own line at the current indent.
            if (obj instanceof LiteMessage) {
                sb.append(" {");
                appendMessage((LiteMessage) obj, sb, i + 2);
                sb.append("\n");
                appendIndent(sb, i);
                sb.append("}");
                return;
            }
            // Any other value, such as a number, boolean or enum, is written after a colon using
            // its toString.
            if (!(obj instanceof Map.Entry)) {
                sb.append(": ");
                sb.append(obj);
                return;
            }
            // A map entry becomes a block with key and value subfields, which is how each element
            // of a map below is printed.
            sb.append(" {");
            int i4 = i + 2;
            Map.Entry entry = (Map.Entry) obj;
            appendField(sb, i4, "key", entry.getKey());
            appendField(sb, i4, "value", entry.getValue());
            sb.append("\n");
            appendIndent(sb, i);
            sb.append("}");
            return;
        }
        // A map is printed as one block per entry, all under the same field name, in the map's
        // iteration order.
        Iterator it2 = ((Map) obj).entrySet().iterator();
        while (it2.hasNext()) {
            appendField(sb, i, str, (Map.Entry) it2.next());
        }
    }

    public static void appendMessage(LiteMessage message, StringBuilder sb, int i) {
        boolean include;
        // Methods are sorted into three groups: set methods of any visibility or arity, and public
        // no-argument has and get methods. Static methods and names shorter than three characters
        // are skipped.
        HashSet setterNames = new HashSet();
        HashMap hasMethods = new HashMap();
        // A TreeMap keeps the getters sorted by name, so fields print in alphabetical order of
        // getter name rather than in declaration order.
        TreeMap getters = new TreeMap();
        for (Method method : message.getClass().getDeclaredMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) && method.getName().length() >= 3) {
                if (method.getName().startsWith("set")) {
                    setterNames.add(method.getName());
                } else if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0) {
                    if (method.getName().startsWith("has")) {
                        hasMethods.put(method.getName(), method);
                    } else if (method.getName().startsWith("get")) {
                        getters.put(method.getName(), method);
                    }
                }
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) getters.entrySet()) {
            String name = ((String) entry.getKey()).substring(3);
            // A getter such as getTagsList returning List prints as the repeated field "tags".
            // OrBuilderList views and a getter named exactly getList are excluded, and a getter
            // with another return type falls through to ordinary handling.
            if (name.endsWith("List") && !name.endsWith("OrBuilderList") && !name.equals("List")) {
                Method listGetter = (Method) entry.getValue();
                if (listGetter != null && listGetter.getReturnType().equals(List.class)) {
                    appendField(sb, i, name.substring(0, name.length() - 4), LiteMessage.invokeGetter(listGetter, message));
                    continue;
                }
            }
            // A map getter must also be public and not deprecated. For example, getLabelsMap
            // returning Map prints as "labels".
            if (name.endsWith("Map") && !name.equals("Map")) {
                Method mapGetter = (Method) entry.getValue();
                if (mapGetter != null && mapGetter.getReturnType().equals(Map.class) && !mapGetter.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(mapGetter.getModifiers())) {
                    appendField(sb, i, name.substring(0, name.length() - 3), LiteMessage.invokeGetter(mapGetter, message));
                    continue;
                }
            }
            // An ordinary field needs a matching setter. A getXBytes getter is skipped when getX
            // also exists, for example getNameBytes beside getName, so one field is not printed
            // twice.
            if (setterNames.contains("set".concat(name)) && (!name.endsWith("Bytes") || !getters.containsKey("get".concat(name.substring(0, name.length() - 5))))) {
                Method getter = (Method) entry.getValue();
                Method hasMethod = (Method) hasMethods.get("has".concat(name));
                if (getter != null) {
                    Object value = LiteMessage.invokeGetter(getter, message);
                    // When a has-method exists, its result alone decides whether the field prints.
                    if (hasMethod == null) {
                        // without a has-method, a field is printed only when it differs from its default
                        boolean isDefault;
                        if (value instanceof Boolean) {
                            isDefault = !((Boolean) value).booleanValue();
                        } else if (value instanceof Integer) {
                            isDefault = ((Integer) value).intValue() == 0;
                        } else if (value instanceof Float) {
                            // Comparing raw bits treats only positive zero as the default, so -0.0
                            // is still printed.
                            isDefault = Float.floatToRawIntBits(((Float) value).floatValue()) == 0;
                        } else if (value instanceof Double) {
                            isDefault = Double.doubleToRawLongBits(((Double) value).doubleValue()) == 0;
                        } else if (value instanceof String) {
                            isDefault = value.equals("");
                        } else if (value instanceof ByteChunk) {
                            isDefault = value.equals(ByteChunk.EMPTY);
                        } else if (value instanceof MessageLike) {
                            // A nested message counts as default only when it is the very object
                            // dynamicMethod(6) returns, compared by identity.
                            isDefault = value == ((LiteMessage) ((LiteMessage) (MessageLike) value).dynamicMethod(6));
                        } else if (value instanceof Enum) {
                            // An enum is default when its ordinal is 0, that is, when it is the
                            // first constant.
                            isDefault = ((Enum) value).ordinal() == 0;
                        } else {
                            // Values of any other type are always printed.
                            isDefault = false;
                        }
                        include = !isDefault;
                    } else {
                        include = ((Boolean) LiteMessage.invokeGetter(hasMethod, message)).booleanValue();
                    }
                    if (include) {
                        appendField(sb, i, name, value);
                    }
                }
            }
        }
        UnknownFieldSet unknownFields = message.unknownFields;
        if (unknownFields != null) {
            for (int i2 = 0; i2 < unknownFields.count; i2++) {
                // Unknown fields print under their tag shifted right by three bits, so tag 42
                // appears as field "5". Digits pass through the snake_case step unchanged.
                appendField(sb, i, String.valueOf(unknownFields.tags[i2] >>> 3), unknownFields.values[i2]);
            }
        }
    }
}
