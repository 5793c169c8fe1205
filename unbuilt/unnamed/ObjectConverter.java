/*
 * Converts an object to a vx4, and may fail with I/O, JSON, conversion or converter-failure
 * exceptions.
 */
package unnamed;

import java.io.IOException;

import org.json.JSONException;

public interface ObjectConverter {

    vx4 convert(Object object) throws IOException, JSONException, ConversionException, ConverterFailureException;

}
