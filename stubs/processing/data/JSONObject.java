/*
 * Stand-in for the Processing for Android runtime's JSONObject, under the short member names the
 * game calls; it hands on to Android's org.json.
 */
package processing.data;

import org.json.JSONException;

public class JSONObject {
    public final org.json.JSONObject json;

    public JSONObject() {
        this(new org.json.JSONObject());
    }

    public JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    /** The int under key, or def when there is none. */
    public int a(String key, int def) {
        return json.optInt(key, def);
    }

    /** The boolean under key, or def when there is none. */
    public boolean a(String key, boolean def) {
        return json.optBoolean(key, def);
    }

    public JSONObject b(String key, int value) {
        return put(key, value);
    }

    public JSONObject b(String key, boolean value) {
        return put(key, value);
    }

    private JSONObject put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return this;
    }
}
