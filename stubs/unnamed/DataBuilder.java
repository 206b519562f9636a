/*
 * Stand-in for androidx.work's Data.Builder (not served): collects values, sized at first by the
 * given capacity; DataUtils puts them.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DataBuilder {
    final Map<String, Object> values;

    public DataBuilder(int initialCapacity) {
        this.values = new LinkedHashMap<>(initialCapacity);
    }

    public Data build() {
        return new Data(Collections.unmodifiableMap(new LinkedHashMap<>(values)));
    }
}
