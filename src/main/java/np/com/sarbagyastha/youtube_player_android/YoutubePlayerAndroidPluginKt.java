/*
 * Holds one public string constant, VIEW_TYPE, naming the platform view type.
 */
package np.com.sarbagyastha.youtube_player_android;

public final class YoutubePlayerAndroidPluginKt {

  public static final String VIEW_TYPE = "np.com.exampledev.youtube_player/webview";

}
