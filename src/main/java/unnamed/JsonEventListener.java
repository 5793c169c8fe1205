/*
 * Receives named JSON payloads, string events with their data, and failure messages.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonEventListener {
    void onPayload(String name, JSONObject payload);

    void onEvent(String event, String data);

    void onFailure(String message);
}
