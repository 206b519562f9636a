/*
 * Stand-in for the Flutter embedding's BasicMessageChannel (a host program, not served): typed
 * messages both ways over a BinaryMessenger, encoded by a MessageCodec.
 */
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(T message) {
        messenger.send(name, codec.encodeMessage(message));
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        messenger.setMessageHandler(name, handler == null ? null : (bytes, reply) -> {
            try {
                handler.onMessage(codec.decodeMessage(bytes),
                        value -> reply.reply(codec.encodeMessage(value)));
            } catch (RuntimeException e) {
                // As in Flutter: a handler that throws is logged and answered with an empty reply.
                android.util.Log.e("BasicMessageChannel#" + name, "Failed to handle message", e);
                reply.reply(null);
            }
        });
    }
}
