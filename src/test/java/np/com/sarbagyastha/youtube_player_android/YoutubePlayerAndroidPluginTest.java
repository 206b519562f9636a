/*
 * Exercises the player plugin through the host API that Dart would call and through the callbacks
 * its WebViews receive. setUp builds the main activity, resolves the host API registered for its
 * engine key, and registers a bridge that records each event as a string. Tests create players
 * with create and get each player's WebView from the platform-view factory by handle. They then
 * drive its WebViewClient and WebChromeClient and compare the recorded events. events() idles the
 * main looper first, so callbacks posted there are included. tearDown unregisters the bridge and
 * takes the activity through pause, stop and destroy.
 */
package np.com.sarbagyastha.youtube_player_android;

import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.ytclone.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import np.com.sarbagyastha.youtube_player_android.pigeon.FlutterError;
import np.com.sarbagyastha.youtube_player_android.pigeon.MessagesPigeonInteropCodec;
import np.com.sarbagyastha.youtube_player_android.pigeon.NativeFullscreenOrientation;
import np.com.sarbagyastha.youtube_player_android.pigeon.NativeHostConfig;
import np.com.sarbagyastha.youtube_player_android.pigeon.NativeHostInfo;
import np.com.sarbagyastha.youtube_player_android.pigeon.YoutubeFlutterApiBridge;
import np.com.sarbagyastha.youtube_player_android.pigeon.YoutubeFlutterApiRegistrar;
import np.com.sarbagyastha.youtube_player_android.pigeon.YoutubeHostApiRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoutubePlayerAndroidPluginTest {
    /**
     * The same suffix is used both to resolve the host API and to register the bridge. Lookups
     * only find entries made under the same string.
     */
    private static final String SUFFIX = "PigeonDefaultClassName32uh4ui3lh445uh4h3l2l455g4y34u";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private FlutterEngine engine;
    private YoutubeHostApiRegistrar api;
    /**
     * One line per bridge callback: kind, player handle, detail.
     */
    private final List<String> events = new ArrayList<>();
    private final YoutubeFlutterApiBridge bridge = new YoutubeFlutterApiBridge() {
        public void onMessage(long player, String payload) { events.add("message " + player + " " + payload); }
        public void onNavigation(long player, String url) { events.add("navigation " + player + " " + url); }
        public void onFullscreenChanged(long player, boolean on) { events.add("fullscreen " + player + " " + on); }
        public void onLoadError(long player, byte[] args) {
            // The error arrives codec-encoded. Its first decoded item is the error object, whose
            // toString is what the event records.
            events.add("loadError " + player + " " + MessagesPigeonInteropCodec.INSTANCE.decodeArguments(args).get(0));
        }
    };

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        engine = activity.getFlutterEngine();
        // As Dart does: resolve the host API for this engine and register the event bridge.
        api = YoutubeHostApiRegistrar.pigeonResolveInstance(engine.key, engine.key, SUFFIX);
        new YoutubeFlutterApiRegistrar().registerInstance(bridge, engine.key, engine.key, SUFFIX);
    }

    @After
    public void tearDown() {
        // A new registrar instance removes the bridge registered in setUp, so the next test's
        // lookup does not find it.
        new YoutubeFlutterApiRegistrar().unregisterInstance(bridge, SUFFIX);
        controller.pause().stop().destroy();
    }

    private static NativeHostConfig config(String appId) {
        // Only the app id varies. The orientation is LANDSCAPE, and the other fields are null or
        // false.
        return new NativeHostConfig(appId, null, false, null, NativeFullscreenOrientation.LANDSCAPE, null);
    }

    private NativeHostInfo create(NativeHostConfig config, String html) {
        byte[] reply = api.create(html, MessagesPigeonInteropCodec.INSTANCE.encodeOrNull(List.of(config)));
        // The reply is one value: decoded as the only item of a list.
        byte[] list = new byte[reply.length + 2];
        list[0] = 12;
        list[1] = 1;
        // The reply bytes are copied unchanged after the two prefix bytes.
        System.arraycopy(reply, 0, list, 2, reply.length);
        return (NativeHostInfo) MessagesPigeonInteropCodec.INSTANCE.decodeArguments(list).get(0);
    }

    private View platformView(Object args) {
        // Looks up the factory registered for the view type and creates view id 1. The handle in
        // args selects the player.
        return engine.viewRegistry.factories.get("np.com.sarbagyastha.youtube_player/webview")
                .create(activity, 1, args).getView();
    }

    private WebView webView(long handle) {
        // The cast holds only for a live handle. For a missing or disposed handle the factory
        // gives a plain View, as later tests show.
        return (WebView) platformView(Map.of("handle", handle));
    }

    private List<String> events() {
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    static String errorCode(ThrowingRunnable call) {
        // A throwable that is not a FlutterError would fail here with ClassCastException instead
        // of returning a code.
        return ((FlutterError) assertThrows(Throwable.class, call)).getCode();
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Only the URL and whether it targets the main frame vary. The stub always reports a GET
        // with a gesture and no redirect.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void createLoadsThePageUnderTheOriginWithPlayerSettings() {
        assertEquals(new NativeHostInfo(0, "https://demo.app", true), create(config("Demo.App"), "<p>a</p>"));
        assertEquals(new NativeHostInfo(1, "https://com.example.ytclone", true), create(config(null), "<p>b</p>"));
        WebView view = webView(0);
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(view).getLastLoadDataWithBaseURL();
        // The page is loaded with the origin plus a trailing slash as its base URL.
        assertEquals("https://demo.app/", load.baseUrl);
        assertEquals("<p>a</p>", load.data);
        WebSettings settings = view.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertFalse(settings.getMediaPlaybackRequiresUserGesture());
        assertFalse(settings.supportZoom());
        assertEquals("https://com.example.ytclone/", shadowOf(webView(1)).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void createBeforeTheEngineAttachesFailsDetached() {
        // A plugin that was never attached to an engine rejects create with the code "detached".
        assertEquals("detached", errorCode(() -> new YoutubePlayerAndroidPlugin().create(config(null), "")));
    }

    @Test
    public void sendQuotesTheFrameIntoThePageUntilDisposed() {
        create(config(null), "");
        api.send(0, "{\"a\":\"b\"}");
        // The payload is quoted as a JSON string literal, and the call runs only if window.__yp
        // exists.
        assertEquals("window.__yp&&__yp.recv(\"{\\\"a\\\":\\\"b\\\"}\")", shadowOf(webView(0)).getLastEvaluatedJavascript());
        WebView view = webView(0);
        // dispose destroys the WebView and forgets the handle, so a later send fails with
        // "no-host".
        api.dispose(0);
        assertTrue(shadowOf(view).wasDestroyCalled());
        assertEquals("no-host", errorCode(() -> api.send(0, "{}")));
    }

    @Test
    public void backgroundColourAndResetReachEveryHost() {
        create(config(null), "");
        create(config(null), "");
        WebView first = webView(0);
        // The colour arrives as a long ARGB value, and the view gets the same 32 bits as an int.
        api.setBackgroundColor(0, 0xFF102030L);
        assertEquals(0xFF102030, shadowOf(first).getBackgroundColor());
        // exitFullscreen for a handle that was never created throws nothing.
        api.exitFullscreen(7);
        // reset destroys every host. Afterwards handle 1 also yields a plain View.
        api.reset();
        assertTrue(shadowOf(first).wasDestroyCalled());
        assertEquals(View.class, platformView(Map.of("handle", 1L)).getClass());
    }

    @Test
    public void openExternalStartsAViewIntent() {
        // While an activity is attached, the intent is started from it without
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(api.openExternal("https://example.org/v"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/v", intent.getDataString());
        assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // After detaching, the intent is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        engine.detachFromActivity();
        assertTrue(api.openExternal("https://example.org/w"));
        Intent task = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, task.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // With checkActivities on, Robolectric fails startActivity when nothing can handle the
        // intent, and openExternal then returns false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(api.openExternal("nohandler:x"));
    }

    @Test
    public void pageMessagesNavigationsAndErrorsReachDart() {
        create(config(null), "");
        WebView view = webView(0);
        ShadowWebView shadow = shadowOf(view);
        // The page side talks to the plugin through the JavaScript interface named "ypBridge".
        PlayerHost.Bridge page = (PlayerHost.Bridge) shadow.getJavascriptInterface("ypBridge");
        page.postMessage("{\"t\":1}");
        // A main-frame navigation is overridden and reported to Dart. A subframe navigation is
        // allowed through and not reported.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, request("https://a.example/", true)));
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, request("https://sub.example/", false)));
        // A subframe error is dropped. The main-frame error that follows is reported with its
        // code, description and URL.
        shadow.getWebViewClient().onReceivedError(view, request("https://sub.example/", false), null);
        shadow.getWebViewClient().onReceivedError(view, request("https://a.example/", true), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "host lookup"; }
        });

        // A popup reports its first navigation.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        // onCreateWindow puts a sink WebView into this transport. The sink's first main-frame
        // navigation is reported as a navigation of player 0.
        message.obj = view.new WebViewTransport();
        assertTrue(shadow.getWebChromeClient().onCreateWindow(view, false, true, message));
        WebView sink = ((WebView.WebViewTransport) message.obj).getWebView();
        assertTrue(shadowOf(sink).getWebViewClient().shouldOverrideUrlLoading(sink, request("https://pop.example/", true)));

        // A renderer crash is reported as load error -1 with no URL. It also destroys both the
        // player's view and the popup sink.
        shadow.getWebViewClient().onRenderProcessGone(view, new RenderProcessGoneDetail() {
            public boolean didCrash() { return true; }
            public int rendererPriorityAtExit() { return 0; }
        });
        assertEquals(List.of(
                "message 0 {\"t\":1}",
                "navigation 0 https://a.example/",
                "loadError 0 NativeLoadError(code=-2, message=host lookup, url=https://a.example/)",
                "navigation 0 https://pop.example/",
                "loadError 0 NativeLoadError(code=-1, message=WebView renderer gone (crashed=true), url=null)"), events());
        assertTrue(shadow.wasDestroyCalled());
        assertTrue(shadowOf(sink).wasDestroyCalled());
        // Once the host is gone, messages from the page are ignored and the count stays at 5.
        page.postMessage("late");
        assertEquals(5, events().size());
    }

    @Test
    public void customViewIsFullscreenUntilBackExitOrHide() {
        create(config(null), "");
        WebChromeClient chrome = shadowOf(webView(0)).getWebChromeClient();
        List<String> hidden = new ArrayList<>();
        View custom = new View(activity);
        // The custom view is attached to the decor view, and the orientation follows the LANDSCAPE
        // config as sensor landscape.
        chrome.onShowCustomView(custom, () -> hidden.add("hidden"));
        assertSame(activity.getWindow().getDecorView(), custom.getParent());
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        View second = new View(activity);
        // A second show while one is showing is declined: its callback runs at once and no
        // fullscreen event is sent.
        chrome.onShowCustomView(second, () -> hidden.add("declined"));
        // Back on the custom view detaches it, runs the first callback and reports fullscreen
        // false.
        custom.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(custom.getParent());

        chrome.onShowCustomView(custom, () -> hidden.add("hidden"));
        // exitFullscreen for handle 0 ends the fullscreen the same way, running the callback.
        api.exitFullscreen(0);
        chrome.onShowCustomView(custom, () -> hidden.add("not told"));
        // onHideCustomView removes the view without running its callback, so "not told" never
        // appears.
        chrome.onHideCustomView();
        assertEquals(List.of("declined", "hidden", "hidden"), hidden);
        // Each of the three shows that went through yields true, then false when it ends.
        assertEquals(List.of("fullscreen 0 true", "fullscreen 0 false", "fullscreen 0 true", "fullscreen 0 false",
                "fullscreen 0 true", "fullscreen 0 false"), events());
    }

    @Test
    public void platformViewsActivityAndEngineLifecycle() {
        create(config(null), "");
        WebView view = webView(0);
        // Arguments without a handle give a plain View.
        assertEquals(View.class, platformView(Map.of()).getClass());
        // The WebView's context wraps the activity. Detaching swaps the base to the application
        // context, and attaching swaps it back.
        MutableContextWrapper context = (MutableContextWrapper) view.getContext();
        assertSame(activity, context.getBaseContext());
        engine.detachFromActivity();
        assertSame(activity.getApplicationContext(), context.getBaseContext());
        engine.attachToActivity(activity);
        assertSame(activity, context.getBaseContext());
        // Destroying the engine destroys its WebViews and unregisters the host API. The api
        // resolved in setUp then fails with "unregistered-instance".
        engine.destroy();
        assertTrue(shadowOf(view).wasDestroyCalled());
        assertEquals("unregistered-instance", errorCode(() -> api.reset()));
    }
}
