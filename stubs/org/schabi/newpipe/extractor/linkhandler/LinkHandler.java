/*
 * Stand-in for NewPipe Extractor's LinkHandler: a URL and the id parsed from it.
 */
package org.schabi.newpipe.extractor.linkhandler;

public class LinkHandler {
    private final String id;

    public LinkHandler(String url, String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
