/*
 * Stand-in for NewPipe Extractor's InfoItem: one entry of a list (a stream, playlist, channel or
 * comment), read from its object in the site file; a value that the site leaves out reads as the
 * library's "unknown" (null or -1).
 */
package org.schabi.newpipe.extractor;

import java.util.List;

import org.json.JSONObject;

public abstract class InfoItem {
    public enum InfoType {
        STREAM,
        PLAYLIST,
        CHANNEL,
        COMMENT
    }

    private final InfoType infoType;
    private final int serviceId;
    protected final JSONObject json;

    public InfoItem(InfoType infoType, int serviceId, JSONObject json) {
        this.infoType = infoType;
        this.serviceId = serviceId;
        this.json = json;
    }

    public InfoType getInfoType() {
        return infoType;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getUrl() {
        return json.optString("url", null);
    }

    public String getName() {
        return json.optString("name", null);
    }

    public List<Image> getThumbnails() {
        return Site.images(json, "thumbnails");
    }
}
