/*
 * Stand-in for the Flutter engine's DartMessenger (a host program, not served): carries binary
 * messages both ways between the platform side's channel handlers and the Dart side, with replies.
 * As the engine does, it hands on the bytes before a buffer's position.
 */
package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartMessenger implements BinaryMessenger {
    /** The Dart side: what receives the platform side's messages. */
    public interface DartSide {
        void onMessage(String channel, ByteBuffer message, BinaryReply reply);
    }

    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private volatile DartSide dartSide;

    public void setDartSide(DartSide dartSide) {
        this.dartSide = dartSide;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryReply reply = bytes -> {
            if (callback != null) callback.reply(copy(bytes));
        };
        DartSide dart = dartSide;
        if (dart == null) reply.reply(null);
        else dart.onMessage(channel, copy(message), reply);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    /** Dart sends a message to the platform side; a channel without a handler gets an empty reply. */
    public void sendToPlatform(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        BinaryReply reply = bytes -> callback.reply(copy(bytes));
        if (handler == null) reply.reply(null);
        else handler.onMessage(copy(message), reply);
    }

    private static ByteBuffer copy(ByteBuffer buffer) {
        if (buffer == null) return null;
        byte[] bytes = new byte[buffer.position()];
        ((ByteBuffer) buffer.duplicate().rewind()).get(bytes);
        ByteBuffer result = ByteBuffer.allocateDirect(bytes.length);
        result.put(bytes).rewind();
        return result;
    }
}
