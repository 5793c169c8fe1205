/*
 * Turns a string plus a JSON object into a ParsedAd.
 */
package unnamed;

import org.json.JSONObject;

public interface AdDataParser {
    ParsedAd parseAd(String str, JSONObject jSONObject);
}
