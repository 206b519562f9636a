/*
 * Stand-in for NewPipe Extractor's StreamInfoItem: a stream entry of the site file.
 */
package org.schabi.newpipe.extractor.stream;

import java.time.OffsetDateTime;
import java.util.List;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.Site;
import org.schabi.newpipe.extractor.localization.DateWrapper;

public class StreamInfoItem extends InfoItem {
    public StreamInfoItem(int serviceId, JSONObject json) {
        super(InfoType.STREAM, serviceId, json);
    }

    public String getUploaderName() {
        return json.optString("uploaderName", null);
    }

    public String getUploaderUrl() {
        return json.optString("uploaderUrl", null);
    }

    public List<Image> getUploaderAvatars() {
        return Site.images(json, "uploaderAvatars");
    }

    public String getTextualUploadDate() {
        return json.optString("textualUploadDate", null);
    }

    /**
     * Parses uploadDate on each call, so malformed text throws DateTimeParseException; the
     * library's item returns a stored value.
     */
    public DateWrapper getUploadDate() {
        String date = json.optString("uploadDate", null);
        return date == null ? null : new DateWrapper(OffsetDateTime.parse(date));
    }

    public long getDuration() {
        return json.optLong("duration", -1);
    }

    public long getViewCount() {
        return json.optLong("viewCount", -1);
    }

    public boolean isShortFormContent() {
        return json.optBoolean("shortFormContent");
    }
}
