/*
 * The start: builds nothing itself; run by the README's start command. It launches the app under
 * Robolectric (its host): MainActivity is created and resumed, which configures the engine
 * stand-in and registers every plugin through GeneratedPluginRegistrant; it registers the
 * MediaStore stand-in. Then it plays the Dart side: it sends the calls of a JSON-lines file and
 * prints, one JSON line each, every reply, every message that the app sends to Dart and every
 * Intent that the app starts. A value of a custom codec type is {"$tag": N, "value": ...} both
 * ways, bytes are {"$bytes": "text"}. Strings "$files/...", "$cache/..." and "$external/..." name
 * paths under the app's own directories. It also plays the Dart side of background isolates: for
 * each background task, the calls that a "background" line set, then its answer (true at first);
 * and it prints what the app logs at INFO and above.
 */
package com.example.ytclone;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.providers.media.MediaProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DartMessenger;
import unnamed.StandardMessageCodec;
import unnamed.o90;
import unnamed.q31;
import unnamed.y31;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    /** A value of a custom codec type, as the Dart side sees it. */
    static final class Tagged {
        final int tag;
        final Object value;

        Tagged(int tag, Object value) {
            this.tag = tag;
            this.value = value;
        }
    }

    /** The Dart side's codec: the standard one, with custom types kept as tag and value. */
    static final class DartCodec extends StandardMessageCodec {
        static final DartCodec INSTANCE = new DartCodec();

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof Tagged) {
                stream.write(((Tagged) value).tag);
                value = ((Tagged) value).value;
            }
            super.writeValue(stream, value);
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            return (type & 0xff) >= 128 ? new Tagged(type & 0xff, readValue(buffer)) : super.readValueOfType(type, buffer);
        }
    }

    MainActivity activity;
    DartMessenger messenger;
    final AtomicInteger pending = new AtomicInteger();
    /** The Dart side of a background task: the calls it makes on its engine, then its answer. */
    JSONArray backgroundCalls = new JSONArray();
    Object backgroundAnswer = true;
    int logsSeen;

    @Test
    public void run() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger = activity.getFlutterEngine().c.o;
        messenger.setDartSide((channel, message, reply) -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("toDart", channel);
            ByteBuffer copy = message.duplicate();
            try {
                q31 call = y31.decodeCall(message);
                out.put("method", call.a);
                out.put("args", call.b);
            } catch (RuntimeException notACall) {
                out.put("message", DartCodec.INSTANCE.decodeMessage(copy));
            }
            print(out);
            reply.reply(null);
        });
        o90.dartCallbacks = (engine, handle) -> runBackground(engine.c.o);
        logsSeen = ShadowLog.getLogs().size();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            handle(new JSONObject(line));
            settle();
        }
    }

    /** A background isolate: its Dart side starts the background channel and answers each task. */
    void runBackground(DartMessenger background) {
        background.setDartSide((channel, message, reply) -> {
            q31 call = y31.decodeCall(message);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("toDartBackground", channel);
            out.put("method", call.a);
            out.put("args", call.b);
            print(out);
            onEngine(background, backgroundCalls);
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            answer.write(0);
            DartCodec.INSTANCE.writeValue(answer, backgroundAnswer);
            print(Map.of("backgroundAnswer", backgroundAnswer));
            // The answer comes back on the platform thread later, as the engine's replies do.
            new Handler(Looper.getMainLooper()).post(() -> reply.reply(ByteBuffer.allocateDirect(answer.size()).put(answer.toByteArray())));
        });
        onEngine(background, new JSONArray().put(new JSONObject(Map.of("channel",
                "dev.fluttercommunity.workmanager/background_channel_work_manager", "method", "backgroundChannelInitialized"))));
    }

    /** Plays the lines on another engine's messenger. */
    void onEngine(DartMessenger engine, JSONArray lines) {
        DartMessenger main = messenger;
        messenger = engine;
        try {
            for (int i = 0; i < lines.length(); i++) {
                System.out.println(">> " + lines.get(i));
                handle(lines.getJSONObject(i));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            messenger = main;
        }
    }

    void handle(JSONObject line) throws Exception {
        boolean method = line.has("method");
        if (line.has("channel")) {
            ByteBuffer bytes = method
                    ? y31.encodeCall(line.getString("method"), fromJson(line.opt("args"), false))
                    : DartCodec.INSTANCE.encodeMessage(fromJson(line.opt("message"), true));
            pending.incrementAndGet();
            messenger.sendToPlatform(line.getString("channel"), bytes, reply -> {
                Map<String, Object> out = new LinkedHashMap<>();
                if (reply == null) {
                    out.put("notImplemented", true);
                } else if (!method) {
                    out.put("reply", DartCodec.INSTANCE.decodeMessage(reply));
                } else if (reply.order(ByteOrder.LITTLE_ENDIAN).get() == 0) {
                    out.put("reply", DartCodec.INSTANCE.readValue(reply));
                } else {
                    List<Object> error = new ArrayList<>();
                    for (int i = 0; i < 3; i++) error.add(DartCodec.INSTANCE.readValue(reply));
                    out.put("error", error);
                }
                print(out);
                pending.decrementAndGet();
            });
        } else if (line.has("background")) {
            backgroundCalls = line.getJSONArray("background");
            backgroundAnswer = fromJson(line.opt("answer"), false);
        } else if (line.has("pip")) {
            activity.onPictureInPictureModeChanged(line.getBoolean("pip"), activity.getResources().getConfiguration());
        } else if (line.has("feature")) {
            shadowOf(activity.getPackageManager()).setSystemFeature(line.getString("feature"), line.getBoolean("enabled"));
        } else if (line.has("write")) {
            File file = new File((String) fromJson(line.get("write"), false));
            file.getParentFile().mkdirs();
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(line.getLong("size"));
            }
        } else if (line.has("query")) {
            try (Cursor c = activity.getContentResolver().query(android.net.Uri.parse(line.getString("query")), null, null, null, null)) {
                List<Object> rows = new ArrayList<>();
                while (c.moveToNext()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 0; i < c.getColumnCount(); i++) row.put(c.getColumnName(i), c.getString(i));
                    rows.add(row);
                }
                print(Map.of("rows", rows));
            }
        }
    }

    /** Runs the main looper until every reply has arrived, then prints the Intents started. */
    void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (pending.get() == 0) break;
            Thread.sleep(5);
        } while (System.currentTimeMillis() < deadline);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(logsSeen, logs.size())) {
            if (item.type >= Log.INFO) print(Map.of("log", item.tag, "message", item.msg));
        }
        logsSeen = logs.size();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) print(Map.of("intent", intent));
    }

    Object fromJson(Object json, boolean longs) {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            if (object.has("$tag")) return new Tagged(object.optInt("$tag"), fromJson(object.opt("value"), longs));
            if (object.has("$bytes")) return object.optString("$bytes").getBytes(StandardCharsets.UTF_8);
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.opt(key), longs));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(fromJson(((JSONArray) json).opt(i), longs));
            return list;
        }
        if (json instanceof Number && !(json instanceof Double)) {
            long n = ((Number) json).longValue();
            return longs || n != (int) n ? (Object) n : (Object) (int) n;
        }
        if (json instanceof String) {
            String s = (String) json;
            if (s.startsWith("$files/")) return new File(activity.getFilesDir(), s.substring(7)).getPath();
            if (s.startsWith("$cache/")) return new File(activity.getCacheDir(), s.substring(7)).getPath();
            if (s.startsWith("$external/")) return new File(activity.getExternalFilesDir(null), s.substring(10)).getPath();
        }
        return json == JSONObject.NULL ? null : json;
    }

    static Object toJson(Object value) throws Exception {
        if (value instanceof Tagged) {
            return new JSONObject().put("$tag", ((Tagged) value).tag).put("value", toJson(((Tagged) value).value));
        }
        if (value instanceof byte[]) return new JSONObject().put("$bytes", new String((byte[]) value, StandardCharsets.UTF_8));
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) object.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            return object;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object o : (List<?>) value) array.put(toJson(o));
            return array;
        }
        if (value instanceof Intent) {
            Intent intent = (Intent) value;
            JSONObject object = new JSONObject().put("action", intent.getAction()).put("data", intent.getDataString())
                    .put("type", intent.getType()).put("flags", intent.getFlags());
            Bundle extras = intent.getExtras();
            if (extras != null) {
                JSONObject json = new JSONObject();
                for (String key : extras.keySet()) json.put(key, toJson(extras.get(key)));
                object.put("extras", json);
            }
            return object;
        }
        if (value == null) return JSONObject.NULL;
        return value instanceof Number || value instanceof Boolean || value instanceof String ? value : String.valueOf(value);
    }

    static void print(Object value) {
        try {
            System.out.println(toJson(value));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
