/*
 * Stand-in for androidx.work's WorkDatabase (not served): the work store, in memory. Its rows are
 * WorkInfoPojo snapshots, replaced whole on each change, beside each work's unique name, worker
 * class and input. An observer of a unique name hears that name's work infos at once and after
 * each change, as LiveData does.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class WorkDatabase {
    record Entry(String name, String workerClass, Data input) {}

    private final Map<String, WorkInfoPojo> rows = new LinkedHashMap<>();
    private final Map<String, Entry> entries = new HashMap<>();
    private final Map<String, List<Consumer<List<WorkSpecInfo>>>> observers = new HashMap<>();

    /** The row with another state, run count and progress, all else kept. */
    static WorkInfoPojo copy(WorkInfoPojo row, WorkState state, int runAttemptCount, List<Data> progress) {
        return new WorkInfoPojo(row.id, state, row.output, row.initialDelay, row.intervalDuration,
                row.flexDuration, row.constraints, runAttemptCount, row.backoffPolicy,
                row.backoffDelayDuration, row.lastEnqueueTime, row.periodCount, row.generation,
                row.nextScheduleTimeOverride, row.stopReason, row.tags, progress);
    }

    synchronized void insert(String name, String workerClass, Data input, WorkInfoPojo row) {
        entries.put(row.id, new Entry(name, workerClass, input));
        put(row);
    }

    /** Drops the rows of a unique name. */
    synchronized void prune(String name) {
        rows.keySet().removeIf(id -> name.equals(entries.get(id).name()));
    }

    synchronized WorkInfoPojo get(String id) {
        return rows.get(id);
    }

    synchronized Entry entry(String id) {
        return entries.get(id);
    }

    synchronized void put(WorkInfoPojo row) {
        rows.put(row.id, row);
        String name = entries.get(row.id).name();
        for (Consumer<List<WorkSpecInfo>> observer : observers.getOrDefault(name, List.of())) observer.accept(infos(name));
    }

    /** The rows of any of the names, with any of the tags, in any of the states; null or empty matches all. */
    public synchronized List<WorkInfoPojo> query(List<String> names, List<String> tags, List<String> states) {
        List<WorkInfoPojo> found = new ArrayList<>();
        for (WorkInfoPojo row : rows.values()) {
            if ((names == null || names.isEmpty() || names.contains(entries.get(row.id).name()))
                    && (tags == null || tags.isEmpty() || !Collections.disjoint(tags, row.tags))
                    && (states == null || states.isEmpty() || states.contains(row.state.name()))) {
                found.add(row);
            }
        }
        return found;
    }

    synchronized List<WorkSpecInfo> infos(String name) {
        List<WorkSpecInfo> infos = new ArrayList<>();
        for (WorkInfoPojo row : query(List.of(name), null, null)) infos.add(new WorkSpecInfo(row));
        return infos;
    }

    public synchronized void observe(String name, Consumer<List<WorkSpecInfo>> observer) {
        observers.computeIfAbsent(name, key -> new ArrayList<>()).add(observer);
        observer.accept(infos(name));
    }
}
