/*
 * The argument of the background-work plugin's initialize: the handle of the Dart callback
 * dispatcher that background tasks run.
 */
package unnamed;

import java.util.List;

public final class StartCallbackArgs {
    public final long callbackHandle;

    public StartCallbackArgs(long callbackHandle) {
        this.callbackHandle = callbackHandle;
    }

    static StartCallbackArgs fromList(List<Object> list) {
        return new StartCallbackArgs(((Number) list.get(0)).longValue());
    }
}
