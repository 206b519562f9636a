/*
 * Stand-in for NewPipe Extractor's CommentsInfoItem: a comment of the site file on the stream at
 * url; a comment with replies gives the Page of its replies (the stream URL with lc=commentId).
 */
package org.schabi.newpipe.extractor.comments;

import java.util.List;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.Site;
import org.schabi.newpipe.extractor.stream.Description;

public class CommentsInfoItem extends InfoItem {
    private final String url;

    public CommentsInfoItem(int serviceId, String url, JSONObject json) {
        super(InfoType.COMMENT, serviceId, json);
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getCommentId() {
        return json.optString("commentId", null);
    }

    public Description getCommentText() {
        return new Description(json.optString("commentText", null));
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

    public int getLikeCount() {
        return json.optInt("likeCount", -1);
    }

    /**
     * This stub counts the replies listed in the site file, so it never gives -1, unlike the
     * library, where an unknown reply count reads -1.
     */
    public int getReplyCount() {
        return Site.list(json, "replies").size();
    }

    public boolean isHeartedByUploader() {
        return json.optBoolean("heartedByUploader");
    }

    public boolean isPinned() {
        return json.optBoolean("pinned");
    }

    public boolean isChannelOwner() {
        return json.optBoolean("channelOwner");
    }

    public boolean isUploaderVerified() {
        return json.optBoolean("uploaderVerified");
    }

    public int getStreamPosition() {
        return json.optInt("streamPosition", -1);
    }

    public boolean isEdited() {
        return json.optBoolean("edited");
    }

    public Page getReplies() {
        return getReplyCount() == 0 ? null
                : new Page(url + (url.contains("?") ? "&" : "?") + "lc=" + getCommentId(), "0");
    }
}
