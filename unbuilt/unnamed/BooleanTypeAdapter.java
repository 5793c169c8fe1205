/*
 * Reads and writes Boolean values as JSON, accepting a JSON boolean, a quoted string or null on
 * read.
 */
package unnamed;

public class BooleanTypeAdapter extends TypeAdapterBase {

    @Override
    public final Object read(JsonReader jsonReader) {
        int peek = jsonReader.peek();
        // 9 is the null token, 6 the string token
        if (peek == 9) {
            jsonReader.nextNull();
            return null;
        } else if (peek == 6) {
            // A quoted value goes through Boolean.parseBoolean, so "TRUE" gives true and any other
            // text, such as "yes", gives false.
            return Boolean.parseBoolean(jsonReader.nextString());
        } else {
            return jsonReader.nextBoolean();
        }
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) {
        try {
            Boolean bool = (Boolean) obj;
            if (bool == null) {
                jsonWriter.nullValue();
            } else {
                // The pending name and separator are written first because the literal goes
                // straight to the underlying output.
                jsonWriter.writeDeferredName();
                jsonWriter.beforeValue();
                jsonWriter.out.write(bool.booleanValue() ? "true" : "false");
            }
        } catch (Throwable e) {
            // Rethrows any caught exception unchanged, including checked ones, without declaring
            // it.
            throw sneakyThrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
