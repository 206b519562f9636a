/*
 * Wraps a single WebView that hosts a YouTube player page and relays traffic between that page and
 * the plugin. Construction applies the settings and installs the ypBridge JavaScript interface, an
 * optional document-start visibility script and the Client and Chrome callbacks; load() then
 * supplies the HTML. Outbound frames go through send() into window.__yp.recv, and inbound ones
 * arrive through Bridge.postMessage. Navigations, errors and fullscreen changes are reported to
 * the plugin, tagged with handle. The destroyed flag, the fullscreen slot and the sink set are
 * shared by the callbacks, and destroy() is the last call, after which send and postMessage do
 * nothing.
 */
package np.com.sarbagyastha.youtube_player_android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;

import np.com.sarbagyastha.youtube_player_android.pigeon.NativeFullscreenOrientation;
import np.com.sarbagyastha.youtube_player_android.pigeon.NativeHostConfig;
import np.com.sarbagyastha.youtube_player_android.pigeon.NativeLoadError;

import org.json.JSONObject;

import unnamed.DocumentScripts;
import unnamed.FeatureFlags;
import unnamed.ImmersiveHelper;
import unnamed.ScriptHandle;
import unnamed.ScriptHandleImpl;

/**
 * Owns one [WebView] configured as a YouTube player host: settings,
 * JS↔native bridge, popup capture and fullscreen custom-view handling.
 * The WebView starts without a parent; [PlayerViewFactory.HostView]
 * attaches it when embedded.
 */
public final class PlayerHost {

  /**
   * Identifier passed back with every plugin callback, so the plugin can tell which host raised
   * it.
   */
  final long handle;
  final YoutubePlayerAndroidPlugin plugin;

  private final NativeHostConfig config;
  private final String baseUrl;
  private final WebView webView;
  /**
   * Popup WebViews made by onCreateWindow that have not yet navigated or timed out; destroy()
   * tears down any still listed.
   */
  private final Set<WebView> sinks = new LinkedHashSet<>();
  /** Handle of the document-start script; null where the WebView does not
   * support document-start scripts, and after destroy. */
  private ScriptHandle frameScript;
  /**
   * Set once by destroy() and never cleared; checked by destroy itself, send and
   * Bridge.postMessage to ignore calls after teardown.
   */
  private volatile boolean destroyed;
  /**
   * Active fullscreen session, or null; onShowCustomView declines a second session while it is
   * set, and Fullscreen.exit compares against it so it runs only once.
   */
  private Fullscreen fullscreen;
  /** Who currently holds the webview view; null while unmounted. */
  private Object owner;

  public PlayerHost(long handle, Context context, NativeHostConfig config, String baseUrl,
                    YoutubePlayerAndroidPlugin plugin) {
    this.handle = handle;
    this.config = config;
    this.baseUrl = baseUrl;
    this.plugin = plugin;
    // Passing VISIBLE to super means the WebView is told it is shown even when it is detached or
    // its window is hidden, matching the document-start script that hides visibility changes from
    // the page.
    this.webView = new WebView(context) {
      // Always report the view as visible, whatever its actual visibility.
      @Override protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, View.VISIBLE);
      }
      @Override protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(View.VISIBLE);
      }
    };
    // Debugging is only ever switched on here, process-wide, so a later host with debugging off
    // does not disable it.
    if (config.getDebuggable()) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
    // configure() reads config and baseUrl, so it must run after those fields are assigned.
    configure();
  }

  private void configure() {
    WebSettings s = webView.getSettings();
    s.setJavaScriptEnabled(true);
    s.setDomStorageEnabled(true);
    // Playback without a user gesture.
    s.setMediaPlaybackRequiresUserGesture(false);
    // No pinch zoom and no on-screen zoom buttons.
    s.setSupportZoom(false);
    s.setBuiltInZoomControls(false);
    s.setDisplayZoomControls(false);
    // Multiple-window support must be on for Chrome.onCreateWindow to be called for target=_blank
    // and window.open.
    s.setSupportMultipleWindows(true);
    s.setJavaScriptCanOpenWindowsAutomatically(false); // popups only via onCreateWindow
    String ua = config.getUserAgent();
    if (ua != null) {
      s.setUserAgentString(ua);
    }

    // Scroll polish: no edge glow, no scrollbars, no haptics.
    webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    webView.setVerticalScrollBarEnabled(false);
    webView.setHorizontalScrollBarEnabled(false);
    webView.setHapticFeedbackEnabled(false);

    // Transparent unless a background color is configured.
    Long bg = config.getBackgroundColor();
    // A null color gives fully transparent 0x00000000; a configured Long keeps only its low 32
    // bits as an ARGB int, e.g. 0xFF000000L becomes opaque black.
    webView.setBackgroundColor(bg != null ? bg.intValue() : Color.TRANSPARENT);

    // @JavascriptInterface methods run on a background thread, not main.
    webView.addJavascriptInterface(new Bridge(), "ypBridge");

    // Document-start script that keeps every frame reporting itself visible,
    // followed by the configured frame script.
    String frameScript = config.getFrameScript();
    // The shim turns hidden, webkitHidden and visibilityState into configurable getters and stops
    // visibilitychange, webkitvisibilitychange and pagehide in the capture phase, so page code
    // never sees the page go hidden; the appended frame script sits outside the try, so it still
    // runs if a redefinition throws.
    String js =
        "\n" +
        "(function() {\n" +
        "  try {\n" +
        "    Object.defineProperty(document, 'hidden', { get: function() { return false; }, configurable: true });\n" +
        "    Object.defineProperty(document, 'webkitHidden', { get: function() { return false; }, configurable: true });\n" +
        "    Object.defineProperty(document, 'visibilityState', { get: function() { return 'visible'; }, configurable: true });\n" +
        "    var block = function(e) { e.stopImmediatePropagation(); };\n" +
        "    document.addEventListener('visibilitychange', block, true);\n" +
        "    document.addEventListener('webkitvisibilitychange', block, true);\n" +
        "    window.addEventListener('pagehide', block, true);\n" +
        "  } catch (_) {}\n" +
        "})();\n" +
        "\n" +
        (frameScript != null ? frameScript : "");

    // Registered for the known frame origins plus our own base URL, where
    // the WebView supports document-start scripts.
    if (FeatureFlags.isEnabled("DOCUMENT_START_SCRIPT")) {
      // Copying keeps baseUrl out of the shared FRAME_ORIGINS set; the set ignores baseUrl if it
      // is already listed.
      Set<String> origins = new LinkedHashSet<>(PlayerHostKt.FRAME_ORIGINS);
      origins.add(baseUrl);
      // With the flag off, frameScript stays null, the shim is never injected and
      // getFrameScripting() reports false.
      this.frameScript = DocumentScripts.register(webView, js, origins);
    }
    webView.setWebViewClient(new Client());
    webView.setWebChromeClient(new Chrome());
  }

  // ---- outbound ----

  public void load(String html) {
    // Load the page HTML under the configured base URL.
    webView.loadDataWithBaseURL(baseUrl + "/", html, "text/html", "utf-8", null);
  }

  /** Delivers a controller frame into the page. */
  public void send(String frameJson) {
    // Dropped after destroy(); otherwise the JSON text is quoted into a string literal and handed
    // to __yp.recv only if window.__yp exists, so frames sent before the page defines it are lost.
    if (destroyed) {
      return;
    }
    // JSONObject.quote returns a complete JS string literal.
    webView.evaluateJavascript("window.__yp&&__yp.recv(" + JSONObject.quote(frameJson) + ")", null);
  }

  /**
   * Overrides the color chosen in configure(); the int is ARGB.
   */
  public void setBackgroundColor(int color) {
    webView.setBackgroundColor(color);
  }

  public WebView getWebView() {
    return webView;
  }

  /**
   * True only when the document-start script was registered and destroy() has not yet cleared it.
   */
  public boolean getFrameScripting() {
    return frameScript != null;
  }

  // ---- ownership ----

  public Object getOwner() {
    return owner;
  }

  /**
   * No checks here; HostView compares owner by identity, so only the latest holder detaches the
   * WebView.
   */
  public void setOwner(Object owner) {
    this.owner = owner;
  }

  // ---- teardown ----

  public Unit exitFullscreen() {
    // Returns Unit.INSTANCE when a session was ended and null when none was active; exit(true)
    // also tells the WebView its custom view is hidden.
    Fullscreen current = fullscreen;
    if (current != null) {
      current.exit(true);
      return Unit.INSTANCE;
    }
    return null;
  }

  public void destroy() {
    // Repeat calls return at once, including the one from onRenderProcessGone after an earlier
    // explicit destroy.
    if (destroyed) {
      return;
    }
    // Set first, so bridge messages and send calls that arrive during teardown are ignored.
    destroyed = true;
    // Fullscreen ends before the WebView goes, which restores the bars and orientation and
    // notifies the plugin.
    exitFullscreen();
    owner = null;
    // The WebView is removed from whatever container holds it before it is destroyed.
    ViewParent parent = webView.getParent();
    if (parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(webView);
    }
    // Pending popup sinks are destroyed here; their delayed release later finds them gone from the
    // set and does nothing.
    for (WebView sink : sinks) {
      sink.destroy();
    }
    sinks.clear();
    // Removing the script and nulling the handle makes getFrameScripting() report false.
    if (frameScript != null) {
      ((ScriptHandleImpl) frameScript).remove();
      frameScript = null;
    }
    // Interface removal and stopLoading come before destroy(), which is the final call on this
    // WebView.
    webView.removeJavascriptInterface("ypBridge");
    webView.stopLoading();
    webView.destroy();
  }

  // ---- WebViewClient ----

  public final class Client extends WebViewClient {

    // Main-frame navigations are reported to the plugin instead of loading.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // Subframe navigations load normally; main-frame ones are reported and then cancelled by
      // returning true.
      if (!request.isForMainFrame()) {
        return false;
      }
      plugin.onNavigation$np_com_sarbagyastha_youtube_player_android_youtube_player_android_release(
          handle, request.getUrl().toString());
      return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      // Only main-frame failures are reported, with the code and description from WebResourceError
      // and the URL from the request; subresource and subframe errors are ignored.
      if (!request.isForMainFrame()) {
        return;
      }
      plugin.onLoadError$np_com_sarbagyastha_youtube_player_android_youtube_player_android_release(handle,
          new NativeLoadError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString()));
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      // Reported with code -1 and a null URL because no request is involved; didCrash tells a
      // crash apart from the system killing the renderer.
      plugin.onLoadError$np_com_sarbagyastha_youtube_player_android_youtube_player_android_release(handle,
          new NativeLoadError(-1, "WebView renderer gone (crashed=" + detail.didCrash() + ")", null));
      destroy(); // returning true: the WebView is handled, the app keeps running
      return true;
    }
  }

  // ---- WebChromeClient: popups, fullscreen + poster ----

  public final class Chrome extends WebChromeClient {

    // A 1×1 transparent poster instead of the default one.
    @Override
    public Bitmap getDefaultVideoPoster() {
      // A new bitmap is allocated on every call.
      return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    // target=_blank and window.open: capture the popup in a sink WebView and
    // report the URL of its first navigation.
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean userGesture, Message msg) {
      // The sink is never attached to a window; it only takes the popup's first navigation, and it
      // is kept in sinks so destroy() can reach it.
      WebView sink = new WebView(view.getContext());
      sinks.add(sink);
      // Remove the sink exactly once — whichever of capture/failsafe fires
      // first (Set.remove returning true doubles as the idempotency guard).
      final Runnable releaseSink = () -> {
        if (sinks.remove(sink)) {
          sink.destroy();
        }
      };
      sink.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView w, WebResourceRequest request) {
          // Any navigation by the popup is reported under this host's handle and cancelled, so the
          // popup page never loads.
          plugin.onNavigation$np_com_sarbagyastha_youtube_player_android_youtube_player_android_release(
              handle, request.getUrl().toString());
          // Release later rather than from inside this callback.
          w.post(releaseSink);
          return true;
        }
      });
      // Failsafe for a popup that never navigates.
      view.postDelayed(releaseSink, SINK_TTL_MS);
      // The transport in msg.obj hands the sink to the page as the new window; returning true
      // tells the WebView a window was created.
      WebView.WebViewTransport transport = (WebView.WebViewTransport) msg.obj;
      transport.setWebView(sink);
      msg.sendToTarget();
      return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
      // Only one session at a time: a second request is declined at once by reporting the view
      // hidden.
      if (fullscreen != null) {
        callback.onCustomViewHidden();
        return;
      }
      Activity activity = plugin.getActivity$np_com_sarbagyastha_youtube_player_android_youtube_player_android_release();
      // Without an activity there is no decor view to hold the custom view, so the request is
      // declined the same way.
      if (activity == null) {
        callback.onCustomViewHidden();
        return;
      }
      // Assigning the field is what later lets exit() accept the call for this session.
      fullscreen = new Fullscreen(activity, view, callback);
    }

    @Override
    public void onHideCustomView() {
      // Passes false because the WebView asked to hide the view itself and must not be told again.
      if (fullscreen != null) {
        fullscreen.exit(false);
      }
    }
  }

  /**
   * Fullscreen custom view over the current activity: hides system bars,
   * applies the configured orientation and lets back exit. Exit is
   * idempotent.
   */
  public final class Fullscreen {
    private final Activity activity;
    private final View view;
    private final WebChromeClient.CustomViewCallback callback;
    private final FrameLayout decor;
    private final ImmersiveHelper insets;

    /**
     * Requested orientation from before entry; exit() restores it whatever fullscreen orientation
     * was set.
     */
    private final int savedOrientation;

    /**
     * Typed Object and set only on API 33 and later; exit() checks its type before unregistering.
     */
    private Object backCallback;

    public Fullscreen(Activity activity, View view, WebChromeClient.CustomViewCallback callback) {
      this.activity = activity;
      this.view = view;
      this.callback = callback;
      // The decor view is cast to FrameLayout so the custom view can cover all window content with
      // MATCH_PARENT.
      this.decor = (FrameLayout) activity.getWindow().getDecorView();
      this.insets = new ImmersiveHelper(activity.getWindow(), decor);
      this.savedOrientation = activity.getRequestedOrientation();

      view.setBackgroundColor(Color.BLACK);
      decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      insets.controller.hideBars();
      insets.controller.setLayoutFlags();

      // LANDSCAPE allows either landscape direction from the sensor, AUTO follows the sensor in
      // all four directions, and UNCHANGED leaves savedOrientation in effect.
      NativeFullscreenOrientation orientation = config.getFullscreenOrientation();
      switch (orientation) {
        case LANDSCAPE -> activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        case AUTO -> activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        case UNCHANGED -> { /* keep the activity's orientation */ }
      }

      registerBack();
      plugin.onFullscreenChanged$np_com_sarbagyastha_youtube_player_android_youtube_player_android_release(handle, true);
    }

    private void registerBack() {
      // Back exits fullscreen, not the activity: a key listener on every
      // version, plus an overlay-priority back callback on Android 13+.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The callback calls exit(true), which unregisters it and tells the WebView to drop the
        // custom view.
        OnBackInvokedCallback cb = () -> Fullscreen.this.exit(true);
        activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_OVERLAY, cb);
        backCallback = cb;
      }
      // The custom view must hold focus for its key listener to receive KEYCODE_BACK.
      view.setFocusableInTouchMode(true);
      view.requestFocus();
      view.setOnKeyListener((v, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          // Both down and up are consumed so the activity never sees back, but exit runs only on
          // up, so one press exits once.
          if (event.getAction() == KeyEvent.ACTION_UP) {
            Fullscreen.this.exit(true);
          }
          return true;
        }
        return false;
      });
    }

    public void exit(boolean notifyWebView) {
      // The identity check against the outer fullscreen field ignores stale or repeated calls, and
      // clearing the field first blocks reentry from the callbacks fired below.
      if (fullscreen != this) {
        return; // already exited
      }
      fullscreen = null;
      // Unregistered only if registerBack stored a callback.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && backCallback instanceof OnBackInvokedCallback) {
        activity.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback((OnBackInvokedCallback) backCallback);
      }
      view.setOnKeyListener(null);
      decor.removeView(view);
      insets.controller.showBars();
      // Restores the orientation saved at entry, even for UNCHANGED, where it was never altered.
      activity.setRequestedOrientation(savedOrientation);
      // True when native code ends the session (back, exitFullscreen); false from
      // onHideCustomView, where the WebView asked to hide.
      if (notifyWebView) {
        callback.onCustomViewHidden();
      }
      plugin.onFullscreenChanged$np_com_sarbagyastha_youtube_player_android_youtube_player_android_release(handle, false);
    }
  }

  /** Delayed self-release for unresolved popup sinks. */
  private static final long SINK_TTL_MS = 10_000;

  /** JS→native bridge. postMessage may arrive off the main thread. */
  public final class Bridge {

    @JavascriptInterface
    public void postMessage(final String frameJson) {
      // Drops messages after destroy(); otherwise frameJson is forwarded unparsed with this host's
      // handle.
      if (destroyed) {
        return;
      }
      plugin.onMessage$np_com_sarbagyastha_youtube_player_android_youtube_player_android_release(handle, frameJson);
    }
  }
}
