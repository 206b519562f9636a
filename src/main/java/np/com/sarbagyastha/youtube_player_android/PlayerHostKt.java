/*
 * Holds FRAME_ORIGINS, the origins of the player frames that the document-start script is
 * registered for, besides the host's own base URL.
 */
package np.com.sarbagyastha.youtube_player_android;

import java.util.List;

public final class PlayerHostKt {

  public static final List<String> FRAME_ORIGINS = List.of(
      "https://www.youtube.com",
      "https://www.youtube-nocookie.com");

}
