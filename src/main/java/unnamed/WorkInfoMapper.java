/*
 * Maps a work info to what Dart reads of it: a map of its id, unique name, state, tags, run
 * attempts, output and progress.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WorkInfoMapper {
    private WorkInfoMapper() {}

    public static Map<String, Object> map(WorkSpecInfo info, String uniqueName) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", info.id.toString());
        map.put("uniqueName", uniqueName);
        map.put("state", info.state.name());
        map.put("tags", info.tags);
        map.put("runAttemptCount", info.runAttemptCount);
        map.put("output", info.output.values());
        map.put("progress", info.progress.values());
        return map;
    }
}
