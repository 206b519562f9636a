/*
 * Stand-in for NewPipe Extractor's CommentsInfo: the comments of a stream of the site file
 * ("comments", by stream id), paged; a page whose URL holds lc=commentId lists that comment's
 * replies.
 */
package org.schabi.newpipe.extractor.comments;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.Site;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public class CommentsInfo {
    private final int serviceId;
    private final String url;
    private final List<CommentsInfoItem> relatedItems;
    private final Page nextPage;

    private CommentsInfo(int serviceId, String url, InfoItemsPage<CommentsInfoItem> page) {
        this.serviceId = serviceId;
        this.url = url;
        this.relatedItems = page.getItems();
        this.nextPage = page.getNextPage();
    }

    public static CommentsInfo getInfo(String url) throws IOException, ExtractionException {
        StreamingService service = NewPipe.getServiceByUrl(url);
        return new CommentsInfo(service.getServiceId(), url, getMoreItems(service, url, new Page(url, "0")));
    }

    public static InfoItemsPage<CommentsInfoItem> getMoreItems(CommentsInfo info, Page page)
            throws IOException, ExtractionException {
        return getMoreItems(NewPipe.getService(info.getServiceId()), info.getUrl(), page);
    }

    /**
     * The url argument is ignored in this stub: the stream comes from the page's URL instead,
     * unlike the library, which reads the comments through an extractor built from url.
     */
    public static InfoItemsPage<CommentsInfoItem> getMoreItems(StreamingService service, String url, Page page)
            throws IOException, ExtractionException {
        int serviceId = service.getServiceId();
        String id = Site.idFromUrl(serviceId, "stream", page.getUrl());
        Site.find(serviceId, "stream", id);
        JSONObject comments = Site.service(serviceId).optJSONObject("comments");
        List<JSONObject> entries = Site.list(comments == null ? new JSONObject() : comments, id);
        String commentId = Site.query(URI.create(page.getUrl()), "lc");
        if (commentId != null) {
            JSONObject comment = null;
            for (JSONObject entry : entries) {
                comment = commentId.equals(entry.optString("commentId")) ? entry : comment;
            }
            if (comment == null) {
                throw new ContentNotAvailableException("No comment with the id " + commentId);
            }
            entries = Site.list(comment, "replies");
        }
        List<CommentsInfoItem> items = new ArrayList<>();
        for (JSONObject entry : entries) {
            items.add(new CommentsInfoItem(serviceId, page.getUrl(), entry));
        }
        return Site.page(items, Integer.parseInt(page.getId()), page.getUrl());
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getUrl() {
        return url;
    }

    public List<CommentsInfoItem> getRelatedItems() {
        return relatedItems;
    }

    public Page getNextPage() {
        return nextPage;
    }
}
