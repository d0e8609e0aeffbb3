/*
 * Reports whether a JSONObject has a key whose value is present, not JSON null and not an empty
 * string; a JSONException yields false.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static boolean hasString(JSONObject object, String attr) {
        try {
            return object.has(attr) && !object.isNull(attr) && ! object.getString(attr).isEmpty();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
