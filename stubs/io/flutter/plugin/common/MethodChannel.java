/*
 * Stand-in for the Flutter embedding's MethodChannel (a host program, not served), over Flutter's
 * standard method codec: a call is the method name then its arguments; a reply is 0 then the
 * result, 1 then code, message and details, or empty for a method that is not implemented.
 */
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import unnamed.StandardMessageCodec;

/**
 * Carries method calls and their replies over a binary messenger, encoding each with the standard
 * message codec's value format.
 */
public final class MethodChannel {
    /** The standard codec, its value writer open to the method codec's calls and envelopes. */
    private static final class Codec extends StandardMessageCodec {
        void write(ByteArrayOutputStream stream, Object value) {
            writeValue(stream, value);
        }
    }

    private static final Codec CODEC = new Codec();

    /** The one answer to a method call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = decodeCall(message);
            try {
                handler.onMethodCall(call, new Result() {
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

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, encodeCall(method, arguments), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            reply.order(ByteOrder.LITTLE_ENDIAN);
            // Any flag other than 0 is read as an error, with no check of its code and message
            // types or of trailing bytes; Flutter treats those cases as a corrupted envelope and
            // throws.
            if (reply.get() == 0) {
                callback.success(CODEC.readValue(reply));
            } else {
                Object code = CODEC.readValue(reply);
                Object message = CODEC.readValue(reply);
                callback.error((String) code, (String) message, CODEC.readValue(reply));
            }
        });
    }

    public static ByteBuffer encodeCall(String method, Object arguments) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        CODEC.write(stream, method);
        CODEC.write(stream, arguments);
        return wrap(stream);
    }

    public static MethodCall decodeCall(ByteBuffer message) {
        message.order(ByteOrder.LITTLE_ENDIAN);
        Object method = CODEC.readValue(message);
        Object arguments = CODEC.readValue(message);
        if (!(method instanceof String) || message.hasRemaining()) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new MethodCall((String) method, arguments);
    }

    private static ByteBuffer envelope(int kind, Object... values) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(kind);
        for (Object value : values) CODEC.write(stream, value);
        return wrap(stream);
    }

    private static ByteBuffer wrap(ByteArrayOutputStream stream) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
        buffer.put(stream.toByteArray());
        return buffer;
    }
}
