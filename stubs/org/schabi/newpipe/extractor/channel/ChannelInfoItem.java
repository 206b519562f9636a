/*
 * Stand-in for NewPipe Extractor's ChannelInfoItem: a channel entry of the site file.
 */
package org.schabi.newpipe.extractor.channel;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.InfoItem;

public class ChannelInfoItem extends InfoItem {
    /**
     * Reads every value from the channel's entry in the site file, where the library's item holds
     * values set on it after it is built.
     */
    public ChannelInfoItem(int serviceId, JSONObject json) {
        super(InfoType.CHANNEL, serviceId, json);
    }

    public String getDescription() {
        return json.optString("description", null);
    }

    public long getSubscriberCount() {
        return json.optLong("subscriberCount", -1);
    }

    public long getStreamCount() {
        return json.optLong("streamCount", -1);
    }

    public boolean isVerified() {
        return json.optBoolean("verified");
    }
}
