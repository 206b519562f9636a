/*
 * Runs the WorkManager plugin under Robolectric on a FlutterEngine, with the tests acting as both
 * Dart sides. The main Dart side records each message the plugin broadcasts and replies null. Each
 * background engine that a Dart callback starts records the task it is asked to run and holds the
 * reply until a test answers it. Calls go in on the plugin's channel prefix, written as Dart
 * writes them, and replies are decoded with the plugin's codec. Tests initialize, enqueue, run the
 * main looper, then answer or stop tasks and read back work info, scheduling state and broadcasts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkManagerPluginTest {
    /** A value of the plugin's codec as Dart writes it: its type byte, then its list. */
    record Tagged(int tag, List<Object> value) {}

    /**
     * Writes a Tagged as its tag byte followed by the standard encoding of its list; every other
     * value is written as usual.
     */
    static final StandardMessageCodec DART = new StandardMessageCodec() {
        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof Tagged tagged) {
                stream.write(tagged.tag());
                super.writeValue(stream, tagged.value());
            } else {
                super.writeValue(stream, value);
            }
        }
    };

    /**
     * The main engine; setUp adds the plugin to it.
     */
    private final FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    /**
     * Every message the plugin sends to the main Dart side, decoded and kept in order.
     */
    private final List<Object> broadcasts = new ArrayList<>();
    /** What the background Dart side was asked to run, and its replies, held until answer. */
    private final List<Map<?, ?>> tasks = new ArrayList<>();
    /**
     * Replies held here are answered by answer in task order, so a test decides when each
     * background run ends.
     */
    private final List<BinaryMessenger.BinaryReply> held = new ArrayList<>();
    /**
     * Set when the plugin starts a background engine, so tests can call that engine's channels as
     * the background isolate would.
     */
    private FlutterEngine background;

    @Before
    public void setUp() {
        engine.plugins.add(new WorkManagerPluginImpl());
        engine.dartExecutor.binaryMessenger.setDartSide((channel, message, reply) -> {
            broadcasts.add(WorkManagerPlugin.codec.decodeMessage(message));
            reply.reply(null);
        });
        // Each background engine gets a Dart side that records its task and withholds the reply,
        // then sends backgroundChannelInitialized as a starting background isolate does.
        FlutterEngine.dartCallbacks = (bg, handle) -> {
            background = bg;
            bg.dartExecutor.binaryMessenger.setDartSide((channel, message, reply) -> {
                tasks.add((Map<?, ?>) MethodChannel.decodeCall(message).arguments);
                held.add(reply);
            });
            bg.dartExecutor.binaryMessenger.sendToPlatform(BackgroundWorker.CHANNEL, MethodChannel.encodeCall("backgroundChannelInitialized", null), reply -> {});
        };
    }

    static List<?> call(FlutterEngine on, String method, Object... args) {
        // A one-element array lets the reply lambda store the result; it is read straight after
        // sendToPlatform returns, so it stays null unless the reply came during that call.
        List<?>[] result = new List<?>[1];
        on.dartExecutor.binaryMessenger.sendToPlatform(WorkManagerPlugin.CHANNEL_PREFIX + method, DART.encodeMessage(Arrays.asList(args)),
                reply -> result[0] = (List<?>) WorkManagerPlugin.codec.decodeMessage(reply));
        return result[0];
    }

    private List<?> call(String method, Object... args) {
        return call(engine, method, args);
    }

    private void initialize() {
        // Tag 128 carries the callback handle 7, and the reply list [null] means success.
        assertEquals(Arrays.asList((Object) null), call("initialize", new Tagged(128, List.of(7L))));
    }

    private void enqueue(String name, String tag, long delaySeconds) {
        // Tag 129 carries the unique name, the Dart task name (the name plus "Task"), the tag, the
        // delay in seconds and the input data.
        assertEquals(Arrays.asList((Object) null), call("registerOneOffTask",
                new Tagged(129, Arrays.asList(name, name + "Task", tag, delaySeconds, Map.of("n", 1)))));
    }

    private Object state(String name) {
        return ((Map<?, ?>) call("getWorkInfoByUniqueName", name).get(0)).get("state");
    }

    /**
     * Builds a success reply: a 0 byte, then the value in the standard codec, in a direct buffer.
     */
    private static void answer(BinaryMessenger.BinaryReply reply, Object value) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0);
        StandardMessageCodec.INSTANCE.writeValue(stream, value);
        reply.reply(ByteBuffer.allocateDirect(stream.size()).put(stream.toByteArray()));
    }

    private static void idle() {
        // Runs the work queued on the main looper, which is where enqueued work starts and where
        // answered runs finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enqueuedTaskRunsItsDartCallbackAndEndsWithItsAnswer() {
        initialize();
        // Initialize stores the handle under this key in the plugin's preferences file.
        assertEquals(7L, RuntimeEnvironment.getApplication().getSharedPreferences("flutter_workmanager_plugin", 0)
                .getLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", -1));
        enqueue("sync", "net", 0);
        idle();
        assertEquals("syncTask", tasks.get(0).get(WorkManagerHolder.DART_TASK));
        // Input data reaches the background side as JSON text.
        assertEquals("{\"n\":1}", tasks.get(0).get(WorkManagerHolder.INPUT_DATA));
        assertEquals(List.of(true), call("isScheduledByUniqueName", "sync"));
        // Answering true ends the run as SUCCEEDED, after which the work counts as no longer
        // scheduled.
        answer(held.get(0), true);
        idle();
        Map<?, ?> info = (Map<?, ?>) call("getWorkInfoByUniqueName", "sync").get(0);
        assertEquals("SUCCEEDED", info.get("state"));
        assertEquals(List.of("net"), info.get("tags"));
        assertEquals(List.of(false), call("isScheduledByUniqueName", "sync"));
    }

    @Test
    public void aFalseAnswerOrAStopEndsTheRunForARetry() {
        initialize();
        enqueue("retry", null, 0);
        enqueue("stop", null, 0);
        idle();
        // The first task answers false and the second is stopped from the background engine; after
        // the looper runs, both are ENQUEUED again.
        answer(held.get(0), false);
        assertEquals(Arrays.asList((Object) null), call(background, "stopCurrentTask"));
        idle();
        assertEquals("ENQUEUED", state("retry"));
        assertEquals("ENQUEUED", state("stop"));
        // The stopped run counts as one attempt.
        assertEquals(1, ((Map<?, ?>) call("getWorkInfoByUniqueName", "stop").get(0)).get("runAttemptCount"));
        // The stopped task's late answer changes nothing; with no worker running, stop posts nothing.
        answer(held.get(1), true);
        assertEquals(Arrays.asList((Object) null), call("stopCurrentTask"));
        idle();
        assertEquals("ENQUEUED", state("stop"));
    }

    @Test
    public void enqueueAndQueryNeedInitializeAndUnattachedPluginsFail() {
        // Before initialize, enqueueing is refused with an error reply whose second element asks
        // the caller to call initialize first; printScheduledTasks is refused with the same reply.
        List<?> refused = call("registerOneOffTask", new Tagged(129, Arrays.asList("a", "t", null, 0L, null)));
        assertTrue(((String) refused.get(1)).contains("'initialize' function first"));
        assertEquals(refused, call("printScheduledTasks", new Tagged(130, Arrays.asList(null, null, null))));
        initialize();
        // After initialize, the same kind of call succeeds.
        assertEquals(Arrays.asList((Object) null), call("printScheduledTasks", new Tagged(130, Arrays.asList(null, List.of("x"), null))));

        // Handlers of a plugin that never attached reply with a list whose first element names the
        // exception: index 0 with a list argument gives NullPointerException, and index 4 gives
        // UninitializedPropertyAccessException.
        WorkerCallbackHandler cancel = new WorkerCallbackHandler(new WorkManagerPluginImpl(), 0);
        List<?>[] reply = new List<?>[1];
        cancel.onMessage(List.of("a"), value -> reply[0] = (List<?>) value);
        assertEquals("NullPointerException", reply[0].get(0));
        new WorkerCallbackHandler(new WorkManagerPluginImpl(), 4).onMessage(List.of(new StartCallbackArgs(1)), value -> reply[0] = (List<?>) value);
        assertEquals("UninitializedPropertyAccessException", reply[0].get(0));
    }

    @Test
    public void scheduledWhileEnqueuedAndCancelsReachOnlyTheirWork() {
        initialize();
        // A 60-second delay keeps all three works ENQUEUED without running, so the cancels act
        // only on waiting work.
        enqueue("a", "t1", 60);
        enqueue("b", "t2", 60);
        enqueue("c", null, 60);
        idle();
        assertEquals(List.of(true), call("isScheduledByUniqueName", "a"));
        assertEquals(List.of(false), call("isScheduledByUniqueName", "none"));
        assertNull(call("getWorkInfoByUniqueName", "none").get(0));
        // Cancelling by name reaches only a, cancelling by tag reaches only b, and cancelAll
        // reaches the rest; no task is ever sent to the background side.
        call("cancelByUniqueName", "a");
        assertEquals("CANCELLED", state("a"));
        assertEquals(List.of(true), call("isScheduledByUniqueName", "b"));
        call("cancelByTag", "t2");
        assertEquals(List.of(false), call("isScheduledByUniqueName", "b"));
        assertEquals(List.of(true), call("isScheduledByUniqueName", "c"));
        call("cancelAll");
        assertEquals("CANCELLED", state("c"));
        assertTrue(tasks.isEmpty());
    }

    @Test
    public void progressOfARunningTaskIsStoredAndBroadcastOnceANameWhileReportingIsOn() {
        initialize();
        // Progress set while no worker is running still replies [null] and broadcasts nothing,
        // since the first broadcast is later the one for upload.
        assertEquals(Arrays.asList((Object) null), call("setProgress", Map.of("p", 1)));
        enqueue("upload", null, 0);
        idle();
        // Two updates before the looper runs produce one broadcast carrying the latest progress,
        // 20, the same map that work info then returns.
        call(background, "setProgress", Map.of("p", 10));
        call(background, "setProgress", Map.of("p", 20));
        idle();
        Map<?, ?> info = (Map<?, ?>) call("getWorkInfoByUniqueName", "upload").get(0);
        assertEquals(Map.of("p", 20), info.get("progress"));
        assertEquals(List.of(info), broadcasts.get(0));
        // With reporting off, progress 30 is not broadcast; after reporting is turned back on, 40
        // goes out as the second broadcast.
        call("setProgressReporting", false);
        call(background, "setProgress", Map.of("p", 30));
        idle();
        call("setProgressReporting", true);
        call(background, "setProgress", Map.of("p", 40));
        idle();
        assertEquals(2, broadcasts.size());
        assertEquals(Map.of("p", 40), ((Map<?, ?>) ((List<?>) broadcasts.get(1)).get(0)).get("progress"));
        // Finishing the run broadcasts a third message, with state SUCCEEDED.
        answer(held.get(0), true);
        idle();
        assertEquals("SUCCEEDED", ((Map<?, ?>) ((List<?>) broadcasts.get(2)).get(0)).get("state"));
    }
}
