/*
 * A Dart task to enqueue with the background-work plugin: its unique name, the task name that the
 * Dart callback receives, an optional tag, a delay in seconds before it runs, and its input.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class WorkRequestData {
    public final String uniqueName;
    public final String taskName;
    public final String tag;
    public final Long initialDelaySeconds;
    public final Map<String, Object> inputData;

    public WorkRequestData(String uniqueName, String taskName, String tag, Long initialDelaySeconds, Map<String, Object> inputData) {
        this.uniqueName = uniqueName;
        this.taskName = taskName;
        this.tag = tag;
        this.initialDelaySeconds = initialDelaySeconds;
        this.inputData = inputData;
    }

    static WorkRequestData fromList(List<Object> list) {
        Number delay = (Number) list.get(3);
        return new WorkRequestData((String) list.get(0), (String) list.get(1), (String) list.get(2),
                delay == null ? null : delay.longValue(), (Map<String, Object>) list.get(4));
    }
}
