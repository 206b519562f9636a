/*
 * The start: builds nothing itself; run by the README's start command. It launches the app under
 * Robolectric (its host): MainActivity is created and resumed, which configures the engine
 * stand-in and registers every plugin through GeneratedPluginRegistrant; it registers the
 * MediaStore stand-in. Then it plays the Dart side: it sends the calls of a JSON-lines file and
 * prints, one JSON line each, every reply, every message that the app sends to Dart and every
 * Intent that the app starts. A value of a custom codec type is {"$tag": N, "value": ...} both
 * ways, bytes are {"$bytes": "text"}. Strings "$files/...", "$cache/..." and "$external/..." name
 * paths under the app's own directories. The player plugin is reached as Dart reaches it through
 * JNI: host calls on the registrar resolved for the engine, and an event bridge that prints each
 * event as toDart YoutubeFlutterApi; a host's page can be made to act as a page does. It also
 * plays the Dart side of background isolates: for each background task, the calls that a
 * "background" line set, then its answer (true at first, or an error); and it prints what the app
 * logs at INFO and above. A line can also let time pass on the app's clock or set the device's
 * locale.
 */
package com.example.ytclone;

import android.app.Application;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.util.Log;

import com.android.providers.media.MediaProvider;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import np.com.sarbagyastha.youtube_player_android.PlayerHost;
import np.com.sarbagyastha.youtube_player_android.pigeon.FlutterError;
import np.com.sarbagyastha.youtube_player_android.pigeon.YoutubeFlutterApiBridge;
import np.com.sarbagyastha.youtube_player_android.pigeon.YoutubeFlutterApiRegistrar;
import np.com.sarbagyastha.youtube_player_android.pigeon.YoutubeHostApiRegistrar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DartMessenger;
import unnamed.DocumentScripts;
import unnamed.FeatureFlags;
import unnamed.PlatformView;
import unnamed.PlatformViewFactory;
import unnamed.ScriptHandleImpl;
import unnamed.StandardMessageCodec;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs as one JUnit test so that Robolectric sets up the Android environment; the run method holds
 * the whole session.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Sets Robolectric's usePreinstrumentedJars property to false before the runner loads
        // anything. The exit status is 0 only when run passes, so any exception thrown during the
        // run ends the process with 1.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    /** A value of a custom codec type, as the Dart side sees it. */
    static final class Tagged {
        /**
         * The type byte; when DartCodec reads values back, this is always 128 or above.
         */
        final int tag;
        /**
         * The value that follows the type byte.
         */
        final Object value;

        Tagged(int tag, Object value) {
            this.tag = tag;
            this.value = value;
        }
    }

    /** The Dart side's codec: the standard one, with custom types kept as tag and value. */
    static final class DartCodec extends StandardMessageCodec {
        /**
         * A single shared instance, used for every encode and decode in this class.
         */
        static final DartCodec INSTANCE = new DartCodec();

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            // A Tagged is written as its type byte, and then its inner value replaces value so
            // that the super call writes the inner value normally.
            if (value instanceof Tagged) {
                stream.write(((Tagged) value).tag);
                value = ((Tagged) value).value;
            }
            super.writeValue(stream, value);
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            // Types 128 and up are read as a Tagged that holds the next value, instead of going to
            // the standard codec. The & 0xff maps the signed byte into 0..255, so (byte) 0x81,
            // which is −127, becomes 129.
            return (type & 0xff) >= 128 ? new Tagged(type & 0xff, readValue(buffer)) : super.readValueOfType(type, buffer);
        }
    }

    /**
     * Set once in run, after setup.
     */
    MainActivity activity;
    /**
     * The messenger that handle sends on: the main engine's, swapped for a background engine's
     * while onEngine plays lines.
     */
    DartMessenger messenger;
    /**
     * Counts calls sent but not yet answered; settle keeps the looper running until this drops to
     * 0.
     */
    final AtomicInteger pending = new AtomicInteger();
    /** The Dart side of a background task: the calls it makes on its engine, then its answer. */
    JSONArray backgroundCalls = new JSONArray();
    /**
     * Starts as true, so tasks are answered true until a background line says otherwise.
     */
    Object backgroundAnswer = true;
    /** The error [code, message, details] that the Dart side answers with instead, or null. */
    List<?> backgroundError;
    /**
     * How many Robolectric log entries were already handled, so settle prints only the new ones.
     */
    int logsSeen;

    @Test
    public void run() throws Exception {
        // Registers the MediaProvider under the "media" authority before the activity starts, so
        // media queries resolve.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Picture-in-picture is reported as supported before setup, so code that checks the
        // feature during create sees it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger = activity.getFlutterEngine().dartExecutor.binaryMessenger;
        // Every message the main engine sends to Dart is printed and then answered with a null
        // reply.
        messenger.setDartSide((channel, message, reply) -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("toDart", channel);
            // A duplicate with its own position is kept, so the bytes can be decoded from the
            // start as a plain message when they are not a method call.
            ByteBuffer copy = message.duplicate();
            try {
                MethodCall call = MethodChannel.decodeCall(message);
                out.put("method", call.method);
                out.put("args", call.arguments);
            } catch (RuntimeException notACall) {
                out.put("message", DartCodec.INSTANCE.decodeMessage(copy));
            }
            print(out);
            reply.reply(null);
        });
        // The bridge is registered before any line runs, so player events from the first call
        // onward are printed.
        registerPlayerBridge();
        // Each background engine the app starts gets its Dart side from runBackground; the
        // callback handle is not used.
        FlutterEngine.dartCallbacks = (engine, handle) -> runBackground(engine.dartExecutor.binaryMessenger);
        // Log entries made during setup are skipped; only those caused by the lines are printed.
        logsSeen = ShadowLog.getLogs().size();
        // The path of the calls file comes from the "calls" system property. Each other line is
        // echoed after "> " before its output.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            handle(new JSONObject(line));
            // settle runs after every line, so replies, logs and started Intents print under the
            // line that caused them.
            settle();
        }
    }

    /** A background isolate: its Dart side starts the background channel and answers each task. */
    void runBackground(DartMessenger background) {
        // Every call the background engine sends to Dart is printed. Then the configured
        // background calls are played on that engine, and then the answer is sent.
        background.setDartSide((channel, message, reply) -> {
            MethodCall call = MethodChannel.decodeCall(message);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("toDartBackground", channel);
            out.put("method", call.method);
            out.put("args", call.arguments);
            print(out);
            // The background calls run before the answer, so their effects happen while the task
            // is still running.
            onEngine(background, backgroundCalls);
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // The reply starts with 0 followed by one value for success, or with 1 followed by the
            // three error elements.
            answer.write(backgroundError == null ? 0 : 1);
            for (Object value : backgroundError == null ? List.of(backgroundAnswer) : backgroundError) {
                DartCodec.INSTANCE.writeValue(answer, value);
            }
            // For an error answer, this prints the map that holds the error entry.
            print(Map.of("backgroundAnswer", backgroundAnswer));
            // The answer comes back on the platform thread later, as the engine's replies do.
            new Handler(Looper.getMainLooper()).post(() -> reply.reply(ByteBuffer.allocateDirect(answer.size()).put(answer.toByteArray())));
        });
        // Once the Dart side is set, the background channel is told backgroundChannelInitialized,
        // as a starting background isolate does.
        onEngine(background, new JSONArray().put(new JSONObject(Map.of("channel",
                "dev.fluttercommunity.workmanager/background_channel_work_manager", "method", "backgroundChannelInitialized"))));
    }

    /** Plays the lines on another engine's messenger. */
    void onEngine(DartMessenger engine, JSONArray lines) {
        // The main messenger is restored in finally, so even a failing line leaves later lines on
        // the main engine.
        DartMessenger main = messenger;
        messenger = engine;
        try {
            for (int i = 0; i < lines.length(); i++) {
                System.out.println(">> " + lines.get(i));
                handle(lines.getJSONObject(i));
            }
        } catch (Exception e) {
            // Checked exceptions from handle are wrapped, because onEngine runs inside message
            // handlers that cannot throw them.
            throw new IllegalStateException(e);
        } finally {
            messenger = main;
        }
    }

    void handle(JSONObject line) throws Exception {
        // A line with "channel" sends to the platform. With "method", it is encoded as a method
        // call whose small integers stay int. Without it, the line is a plain message in which
        // every integer becomes long.
        boolean method = line.has("method");
        if (line.has("channel")) {
            ByteBuffer bytes = method
                    ? MethodChannel.encodeCall(line.getString("method"), fromJson(line.opt("args"), false))
                    : DartCodec.INSTANCE.encodeMessage(fromJson(line.opt("message"), true));
            // The count goes up before sending, because the reply may arrive during sendToPlatform
            // or later on the looper.
            pending.incrementAndGet();
            messenger.sendToPlatform(line.getString("channel"), bytes, reply -> {
                Map<String, Object> out = new LinkedHashMap<>();
                // A null reply means no handler took the call.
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
                // The count drops only after printing, so settle cannot stop before the reply is
                // printed.
                pending.decrementAndGet();
            });
        } else if (line.has("background")) {
            // A background line replaces the calls and the answer for every later background task.
            // If the answer is a map with an "error" entry, that list becomes the error reply.
            backgroundCalls = line.getJSONArray("background");
            backgroundAnswer = fromJson(line.opt("answer"), false);
            backgroundError = backgroundAnswer instanceof Map ? (List<?>) ((Map<?, ?>) backgroundAnswer).get("error") : null;
        } else if (line.has("wait")) {
            // "wait" is in seconds, so 1.5 becomes 1500 ms of main looper time, running anything
            // due in that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (line.getDouble("wait") * 1000)));
        } else if (line.has("locale")) {
            // Sets only the JVM default locale.
            Locale.setDefault(Locale.forLanguageTag(line.getString("locale")));
        } else if (line.has("pip")) {
            // Tells the activity that picture-in-picture mode changed, passing its current
            // configuration.
            activity.onPictureInPictureModeChanged(line.getBoolean("pip"), activity.getResources().getConfiguration());
        } else if (line.has("feature")) {
            String feature = line.getString("feature");
            // A system feature's name is dotted (android.software....); a WebView feature's is a constant's.
            if (feature.contains(".")) shadowOf(activity.getPackageManager()).setSystemFeature(feature, line.getBoolean("enabled"));
            else FeatureFlags.setEnabled(feature, line.getBoolean("enabled"));
        } else if (line.has("write")) {
            // The path may use the $files, $cache or $external prefixes. Parent directories are
            // made first, and setLength gives the file "size" bytes without writing any content.
            File file = new File((String) fromJson(line.get("write"), false));
            file.getParentFile().mkdirs();
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(line.getLong("size"));
            }
        } else if (line.has("host")) {
            callHost(line.getString("host"), line.optJSONArray("args"));
        } else if (line.has("view")) {
            // The factory is found by view type in the engine's registry. Ids count up from 0 in
            // creation order, because views only grows.
            PlatformViewFactory factory = activity.getFlutterEngine().viewRegistry.factories.get(line.getString("view"));
            ByteBuffer args = DartCodec.INSTANCE.encodeMessage(fromJson(line.opt("args"), false));
            int id = views.size();
            // Arguments go through the Dart codec and back through the factory's own codec. flip
            // turns the written buffer into one ready for reading.
            PlatformView platformView = factory.create(activity, id, factory.getCreateArgsCodec().decodeMessage(args == null ? null : args.flip()));
            View view = platformView.getView();
            // The engine shows each platform view in a container of its own.
            FrameLayout container = new FrameLayout(activity);
            container.addView(view);
            views.put(id, platformView);
            containers.put(id, container);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("view", view instanceof WebView ? "WebView" : view.getClass().getSimpleName());
            // A view that is one of the player pages is reported with its handle, which links view
            // lines to page lines.
            for (Map.Entry<Long, WebView> page : pages.entrySet()) if (page.getValue() == view) out.put("page", page.getKey());
            out.put("id", id);
            print(out);
        } else if (line.has("disposeView")) {
            PlatformView view = views.get(line.getInt("disposeView"));
            // An unknown id prints an error instead of throwing. Disposing leaves the view in the
            // map, so its id is never handed out again.
            if (view == null) print(Map.of("error", "No view " + line.get("disposeView")));
            else view.dispose();
        } else if (line.has("page")) {
            try {
                // A failing page action prints its message instead of stopping the run.
                page(line.getLong("page"), line.getString("do"), line);
            } catch (RuntimeException e) {
                print(Map.of("error", String.valueOf(e.getMessage())));
            }
        } else if (line.has("engine")) {
            FlutterEngine engine = activity.getFlutterEngine();
            switch (line.getString("engine")) {
                case "detachActivity": engine.detachFromActivity(); break;
                case "attachActivity": engine.attachToActivity(activity); break;
                // Any other engine value destroys the engine.
                default: engine.destroy();
            }
        } else if (line.has("checkActivities")) {
            // When this is on, Robolectric throws on starting an Intent that no activity handles.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(line.getBoolean("checkActivities"));
        } else if (line.has("query")) {
            // Prints every row of the queried URI, with each column read as a string.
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

    /**
     * Passed to both registrar calls, so the event bridge and the host API lookup use the same
     * suffix.
     */
    static final String PIGEON_SUFFIX = "PigeonDefaultClassName32uh4ui3lh445uh4h3l2l455g4y34u";
    /** The player plugin's WebViews by host handle, taken from its platform view factory at create. */
    final Map<Long, WebView> pages = new LinkedHashMap<>();
    /** The bridge object that each page was given at create; a page keeps it until it reloads. */
    final Map<Long, PlayerHost.Bridge> bridges = new LinkedHashMap<>();
    /** The platform views that view lines made, and the containers that show them, by view id. */
    final Map<Integer, PlatformView> views = new LinkedHashMap<>();
    final Map<Integer, FrameLayout> containers = new LinkedHashMap<>();
    /**
     * The last custom view shown by a page; the back action sends key events to it.
     */
    View customView;

    /** Registers the player plugin's event bridge, as Dart does; it prints each event it receives. */
    void registerPlayerBridge() {
        // The bridge is registered under the main engine's key, so lookups for that engine find
        // it.
        long key = activity.getFlutterEngine().key;
        new YoutubeFlutterApiRegistrar().registerInstance(new YoutubeFlutterApiBridge() {
            public void onMessage(long player, String payload) { event("onMessage", player, payload); }
            public void onNavigation(long player, String url) { event("onNavigation", player, url); }
            public void onFullscreenChanged(long player, boolean on) { event("onFullscreenChanged", player, on); }
            public void onLoadError(long player, byte[] args) {
                // A load error arrives as codec bytes holding a list, and the first element of
                // that list is printed as the value.
                event("onLoadError", player, ((List<?>) DartCodec.INSTANCE.decodeMessage(ByteBuffer.wrap(args))).get(0));
            }
        }, key, key, PIGEON_SUFFIX);
    }

    static void event(String method, long player, Object value) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("toDart", "YoutubeFlutterApi");
        out.put("method", method);
        out.put("args", List.of(player, value));
        print(out);
    }

    /** Calls the player plugin's host API as Dart does through JNI: the instance resolved for this
     * engine, an argument in a bytes position pigeon-encoded (the argument list). */
    void callHost(String name, JSONArray args) throws Exception {
        // The host API is looked up under the same key and suffix as the bridge. When nothing is
        // registered yet, only "resolved": false is printed.
        long key = activity.getFlutterEngine().key;
        YoutubeHostApiRegistrar api = YoutubeHostApiRegistrar.pigeonResolveInstance(key, key, PIGEON_SUFFIX);
        if (api == null) {
            print(Map.of("resolved", false));
            return;
        }
        // Every public method with that name is invoked, so an overloaded name runs once for each
        // overload.
        for (Method method : YoutubeHostApiRegistrar.class.getMethods()) {
            if (!method.getName().equals(name)) continue;
            Object[] values = new Object[method.getParameterCount()];
            for (int i = 0; i < values.length; i++) {
                Object value = fromJson(args.opt(i), true);
                // A byte[] parameter gets its argument encoded by the Dart codec; every other
                // parameter gets the converted value, with integers as long.
                values[i] = method.getParameterTypes()[i] == byte[].class ? bytes(DartCodec.INSTANCE.encodeMessage(value)) : value;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                Object reply = method.invoke(api, values);
                out.put("reply", reply instanceof byte[] ? DartCodec.INSTANCE.decodeMessage(ByteBuffer.wrap((byte[]) reply)) : reply);
                if (name.equals("create")) {
                    // A create reply is a Tagged whose list starts with the new handle. The page
                    // is made through the webview factory with that handle, and its ypBridge
                    // object is kept for post actions.
                    Long handle = (Long) ((List<?>) ((Tagged) out.get("reply")).value).get(0);
                    WebView page = (WebView) activity.getFlutterEngine().viewRegistry.factories
                            .get("np.com.sarbagyastha.youtube_player/webview").create(activity, 0, Map.of("handle", handle)).getView();
                    pages.put(handle, page);
                    bridges.put(handle, (PlayerHost.Bridge) shadowOf(page).getJavascriptInterface("ypBridge"));
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                // A thrown FlutterError keeps its code, message and details; any other exception
                // gets the code "error" and its string as the message.
                FlutterError error = cause instanceof FlutterError ? (FlutterError) cause : new FlutterError("error", String.valueOf(cause), null);
                out.put("error", java.util.Arrays.asList(error.getCode(), error.getMessage(), error.getDetails()));
            }
            print(out);
        }
    }

    static byte[] bytes(ByteBuffer buffer) {
        // The buffer's position is the number of bytes written, and flip lets them be read from
        // the start.
        byte[] bytes = new byte[buffer.position()];
        buffer.flip().get(bytes);
        return bytes;
    }

    /** The page of a player host does what a page does: posts, navigates, fails, opens a popup,
     * loses its renderer, shows or hides a custom view; back is pressed; or its state is printed.
     * A line that can't apply throws. */
    void page(long handle, String action, JSONObject line) {
        WebView page = pages.get(handle);
        // An unknown handle throws, and handle turns that into a printed error.
        if (page == null) throw new IllegalArgumentException("No page for handle " + handle);
        ShadowWebView shadow = shadowOf(page);
        String arg = line.optString("arg");
        switch (action) {
            case "post": bridges.get(handle).postMessage(arg); break;
            // navigate and fail target the main frame unless subFrame is true.
            case "navigate": shadow.getWebViewClient().shouldOverrideUrlLoading(page, request(arg, !line.optBoolean("subFrame"))); break;
            case "fail":
                shadow.getWebViewClient().onReceivedError(page, request(arg, !line.optBoolean("subFrame")), new WebResourceError() {
                    public int getErrorCode() { return line.optInt("code"); }
                    public CharSequence getDescription() { return line.optString("description"); }
                });
                break;
            case "popup": {
                // The Message carries a WebViewTransport. The WebView that the chrome client puts
                // into it is then sent arg as a main-frame navigation.
                Message message = Message.obtain(new Handler(Looper.getMainLooper()));
                message.obj = page.new WebViewTransport();
                shadow.getWebChromeClient().onCreateWindow(page, false, true, message);
                WebView sink = ((WebView.WebViewTransport) message.obj).getWebView();
                shadowOf(sink).getWebViewClient().shouldOverrideUrlLoading(sink, request(arg, true));
                break;
            }
            case "crash":
                shadow.getWebViewClient().onRenderProcessGone(page, new RenderProcessGoneDetail() {
                    // crashed defaults to true, so a line without it reports a crash.
                    public boolean didCrash() { return line.optBoolean("crashed", true); }
                    public int rendererPriorityAtExit() { return 0; }
                });
                break;
            case "showCustomView":
                customView = new View(activity);
                // The view is kept so back can find it; the callback passed here does nothing.
                shadow.getWebChromeClient().onShowCustomView(customView, () -> {});
                break;
            case "hideCustomView": shadow.getWebChromeClient().onHideCustomView(); break;
            case "back":
                // Back needs the custom view to still have a parent, that is, to be shown and not
                // yet removed. A down event and then an up event are sent, as a key press sends
                // them.
                if (customView == null || customView.getParent() == null) throw new IllegalStateException("No custom view shown");
                customView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                customView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            // Any other action prints the page's state.
            default: {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("page", handle);
                ShadowWebView.LoadDataWithBaseURL load = shadow.getLastLoadDataWithBaseURL();
                out.put("baseUrl", load.baseUrl);
                out.put("html", load.data);
                out.put("javaScript", shadow.getLastEvaluatedJavascript());
                WebSettings settings = page.getSettings();
                out.put("settings", List.of("javaScript=" + settings.getJavaScriptEnabled(), "domStorage=" + settings.getDomStorageEnabled(),
                        "gestureForMedia=" + settings.getMediaPlaybackRequiresUserGesture(), "zoom=" + settings.supportZoom()));
                // The color is printed as eight hex digits with alpha first, so opaque white is
                // #FFFFFFFF.
                out.put("background", String.format("#%08X", shadow.getBackgroundColor()));
                // The page's context is a MutableContextWrapper, and the class of its base context
                // shows which context it wraps.
                out.put("context", ((MutableContextWrapper) page.getContext()).getBaseContext().getClass().getSimpleName());
                out.put("destroyed", shadow.wasDestroyCalled());
                out.put("userAgent", settings.getUserAgentString());
                out.put("orientation", activity.getRequestedOrientation());
                List<Object> scripts = new ArrayList<>();
                for (ScriptHandleImpl script : DocumentScripts.of(page)) scripts.add(List.of(script.script, List.copyOf(script.origins)));
                out.put("documentStartScripts", scripts);
                // The parent is named by its class, or by its view id when it is one of the view
                // containers.
                Object parent = page.getParent() == null ? null : page.getParent().getClass().getSimpleName();
                for (Map.Entry<Integer, FrameLayout> container : containers.entrySet()) {
                    if (container.getValue() == page.getParent()) parent = container.getKey();
                }
                out.put("parent", parent);
                print(out);
            }
        }
    }

    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            // A GET request for the client callbacks, with a gesture, no redirect and no headers.
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** Runs the main looper until every reply has arrived, then prints the Intents started. */
    void settle() throws InterruptedException {
        // For up to 10 seconds, the looper is idled until no reply is pending, sleeping 5 ms
        // between passes for replies from other threads. Logs and Intents are still printed if the
        // deadline passes.
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (pending.get() == 0) break;
            Thread.sleep(5);
        } while (System.currentTimeMillis() < deadline);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(logsSeen, logs.size())) {
            // Only entries at INFO level or above are printed.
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
            // $tag and $bytes objects turn back into a Tagged and UTF-8 bytes; other objects
            // become maps that keep key order.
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
        // Integers become int when longs is false and the value fits in 32 bits, otherwise long.
        // So 5 gives int 5, while 3000000000 gives a long because casting it to int changes it.
        // Doubles pass through unchanged.
        if (json instanceof Number && !(json instanceof Double)) {
            long n = ((Number) json).longValue();
            return longs || n != (int) n ? (Object) n : (Object) (int) n;
        }
        if (json instanceof String) {
            String s = (String) json;
            // The prefixes are 7, 7 and 10 characters long, so substring keeps what follows;
            // "$files/a.txt" becomes a.txt under the files directory.
            if (s.startsWith("$files/")) return new File(activity.getFilesDir(), s.substring(7)).getPath();
            if (s.startsWith("$cache/")) return new File(activity.getCacheDir(), s.substring(7)).getPath();
            if (s.startsWith("$external/")) return new File(activity.getExternalFilesDir(null), s.substring(10)).getPath();
        }
        // JSON null becomes Java null; any other value passes through unchanged.
        return json == JSONObject.NULL ? null : json;
    }

    static Object toJson(Object value) throws Exception {
        if (value instanceof Tagged) {
            return new JSONObject().put("$tag", ((Tagged) value).tag).put("value", toJson(((Tagged) value).value));
        }
        // Bytes print as UTF-8 text, which is the reverse of how fromJson reads $bytes.
        if (value instanceof byte[]) return new JSONObject().put("$bytes", new String((byte[]) value, StandardCharsets.UTF_8));
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            // Map keys are printed as strings.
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
            // An Intent prints as its action, data, type and flags, plus its extras converted.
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
        // Numbers, booleans and strings stay as they are; anything else is printed as its String
        // form.
        return value instanceof Number || value instanceof Boolean || value instanceof String ? value : String.valueOf(value);
    }

    static void print(Object value) {
        try {
            // Each value is printed as one JSON line on standard output.
            System.out.println(toJson(value));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
