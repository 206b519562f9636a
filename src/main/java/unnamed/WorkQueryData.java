/*
 * A query of the background-work plugin's work: unique names, tags and state names, each null or
 * empty for any.
 */
package unnamed;

import java.util.List;

public final class WorkQueryData {
    public final List<String> uniqueNames;
    public final List<String> tags;
    public final List<String> states;

    public WorkQueryData(List<String> uniqueNames, List<String> tags, List<String> states) {
        this.uniqueNames = uniqueNames;
        this.tags = tags;
        this.states = states;
    }

    static WorkQueryData fromList(List<Object> list) {
        return new WorkQueryData((List<String>) list.get(0), (List<String>) list.get(1), (List<String>) list.get(2));
    }
}
