/*
 * The background-work plugin's work manager: it holds the app's context, for the plugin's
 * preferences, and the work store. It enqueues a Dart task as unique work that BackgroundWorker
 * runs, with the task's name, unique name and input (as JSON) for input, and it answers queries.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import java.util.List;

import org.json.JSONObject;

public final class WorkManagerHolder {
    public static final String DART_TASK = "dev.fluttercommunity.workmanager.DART_TASK";
    public static final String INPUT_DATA = "dev.fluttercommunity.workmanager.INPUT_DATA";
    public static final String UNIQUE_NAME = "dev.fluttercommunity.workmanager.UNIQUE_NAME";

    public final Context context;
    public final WorkDatabaseHolder database;

    public WorkManagerHolder(Context context) {
        this.context = context;
        this.database = WorkDatabaseHolder.getInstance(context);
    }

    public StatusRunnable getWorkInfos(String uniqueName) {
        return database.getWorkInfosForUniqueWork(uniqueName);
    }

    /** Enqueues the task, unless unfinished work already holds its unique name. */
    public void enqueueWork(WorkRequestData request) {
        DataBuilder input = new DataBuilder(3);
        DataUtils.put(input, DART_TASK, request.taskName);
        DataUtils.put(input, UNIQUE_NAME, request.uniqueName);
        DataUtils.put(input, INPUT_DATA, request.inputData == null ? null : new JSONObject(request.inputData).toString());
        database.enqueueUniqueWork(request.uniqueName, BackgroundWorker.class, input.build(),
                request.tag == null ? List.of() : List.of(request.tag),
                request.initialDelaySeconds == null ? 0 : request.initialDelaySeconds * 1000);
    }

    /** Logs each piece of work that the query matches. */
    public void queryWork(WorkQueryData query) {
        for (WorkInfoPojo row : database.dbHolder.db.query(query.uniqueNames, query.tags, query.states)) {
            Log.i("WorkManagerPlugin", row.toString());
        }
    }
}
