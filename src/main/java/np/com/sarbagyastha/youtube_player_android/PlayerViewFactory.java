/*
 * Builds platform views that show an existing PlayerHost's WebView, looked up in a shared map by
 * the numeric "handle" creation argument. When that argument is missing, not a number or unknown,
 * a blank placeholder view is returned instead of an error. HostView claims the host by becoming
 * its owner and detaching the WebView from any earlier parent. On dispose it releases the WebView
 * only if it is still the owner, so a newer view keeps it.
 */
package np.com.sarbagyastha.youtube_player_android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Map;

import unnamed.PlatformView;
import unnamed.PlatformViewFactory;
import unnamed.StandardMessageCodec;

/** Creates platform views showing the WebView of the [PlayerHost] named by
 * the "handle" creation argument. */
public final class PlayerViewFactory extends PlatformViewFactory {

  /**
   * Shared host registry; only read here, never modified.
   */
  private final Map<Long, PlayerHost> hosts;

  public PlayerViewFactory(Map<Long, PlayerHost> hosts) {
    super(StandardMessageCodec.INSTANCE);
    this.hosts = hosts;
  }

  @Override
  public PlatformView create(Context context, int viewId, Object args) {
    Map<?, ?> params = args instanceof Map<?, ?> ? (Map<?, ?>) args : null;
    Object raw = params != null ? params.get("handle") : null;
    // Any Number is widened to long, so an Integer 7 from the codec finds the host stored under
    // 7L.
    Long handle = raw instanceof Number ? ((Number) raw).longValue() : null;
    PlayerHost host = handle != null ? hosts.get(handle) : null;
    if (host == null) {
      // Unknown handles get a plain blank View rather than an exception.
      return new EmptyView(new View(context));
    }
    return new HostView(host);
  }

  public static final class EmptyView implements PlatformView {

    private final View view;

    public EmptyView(View view) {
      this.view = view;
    }

    @Override
    public void dispose() {}

    @Override
    public View getView() {
      return view;
    }

    @Override
    public void onFlutterViewAttached(View view) {}

    @Override
    public void onFlutterViewDetached() {}

    @Override
    public void onInputConnectionLocked() {}

    @Override
    public void onInputConnectionUnlocked() {}
  }

  public static final class HostView implements PlatformView {

    private final PlayerHost host;

    public HostView(PlayerHost host) {
      this.host = host;
      // A view has only one parent, so the WebView is detached from its previous holder before
      // getView hands it out again.
      ViewParent parent = host.getWebView().getParent();
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(host.getWebView());
      }
      host.setOwner(this);
    }

    @Override
    public void dispose() {
      // Only the current owner detaches; if a newer HostView has taken the host, disposing this
      // older one leaves the WebView alone.
      if (host.getOwner() == this) {
        host.setOwner(null);
        ViewParent parent = host.getWebView().getParent();
        if (parent instanceof ViewGroup) {
          ((ViewGroup) parent).removeView(host.getWebView());
        }
      }
    }

    @Override
    public View getView() {
      return host.getWebView();
    }

    @Override
    public void onFlutterViewAttached(View view) {}

    @Override
    public void onFlutterViewDetached() {}

    @Override
    public void onInputConnectionLocked() {}

    @Override
    public void onInputConnectionUnlocked() {}
  }
}
