/*
 * Stand-in for NewPipe Extractor's Page: where the next items of a list start. The stand-in's
 * extractors keep the list's URL in url and the offset of the next item in id.
 */
package org.schabi.newpipe.extractor;

import java.util.List;
import java.util.Map;

public class Page {
    private final String url;
    private final String id;
    private final List<String> ids;
    private final Map<String, String> cookies;
    private final byte[] body;

    public Page(String url, String id, List<String> ids, Map<String, String> cookies, byte[] body) {
        this.url = url;
        this.id = id;
        this.ids = ids;
        this.cookies = cookies;
        this.body = body;
    }

    public Page(String url, String id) {
        this(url, id, null, null, null);
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public List<String> getIds() {
        return ids;
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    public byte[] getBody() {
        return body;
    }
}
