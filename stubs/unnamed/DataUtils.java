/*
 * Stand-in for androidx.work's Data.Builder.put (not served): takes null, booleans, numbers and
 * strings, as Data holds only those, and refuses any other value.
 */
package unnamed;

public final class DataUtils {
    private DataUtils() {}

    public static void put(DataBuilder builder, String key, Object value) {
        if (value != null && !(value instanceof Boolean || value instanceof Number || value instanceof String)) {
            throw new IllegalArgumentException("Key " + key + " has invalid type " + value.getClass());
        }
        builder.values.put(key, value);
    }
}
