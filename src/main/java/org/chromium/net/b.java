/*
 * Returns the JSON object stored under the key. If the key is absent or holds a non-object, it
 * puts a new empty object there and returns it, so callers can write nested fields.
 */
package org.chromium.net;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class b {
  public static JSONObject a(String str, JSONObject jSONObject) {
    JSONObject optJSONObject = jSONObject.optJSONObject(str);
    if (optJSONObject != null) {
      return optJSONObject;
    }
    JSONObject jSONObject2 = new JSONObject();
    try {
      jSONObject.put(str, jSONObject2);
      return jSONObject2;
    } catch (JSONException e) {
      throw new IllegalArgumentException(
          "Failed adding a default object for key [" + str + "]", e);
    }
  }
}
