/*
 * Stand-in for androidx.work's Data (not served): a work's input, output or progress, an immutable
 * map of keys to plain values. getString(key) reads a string.
 */
package unnamed;

import java.util.Map;

public record Data(Map<String, Object> values) {
    public static final Data EMPTY = new Data(Map.of());

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
