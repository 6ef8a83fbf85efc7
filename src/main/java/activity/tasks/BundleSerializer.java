/*
 * Converts a Bundle to a JSONObject and back, key by key. toJson turns each non-null value into an
 * entry object with a type tag under "t" and the value under "v" (enums add their class name under
 * "c"), and recurses into nested bundles. fromJson switches on that tag to call the matching
 * Bundle put method, recursing on "bundle" entries and treating every tag it does not name as an
 * array. The tags one method writes must match the cases the other reads.
 */
package activity.tasks;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Writes a Bundle as JSON (the project file data.qc) and reads it back. Each value is stored with
 * its type, so getInt, getFloat and getBundle find the same values after a round trip.
 */
public final class BundleSerializer {

    public static JSONObject toJson(Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            JSONObject entry = new JSONObject();
            // Null values are dropped, so a key that held null is absent after a round trip.
            if (value == null) {
                continue;
            } else if (value instanceof Bundle) {
                entry.put("t", "bundle").put("v", toJson((Bundle) value));
            } else if (value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Float || value instanceof Double || value instanceof Boolean) {
                // The tag is the boxed class's simple name, such as "Integer", which fromJson's
                // cases match. A Float goes through its decimal text, so 0.1f is stored as 0.1,
                // and the (float) cast on read gives 0.1f back.
                entry.put("t", value.getClass().getSimpleName()).put("v", value instanceof Float ? Double.valueOf(value.toString()) : value);
            } else if (value instanceof int[]) {
                JSONArray array = new JSONArray();
                for (int i : (int[]) value) array.put(i);
                entry.put("t", "int[]").put("v", array);
            } else if (value instanceof float[]) {
                JSONArray array = new JSONArray();
                // Each float is widened to a double, so 0.1f is written as 0.10000000149011612;
                // the (float) cast in fromJson restores it exactly.
                for (float f : (float[]) value) array.put((double) f);
                entry.put("t", "float[]").put("v", array);
            } else if (value instanceof String[] || value instanceof ArrayList) {
                JSONArray array = new JSONArray();
                // Elements are put into the array as they are; an ArrayList's elements are not
                // converted to strings here.
                for (Object s : value instanceof String[] ? java.util.Arrays.asList((String[]) value) : (ArrayList<?>) value) array.put(s);
                entry.put("t", value instanceof String[] ? "String[]" : "StringList").put("v", array);
            } else if (value instanceof Enum) {
                // The declaring class is stored rather than getClass, so enum constants with their
                // own bodies still resolve through Class.forName and Enum.valueOf on read.
                entry.put("t", "enum").put("c", ((Enum<?>) value).getDeclaringClass().getName()).put("v", ((Enum<?>) value).name());
            } else {
                // Any other value type, such as a long[] or a Parcelable, aborts the whole
                // conversion.
                throw new JSONException("Unsupported value for " + key + ": " + value.getClass());
            }
            json.put(key, entry);
        }
        return json;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Bundle fromJson(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        java.util.Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every value must be an entry object with a "t" string; anything else throws
            // JSONException.
            JSONObject entry = json.getJSONObject(key);
            String type = entry.getString("t");
            switch (type) {
                case "bundle": bundle.putBundle(key, fromJson(entry.getJSONObject("v"))); break;
                case "String": bundle.putString(key, entry.getString("v")); break;
                case "Integer": bundle.putInt(key, entry.getInt("v")); break;
                case "Long": bundle.putLong(key, entry.getLong("v")); break;
                case "Float": bundle.putFloat(key, (float) entry.getDouble("v")); break;
                case "Double": bundle.putDouble(key, entry.getDouble("v")); break;
                case "Boolean": bundle.putBoolean(key, entry.getBoolean("v")); break;
                case "enum":
                    try {
                        // The class named under "c" is loaded by name; a missing class is rethrown
                        // as JSONException, so callers handle one exception type.
                        bundle.putSerializable(key, Enum.valueOf((Class<Enum>) Class.forName(entry.getString("c")), entry.getString("v")));
                    } catch (ClassNotFoundException e) {
                        throw new JSONException(e.toString());
                    }
                    break;
                default:
                    // Every remaining tag must carry a JSONArray under "v". "int[]" and "float[]"
                    // are handled by name, and any other tag, including "StringList", becomes a
                    // string list.
                    JSONArray array = entry.getJSONArray("v");
                    int n = array.length();
                    if (type.equals("int[]")) {
                        int[] values = new int[n];
                        for (int i = 0; i < n; i++) values[i] = array.getInt(i);
                        bundle.putIntArray(key, values);
                    } else if (type.equals("float[]")) {
                        float[] values = new float[n];
                        for (int i = 0; i < n; i++) values[i] = (float) array.getDouble(i);
                        bundle.putFloatArray(key, values);
                    } else {
                        ArrayList<String> values = new ArrayList<>();
                        // JSON nulls come back as null elements rather than the text "null".
                        for (int i = 0; i < n; i++) values.add(array.isNull(i) ? null : array.getString(i));
                        // Only "String[]" gives an array; every other tag keeps the ArrayList.
                        if (type.equals("String[]")) bundle.putStringArray(key, values.toArray(new String[0]));
                        else bundle.putStringArrayList(key, values);
                    }
            }
        }
        return bundle;
    }
}
