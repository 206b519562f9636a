/*
 * Stand-in for the Flutter embedding's MethodChannel (a host program, not served), over Flutter's
 * standard method codec: a call is the method name then its arguments; a reply is 0 then the
 * result, 1 then code, message and details, or empty for a method that is not implemented.
 * b sets the call handler, a invokes a method on the Dart side.
 */
package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class y31 {
    public interface MethodCallHandler {
        void onMethodCall(q31 call, v31 result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public y31(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void b(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            q31 call = decodeCall(message);
            try {
                handler.onMethodCall(call, new v31() {
                    @Override
                    public void success(Object result) {
                        reply.reply(envelope(0, result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(envelope(1, errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                reply.reply(envelope(1, "error", e.getMessage(), null));
            }
        });
    }

    public void a(String method, Object arguments, v31 callback) {
        messenger.send(name, encodeCall(method, arguments), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            reply.order(ByteOrder.LITTLE_ENDIAN);
            if (reply.get() == 0) {
                callback.success(StandardMessageCodec.INSTANCE.readValue(reply));
            } else {
                Object code = StandardMessageCodec.INSTANCE.readValue(reply);
                Object message = StandardMessageCodec.INSTANCE.readValue(reply);
                callback.error((String) code, (String) message, StandardMessageCodec.INSTANCE.readValue(reply));
            }
        });
    }

    public static ByteBuffer encodeCall(String method, Object arguments) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        StandardMessageCodec.INSTANCE.writeValue(stream, method);
        StandardMessageCodec.INSTANCE.writeValue(stream, arguments);
        return wrap(stream);
    }

    public static q31 decodeCall(ByteBuffer message) {
        message.order(ByteOrder.LITTLE_ENDIAN);
        Object method = StandardMessageCodec.INSTANCE.readValue(message);
        Object arguments = StandardMessageCodec.INSTANCE.readValue(message);
        if (!(method instanceof String) || message.hasRemaining()) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new q31((String) method, arguments);
    }

    private static ByteBuffer envelope(int kind, Object... values) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(kind);
        for (Object value : values) StandardMessageCodec.INSTANCE.writeValue(stream, value);
        return wrap(stream);
    }

    private static ByteBuffer wrap(ByteArrayOutputStream stream) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
        buffer.put(stream.toByteArray());
        return buffer;
    }
}
