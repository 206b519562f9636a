/*
 * The background-work plugin's host API: its codec, which reads StartCallbackArgs (128),
 * WorkRequestData (129) and WorkQueryData (130) from their lists, and setUp, which binds one
 * message channel a call, each handled by a WorkerCallbackHandler for the call's opcode. The last
 * call, printScheduledTasks, takes an opcode past the others, which the handler runs as a query.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.List;

public interface WorkManagerPlugin {
    String CHANNEL_PREFIX = "dev.flutter.pigeon.workmanager.WorkmanagerApi.";
    /** The calls, by opcode. */
    List<String> METHODS = List.of("cancelByUniqueName", "cancelByTag", "cancelAll",
            "isScheduledByUniqueName", "initialize", "getWorkInfoByUniqueName", "setProgress",
            "setProgressReporting", "stopCurrentTask", "registerOneOffTask", "printScheduledTasks");
    StandardMessageCodec codec = new Codec();

    final class Codec extends StandardMessageCodec {
        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            switch (type) {
                case (byte) 128:
                    return StartCallbackArgs.fromList((List<Object>) readValue(buffer));
                case (byte) 129:
                    return WorkRequestData.fromList((List<Object>) readValue(buffer));
                case (byte) 130:
                    return WorkQueryData.fromList((List<Object>) readValue(buffer));
                default:
                    return super.readValueOfType(type, buffer);
            }
        }
    }

    /** Binds the calls to api, or unbinds them when api is null. */
    static void setUp(BinaryMessenger messenger, WorkManagerPlugin api) {
        for (int opcode = 0; opcode < METHODS.size(); opcode++) {
            new BasicMessageChannel<>(messenger, CHANNEL_PREFIX + METHODS.get(opcode), codec)
                    .setMessageHandler(api == null ? null : new WorkerCallbackHandler(api, opcode));
        }
    }
}
