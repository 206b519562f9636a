/*
 * Stand-in for NewPipe Extractor's StreamExtractor: the details of one stream entry of the site
 * file. A getter whose value the entry lacks throws ParsingException, as the library's do when
 * the page lacks it.
 */
package org.schabi.newpipe.extractor.stream;

import java.util.List;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.Site;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

public class StreamExtractor {
    public enum Privacy {
        PUBLIC,
        UNLISTED,
        PRIVATE,
        INTERNAL,
        OTHER
    }

    private final StreamingService service;
    private final JSONObject json;

    /**
     * The entry's JSON comes at construction, so the getters work at once; the library's extractor
     * takes a LinkHandler and throws IllegalStateException from its getters until fetchPage has
     * run.
     */
    public StreamExtractor(StreamingService service, JSONObject json) {
        this.service = service;
        this.json = json;
    }

    private Object value(String key) throws ParsingException {
        Object value = json.opt(key);
        if (value == null || value == JSONObject.NULL) {
            throw new ParsingException("Could not get " + key);
        }
        return value;
    }

    private String text(String key) throws ParsingException {
        return value(key).toString();
    }

    private long number(String key) throws ParsingException {
        return ((Number) value(key)).longValue();
    }

    public String getId() throws ExtractionException {
        return Site.idFromUrl(service.getServiceId(), "stream", getUrl());
    }

    public String getUrl() throws ParsingException {
        return text("url");
    }

    public String getName() throws ParsingException {
        return text("name");
    }

    public String getUploaderName() throws ParsingException {
        return text("uploaderName");
    }

    public String getUploaderUrl() throws ParsingException {
        return text("uploaderUrl");
    }

    public List<Image> getUploaderAvatars() {
        return Site.images(json, "uploaderAvatars");
    }

    public String getTextualUploadDate() throws ParsingException {
        return text("textualUploadDate");
    }

    public Description getDescription() throws ParsingException {
        return new Description(text("description"));
    }

    public long getLength() throws ParsingException {
        return number("duration");
    }

    public long getViewCount() throws ParsingException {
        return number("viewCount");
    }

    public long getLikeCount() throws ParsingException {
        return number("likeCount");
    }

    public long getDislikeCount() throws ParsingException {
        return number("dislikeCount");
    }

    public String getCategory() throws ParsingException {
        return text("category");
    }

    public int getAgeLimit() throws ParsingException {
        return (int) number("ageLimit");
    }

    public List<String> getTags() {
        return Site.strings(json, "tags");
    }

    public List<Image> getThumbnails() {
        return Site.images(json, "thumbnails");
    }

    public StreamType getStreamType() throws ParsingException {
        return StreamType.valueOf(text("streamType"));
    }

    public String getHlsUrl() throws ParsingException {
        return text("hlsUrl");
    }

    public String getDashMpdUrl() throws ParsingException {
        return text("dashMpdUrl");
    }

    public boolean isShortFormContent() {
        return json.optBoolean("shortFormContent");
    }

    public boolean isUploaderVerified() {
        return json.optBoolean("uploaderVerified");
    }

    public Privacy getPrivacy() throws ParsingException {
        return Privacy.valueOf(text("privacy"));
    }

    public long getUploaderSubscriberCount() throws ParsingException {
        return number("uploaderSubscriberCount");
    }

    public String getSubChannelName() throws ParsingException {
        return text("subChannelName");
    }

    public String getSubChannelUrl() throws ParsingException {
        return text("subChannelUrl");
    }

    public List<Image> getSubChannelAvatars() {
        return Site.images(json, "subChannelAvatars");
    }

    public String getLicence() throws ParsingException {
        return text("licence");
    }

    public String getSupportInfo() throws ParsingException {
        return text("supportInfo");
    }
}
