/*
 * Callback interface that receives a named log event with a code, an error, raw bytes and an
 * untyped extras map.
 */
package unnamed;

import java.util.Map;

public interface LogHandler {
    void onLog(String name, int code, Throwable error, byte[] data, Map extras);
}
