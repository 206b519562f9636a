/*
 * Stand-in for NewPipe Extractor's PlaylistInfoItem: a playlist entry of the site file.
 */
package org.schabi.newpipe.extractor.playlist;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.InfoItem;

public class PlaylistInfoItem extends InfoItem {
    public PlaylistInfoItem(int serviceId, JSONObject json) {
        super(InfoType.PLAYLIST, serviceId, json);
    }

    public String getUploaderName() {
        return json.optString("uploaderName", null);
    }

    public long getStreamCount() {
        return json.optLong("streamCount", -1);
    }
}
