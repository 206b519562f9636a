package np.com.sarbagyastha.youtube_player_android;

/** Resource ids. Layout/resources: none. */
public final class R {
  private R() {}
}
